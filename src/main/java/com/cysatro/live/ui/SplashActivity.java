/*
 * Runs the launch screen. On first use a privacy dialog must be accepted before anything else
 * happens, and declining closes the app. Once it is accepted, the permission request triggers the
 * ad download and a location fetch, then the version check. The version check ends in an optional
 * update dialog and then a five-second countdown. The countdown, or a skip tap, sends the user to
 * login or main depending on the stored member key. The splash picture comes from a file saved by
 * an earlier ad download, so a new ad only appears on the next launch.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.bean.resp.AdContent;
import com.cysatro.live.bean.resp.Version;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.PrefUtils;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.ui.dialog.CheckVersionDialog;
import com.cysatro.live.ui.dialog.PrivacyAgreementDialog;
import com.cysatro.live.utils.LocationProvider;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.ScreenUtil;
import com.cysatro.live.view.CircularProgressView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.count_down_timer)
    TextView countDownTimerTv;

    @BindView(R.id.skip)
    TextView skipTv;

    @BindView(R.id.progress_bar)
    CircularProgressView progressBar;

    @BindView(R.id.splash_iv)
    ImageView splashIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBar(true);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The flag is only stored after acceptance, so a user who declines gets the dialog again
        // on the next launch.
        if (!PrefUtils.getBoolean("privacy", false)) {
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(this, (yes) -> {
                if (yes) {
                    PrefUtils.saveBoolean("privacy", true);
                    requestPermissions();
                } else {
                    finish();
                }
            });

            dialog.show();
        } else {
            requestPermissions();
        }

        // This path is read before the ad download in getAdvert can finish, so an image fetched
        // during this launch only shows next time.
        String splashImgPath = PrefUtils.getString("splash_img_path");

        if (!TextUtils.isEmpty(splashImgPath)) {
            splashIv.setImageBitmap(BitmapFactory.decodeFile(splashImgPath));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void requestPermissions() {
        // Guard so permissions are never requested until the privacy agreement has been accepted.
        if (!PrefUtils.getBoolean("privacy", false)) {
            return;
        }

        // RxPermissions emits one combined result and then completes. The result handler starts
        // the ad and location work whatever the grant value is. Both completion and error call
        // checkVersion, so the splash moves on even when permissions are denied.
        addDisposable(new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).observeOn(AndroidSchedulers.mainThread())
                .subscribe((granted) -> {
                    getAdvert();
                    requestLocation();
                }, (e) -> checkVersion(),
                        () -> checkVersion()));
    }

    private void startCountDown() {
        // interval(0, 1s).take(5) emits 0 to 4, one a second apart. Progress goes 0, 20, 40, 60,
        // 80 and the label counts 5s down to 1s. Completion after the fifth tick calls doNext.
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5).observeOn(AndroidSchedulers.mainThread())
                .subscribe((sec) -> {
                    progressBar.setProgress((int) (sec * 20));
                    countDownTimerTv.setText((5 - sec) + "s");
                }, (e) -> doNext(),
                        () -> doNext()));
    }

    @OnClick(R.id.skip)
    public void handleSkipClick() {
        doNext();
    }

    private void doNext() {
        // With no member key stored the login screen opens, otherwise main. Either way the splash
        // finishes, so back does not return to it.
        if (TextUtils.isEmpty(Cache.getMemberKey())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void requestLocation() {
        // Both the result and the error are ignored; the call only asks LocationProvider to fetch
        // a location.
        addDisposable(LocationProvider.getInstance()
                .requestLocation().observeOn(AndroidSchedulers.mainThread())
                .subscribe((l) -> {
                }, (e) -> {
                }));
    }

    private void getAdvert() {
        addDisposable(Repository.getService(UserService.class)
                .getAdByTerm(2, 4, 3, 1, 100)
                .compose(RxUtils.data()).map(AdContent::getContent).filter((content) -> !content.isEmpty())
                .map((content) -> content.get(0)).filter((content) -> {
                    String splashImgUrl = PrefUtils.getString("splash_img_url");
                    String splashImgPath = PrefUtils.getString("splash_img_path");
                    return !TextUtils.equals(splashImgUrl, content.getAdImg()) || TextUtils.isEmpty(splashImgPath)
                            || !(new File(splashImgPath).exists());
                }).map((content) -> {
            // get() blocks until Glide has the file, so this step must not run on the main thread.
            File file = Glide.with(getApplicationContext())
                    .load(content.getAdImg())
                    .downloadOnly(ScreenUtil.screenWidth, ScreenUtil.screenHeight).get();

            // Copied to one fixed name in app storage, so each new ad overwrites the previous
            // splash image.
            File f = new File(getFilesDir(), "splash.png");
            FileUtils.copyFile(file.getAbsolutePath(), f.getAbsolutePath());
            PrefUtils.saveString("splash_img_url", content.getAdImg());

            // The URL is saved even if the copy left no file; the path is only saved when the file
            // exists.
            if (f.exists()) {
                PrefUtils.saveString("splash_img_path", f.getAbsolutePath());
            }
            return true;
        }).compose(RxUtils.schedulers()).subscribe((b) -> {

        }, (e) -> {

        }));
    }

    private void checkVersion() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The reported version is this fixed string, not one read from the package.
            jsonObject.put("version", "1.0.31");
            jsonObject.put("platform", "android");
            // A successful response goes to showVersionDialog; a failed check starts the countdown.
            addDisposable(Repository.getService(UserService.class).checkVersion(jsonObject.toString(), 2)
                    .compose(RxUtils.schedulers())
                    .compose(RxUtils.data())
                    .subscribe(this::showVersionDialog, (e) -> startCountDown()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVersionDialog(Version version) {
        // Only update_flag 1 shows the update dialog, and its callback starts the countdown once
        // the user responds. Any other value goes straight to the countdown.
        if (version.getUpdate_flag() == 1) {
            CheckVersionDialog dialog = new CheckVersionDialog(this, version, (v) ->
                    startCountDown());
            dialog.show();
        } else {
            startCountDown();
        }
    }
}
