/*
 * Changes the member's phone number in two steps. A tap on the code button checks the number, asks
 * the server for an SMS code and starts a 60-second countdown on the button. Submit checks the
 * number and code, then sends both with the member key; only success closes the screen. If the
 * code request fails, the countdown is stopped through verifyCodeDispose and the button becomes
 * usable again.
 */
package com.cysatro.live.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.utils.PhoneUtil;
import com.cysatro.live.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class UnbindActivity extends BaseActivity {
    @BindView(R.id.phone_et)
    EditText phoneEt;

    @BindView(R.id.verify_code_ll)
    LinearLayout verifyLL;

    @BindView(R.id.verify_code_tv)
    TextView verityTv;

    @BindView(R.id.verify_code_et)
    EditText verityEt;

    // The running code countdown, stopped when the code request fails
    Disposable verifyCodeDispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind);
        ButterKnife.bind(this);
        initActionBar("更换手机号码", true, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.verify_code_tv)
    public void handleVerifyClick() {
        String phoneNumber = phoneEt.getText().toString();

        // An empty number and a malformed one get different messages here, and nothing is
        // requested for either.
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请输入手机号码");
            return;
        }

        if (!PhoneUtil.isMobileNO(phoneNumber)) {
            toast("请输入正确的手机号码");
            return;
        }

        // The code request and the countdown start at the same moment. The request's error handler
        // relies on verifyCodeDispose being set by startCountDown.
        getVerifyCode(phoneNumber);
        verityTv.setEnabled(false);
        startCountDown();
    }

    private void getVerifyCode(String phoneNumber) {
        addDisposable(Repository.getService(UserService.class)
                .getSMSVerifyCode(phoneNumber)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe((code) -> {
                    toast("已发送验证码，请查收");
                }, (e) -> {
                    // This re-enables the button and stops the running countdown.
                    toast("获取验证码失败");
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                    if (verifyCodeDispose != null) {
                        verifyCodeDispose.dispose();
                    }
                }));
    }

    private void startCountDown() {
        verityTv.setEnabled(false);

        // take(60) emits 0 to 59, so the label counts 60s down to 1s, and completion restores the
        // button. The subscription is kept in verifyCodeDispose and also registered with
        // addDisposable.
        addDisposable(verifyCodeDispose = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60).compose(RxUtils.schedulers())
                .subscribe(n -> verityTv.setText(60 - n + "s"), error -> {
                    toast("获取验证码失败");
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }, () -> {
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }));
    }

    @OnClick(R.id.submit_tv)
    public void handleSubmit() {
        String phoneNumber = phoneEt.getText().toString();

        // Unlike the code button, an empty number here gets the same message as a malformed one.
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请输入正确的手机号码");
            return;
        }

        if (!TextUtils.isEmpty(phoneNumber) && !PhoneUtil.isMobileNO(phoneNumber)) {
            toast("请输入正确的手机号码");
            return;
        }

        String verityNumber = verityEt.getText().toString();

        if (TextUtils.isEmpty(verityNumber)) {
            toast("请输入验证码");
            return;
        }

        // Sends the member key, the new number and the code. A failure only shows a toast and
        // leaves the form filled, so the user can resubmit.
        addDisposable(Repository.getService(UserService.class).
                memberAuditPhone(Cache.getMemberKey(), phoneNumber, verityNumber)
                .compose(RxUtils.data()).compose(RxUtils.schedulers())
                .subscribe((s) -> {
                    toast("更换手机号码成功");
                    finish();
                }, e -> toast("更换手机号码失败，请重试")));
    }
}
