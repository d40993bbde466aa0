/*
 * Sign-in screen with two modes on a tab layout: phone number plus password on tab 0, phone number
 * plus SMS code on tab 1. Selecting a tab toggles which input container is visible, and the login
 * button picks the request from the selected tab. Both login paths validate input locally, call
 * the user service, store the returned member key in Cache and open MainActivity. Requesting a
 * code starts a 60-second countdown on the code button, and a failed request stops that countdown
 * through the shared verifyCodeDispose field.
 */
package com.cysatro.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.PrefUtils;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.ui.dialog.PrivacyAgreementDialog;
import com.cysatro.live.utils.PhoneUtil;
import com.cysatro.live.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task before this one starts, so Back
     * cannot return to the caller; finishing ctx ends it explicitly as well.
     */
    public static void launch(Activity ctx) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
        ctx.finish();
    }
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.account_container)
    View accountContainer;
    @BindView(R.id.phone_container)
    View phoneContainer;
    @BindView(R.id.account_username_et)
    EditText userNameEt;
    @BindView(R.id.account_pwd_et)
    EditText passwdEt;
    @BindView(R.id.id_phone_et)
    EditText phoneEt;
    @BindView(R.id.id_verity_et)
    EditText verityEt;
    @BindView(R.id.id_verity_tv)
    TextView verityTv;
    /**
     * Handle of the running countdown; set by startCountDown, and disposed and reset to null by
     * the getVerifyCode error handler.
     */
    Disposable verifyCodeDispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, since the generated binder searches the window's
        // decor view and throws for any id it cannot find.
        ButterKnife.bind(this);
        initActionBar("登录", false, false);
        initTabLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTabLayout() {
        // Position 0 shows only the account container and position 1 only the phone container; any
        // other position would hide both.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                accountContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                phoneContainer.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Requests tab 0 once the listener is in place, making password login the starting mode.
        tabLayout.selectTab(tabLayout.getTabAt(0));
    }

    @OnClick(R.id.account_forget_tv)
    public void handleForgetClick() {

    }

    /**
     * Validation happens before any request: an empty number or one that PhoneUtil.isMobileNO
     * rejects stops with a toast and leaves the button enabled.
     */
    @OnClick(R.id.id_verity_tv)
    public void handleVerityClick() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        } else if (!PhoneUtil.isMobileNO(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        // The countdown starts right after the request is issued, without waiting for its result,
        // so the button is disabled at once; the error handler in getVerifyCode re-enables it if
        // sending fails.
        getVerifyCode(phone);
        startCountDown();
    }

    @OnClick(R.id.login_tv)
    public void handleLoginClick() {
        // Logging in and saving the "privacy" flag both wait for the dialog to report agreement,
        // so otherwise the dialog shows again on the next tap. The selected tab picks the mode: 0
        // means password, anything else means SMS code.
        if (!PrefUtils.getBoolean("privacy", false)) { // 是否同意协议
            new PrivacyAgreementDialog(LoginActivity.this, isAgree -> {
                if (!isAgree)
                    return;
                // The tab position is read when the dialog reports back, not when the button was
                // tapped.
                if (tabLayout.getSelectedTabPosition() == 0)
                    loginWithPwd();
                else
                    loginWithCode();
                PrefUtils.saveBoolean("privacy", true);
            }).show();
        } else {
            if (tabLayout.getSelectedTabPosition() == 0)
                loginWithPwd();
            else
                loginWithCode();
        }
    }

    @OnClick(R.id.register_tv)
    public void handleRegisterClick() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * The password mode treats the username as a phone number, so it gets the same empty and
     * format checks as the SMS path before the password is checked.
     */
    private void loginWithPwd() {
        String userName = userNameEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            toast("请输入手机号码");
            return;
        } else if (!PhoneUtil.isMobileNO(userName)) {
            toast("请输入正确的手机号码");
            return;
        }

        String passwd = passwdEt.getText().toString();
        if (TextUtils.isEmpty(passwd)) {
            toast("请输入密码");
            return;
        }

        // On success optional.get() yields the member key, which is stored before
        // MainActivity.launch runs; any error shows its message in a toast and the user stays on
        // this screen.
        addDisposable(Repository.getService(UserService.class)
                .memberLoginByPwd(userName, passwd)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(optional -> {
                    Cache.setMemberKey(optional.get());
                    MainActivity.launch(LoginActivity.this);
                }, e -> toast("登录失败:" + e.getMessage())));
    }

    private void loginWithCode() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        } else if (!PhoneUtil.isMobileNO(phone)) {
            toast("请输入正确的手机号码");
            return;
        }

        String verity = verityEt.getText().toString();
        if (TextUtils.isEmpty(verity)) {
            toast("请输入验证码");
            return;
        }

        // Same flow as loginWithPwd, but sends the phone and SMS code to memberLogin.
        addDisposable(Repository.getService(UserService.class)
                .memberLogin(phone, verity)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(optional -> {
                    Cache.setMemberKey(optional.get());
                    MainActivity.launch(LoginActivity.this);
                }, e -> toast("登录失败:" + e.getMessage())));
    }

    private void getVerifyCode(String phone) {
        addDisposable(Repository.getService(UserService.class)
                .getSMSVerifyCode(phone)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(optional -> {
                    toast("已发送验证码，请查收");
                }, e -> {
                    // On failure the button text is restored, the button is re-enabled and the
                    // countdown is stopped, so a new code can be requested at once instead of
                    // after 60 seconds.
                    toast("获取验证码失败");
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                    if (verifyCodeDispose != null) {
                        verifyCodeDispose.dispose();
                        verifyCodeDispose = null;
                    }
                }));
    }

    private void startCountDown() {
        verityTv.setEnabled(false);
        // interval(0, 1s) emits 0 with no delay and take(60) stops after 59, so the label runs
        // from 60s (l = 0) down to 1s (l = 59), and the completion handler re-enables the button
        // about a minute later.
        addDisposable(verifyCodeDispose = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .compose(RxUtils.schedulers())
                .subscribe(l -> {
                    verityTv.setText((60 - l) + "s");
                }, e -> {
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }, () -> {
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }));
    }
}
