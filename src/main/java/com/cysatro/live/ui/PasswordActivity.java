/*
 * Lets a user change the password using a phone number, a new password and an SMS code. Tapping
 * the code button validates the phone, requests a code and starts a 60-second countdown that keeps
 * the button disabled; if the request fails, the countdown is disposed and the button is restored.
 * Submit checks the phone, the password and the code in that order, then calls memberAuditPwd and
 * finishes the activity on success. A checkbox toggles whether the password is visible.
 */
package com.cysatro.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.utils.PhoneUtil;
import com.cysatro.live.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.verify_code_et)
    EditText verifyCodeEt;
    @BindView(R.id.verify_code_ll)
    LinearLayout verifyLL;
    @BindView(R.id.verify_code_tv)
    TextView verityTv;
    @BindView(R.id.hide_show_iv)
    CheckBox mShowOrHideIv;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PasswordActivity.class));
    }

    // The running code countdown, stopped when the code request fails
    Disposable verifyCodeDispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        initActionBar("修改密码", true, false);
        // The password starts hidden, which matches the unchecked visibility box.
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.verify_code_tv})
    public void handleVerifyClick() {
        String phone = phoneEt.getText().toString();
        // Empty input is checked before the format check, so each case shows its own message.
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        }
        if (!PhoneUtil.isMobileNO(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        getVerifyCode(phone);
        // Disabled right away, so a second tap during the request cannot send another code.
        verityTv.setEnabled(false);
        startCountDown();
    }

    @OnCheckedChanged({R.id.hide_show_iv})
    public void onShowPasswordCheckChange(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the plain text; unchecked masks it again.
        if (isChecked)
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void getVerifyCode(String phone) {
        addDisposable(Repository.getService(UserService.class)
                .getSMSVerifyCode(phone)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(optional -> toast("已发送验证码，请查收"), throwable -> {
                    toast("获取验证码失败");
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                    // Disposing the countdown stops its completion handler from later resetting a
                    // button that has already been restored here.
                    if (verifyCodeDispose != null) {
                        verifyCodeDispose.dispose();
                    }
                }));
    }


    @OnClick(R.id.submit_tv)
    public void handleConfirmClick() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        }
        if (!PhoneUtil.isMobileNO(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        String pw = passwordEt.getText().toString();
        if (TextUtils.isEmpty(pw)) {
            toast("请输入密码");
            return;
        }
        String code = verifyCodeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        // Runs only after all three fields are non-empty and the phone passes the format check.
        addDisposable(Repository.getService(UserService.class)
                .memberAuditPwd(phone, pw, code)
                .compose(RxUtils.data())
                .compose(RxUtils.schedulers())
                .subscribe(aBoolean -> {
                    toast("修改密码成功");
                    finish();
                }, throwable -> {
                    // Appends the error's message to the toast, so the user sees why the change
                    // failed.
                    toast("修改密码失败：" + throwable.getMessage());
                }));

    }

    private void startCountDown() {
        verityTv.setEnabled(false);
        // interval(0, 1s) emits 0 at once and then 1, 2, … each second; take(60) stops after 59,
        // so the text runs from "60s" (aLong 0) down to "1s" (aLong 59), and completion re-enables
        // the button about 59 seconds after the first tick.
        addDisposable(verifyCodeDispose = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .compose(RxUtils.schedulers())
                .subscribe(aLong -> {
                    verityTv.setText(60 - aLong + "s");
                }, throwable -> {
                    toast("获取验证码失败");
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }, () -> {
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }));

    }


}
