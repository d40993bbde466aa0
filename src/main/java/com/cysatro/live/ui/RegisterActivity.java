/*
 * Runs the registration screen: it binds its inputs with Butter Knife, requests an SMS code while
 * counting down on the code button, and checks the form before sending the registration request.
 * Network calls come from Repository's UserService, pass through RxUtils.schedulers and
 * RxUtils.optional, and are tracked with addDisposable. A successful registration opens
 * LoginActivity and finishes this screen, while failures appear as toasts.
 */
package com.cysatro.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.repository.PrefUtils;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.ui.dialog.PrivacyAgreementDialog;
import com.cysatro.live.utils.PhoneUtil;
import com.cysatro.live.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {

    private static final String KEY_AGREE_PRIVACY = "key_agree_privacy";

    @BindView(R.id.user_name) EditText mPhoneNoEt;
    @BindView(R.id.password) EditText mPasswordEt;
    @BindView(R.id.password_verity) EditText mPasswordVerifyEt;
    @BindView(R.id.id_verity_et) EditText mVerityCodeEt;
    @BindView(R.id.id_verity_tv) TextView mVerityCodeTv;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.register_tv) TextView mRegisterTv;

    // The running code countdown, stopped when the code request fails
    Disposable verifyCodeDispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView because the lookups search the window's views, and
        // initCheckBox relies on the bound checkbox.
        ButterKnife.bind(this);

        initActionBar("注册", true, false);
        initCheckBox();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The span range 0 to 4 covers the whole four-character link text, and LinkMovementMethod is
     * what lets the ClickableSpan receive taps inside the checkbox label.
     */
    private void initCheckBox() {
        SpannableString spannableString = new SpannableString("用户协议");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }
        }, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.color_agreement)),
                                    0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mCheckBox.setText("我已经阅读并同意《");
        mCheckBox.append(spannableString);
        mCheckBox.append("》");
        mCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.id_verity_tv)
    public void handleVerifyCodeClick() {
        String phoneNo = mPhoneNoEt.getText().toString();
        if(TextUtils.isEmpty(phoneNo)) {
            toast("请输入手机号码");
            return;
        }
        if(!PhoneUtil.isMobileNO(phoneNo)) {
            toast("请输入正确的手机号码");
            return;
        }
        getVerifyCode(phoneNo);
        startCountDown();
    }

    @OnClick(R.id.register_tv)
    public void handleRegisterClick() {
        if(!PrefUtils.getBoolean("privacy", false)) {
            new PrivacyAgreementDialog(this, b -> {
                if(b) {
                    register();
                    PrefUtils.saveBoolean("privacy", true);
                }
            }).show();
        } else {
            register();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty phone, invalid phone,
     * empty password, mismatched confirmation, empty code, unchecked agreement. For example,
     * matching passwords with an empty code stop at the code check.
     */
    private void register() {
        String phoneNo = mPhoneNoEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        String passwordVerify = mPasswordVerifyEt.getText().toString();
        String verifyCode = mVerityCodeEt.getText().toString();
        if(TextUtils.isEmpty(phoneNo)) {
            toast("请输入手机号码");
            return;
        }
        if(!PhoneUtil.isMobileNO(phoneNo)) {
            toast("请输入正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        if(!TextUtils.equals(password, passwordVerify)) {
            toast("两次密码不一致");
            return;
        }
        if(TextUtils.isEmpty(verifyCode)) {
            toast("请输入验证码");
            return;
        }
        if(!mCheckBox.isChecked()) {
            toast("请阅读并同意用户协议");
            return;
        }
        register(phoneNo, password, verifyCode);
    }

    private void register(String phoneNo, String password, String verifyCode) {
        UserService userService = Repository.getService(UserService.class);
        addDisposable(userService.memberRegistered(phoneNo, password, verifyCode)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(o -> {
                    toast("注册成功,请登录");
                    startLoginActivity();
                }, e -> {
                    // The exception's message is appended to the toast text.
                    toast("注册失败," + e.getMessage());
                }));
    }

    private void getVerifyCode(String phoneNo) {
        UserService userService = Repository.getService(UserService.class);
        addDisposable(userService.getSMSVerifyCode(phoneNo)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(o -> {
                    toast("已发送验证码，请查收");
                }, e -> {
                    toast("获取验证码失败");
                    mVerityCodeTv.setEnabled(true);
                    mVerityCodeTv.setText("获取验证码");
                    // Disposing does not run the countdown's completion callback, so the button is
                    // reset above before the countdown is cancelled.
                    if (verifyCodeDispose != null) {
                        verifyCodeDispose.dispose();
                    }
                }));
    }

    // 60-second countdown on the verify code button
    private void startCountDown() {
        mVerityCodeTv.setEnabled(false);
        // The interval emits 0 at once, then 1, 2 and so on, and take(60) stops after 59. The
        // label therefore shows 60s, 59s … 1s, and completion re-enables the button. The
        // Disposable is kept so that a failed code request can stop it early.
        addDisposable(verifyCodeDispose = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .compose(RxUtils.schedulers())
                .subscribe(num -> {
                    mVerityCodeTv.setText((60L - num) + "s");
                }, e -> {
                    toast("获取验证码失败");
                    mVerityCodeTv.setEnabled(true);
                    mVerityCodeTv.setText("获取验证码");
                }, () -> {
                    mVerityCodeTv.setEnabled(true);
                    mVerityCodeTv.setText("获取验证码");
                }));
    }

    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes this screen from the back stack, so pressing back from login does not
        // return to the filled form.
        finish();
    }
}
