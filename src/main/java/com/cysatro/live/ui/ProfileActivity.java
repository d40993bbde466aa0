/*
 * Shows the profile of the member whose key is cached, lets the user edit it, and sends only the
 * changed fields to the server. On creation the member is fetched and written into the form. Text
 * watchers, the birthday and gender pickers and the avatar upload then record edits into one
 * shared map keyed by server field names. Submitting validates the recorded identity number, phone
 * and password change, adds the member id and posts the map; on success it broadcasts a refresh
 * event and closes. The screen can also request a phone verification code with a 60-second
 * countdown, and offers password change, unbinding, logout and account deletion.
 */
package com.cysatro.live.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.bean.event.RefreshEvent;
import com.cysatro.live.bean.request.MemberFiled;
import com.cysatro.live.bean.resp.UserInfo;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.repository.UploadUtil;
import com.cysatro.live.ui.dialog.LogoutDialog;
import com.cysatro.live.utils.CommonUtil;
import com.cysatro.live.utils.FileUtils;
import com.cysatro.live.utils.Logger;
import com.cysatro.live.utils.Optional;
import com.cysatro.live.utils.PhoneUtil;
import com.cysatro.live.utils.RxBus;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.TimeUtil;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @Description 个人信息
 */
public class ProfileActivity extends BaseActivity {

    @BindView(R.id.user_name_et)
    EditText userNameEt;
    @BindView(R.id.nick_name_et)
    EditText nickNameEt;
    @BindView(R.id.user_card_et)
    EditText userCardEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.gender_tv)
    TextView genderTv;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.password_et)
    TextView passwordEt;
    @BindView(R.id.verify_code_et)
    EditText verityEt;
    @BindView(R.id.verify_code_tv)
    TextView verityTv;
    @BindView(R.id.verify_code_ll)
    LinearLayout verifyLL;
    @BindView(R.id.upload_avatar)
    ImageView uploadAvatarIv;
    @BindView(R.id.birthday_ll)
    LinearLayout birthdayLL;
    @BindView(R.id.gender_ll)
    LinearLayout genderLL;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.unbind_tv)
    TextView unbindTv;

    /**
     * Request code for the image chooser; onActivityResult matches it to send the picked image to
     * cropping, while the crop result is matched by UCrop.REQUEST_CROP instead.
     */
    private int PICK_IMAGE = 1;
    private int CROP_IMAGE = 2;

    /**
     * Set by getTempUri to the file URI each crop writes into; every crop asks for a new temp
     * file.
     */
    Uri tempPhotoUri;
    /**
     * Picker state for the birthday. The month uses Calendar.MONTH numbering because it is read
     * from and written back through Calendar. updateUserInfo overwrites all three values when the
     * loaded birthday parses.
     */
    private int birthYear = 1990;
    private int birthMonth = 1;
    private int birthDay = 1;
    /**
     * MemberFiled gender code of the current selection; handleGenderClick maps it to picker index
     * 0 or 1 and sends it as a string.
     */
    private int gender = MemberFiled.GENDER_MALE;

    /**
     * Pending changes keyed by server field names. updateMemberInfo receives exactly this map, so
     * any key present here is what gets changed, and an empty map means there is nothing to
     * submit.
     */
    private Map<String, String> userMap = new HashMap<>();
    private UserInfo userInfo;
    /**
     * Option order matters: handleGenderClick maps index 0 to GENDER_MALE and index 1 to
     * GENDER_FEMALE.
     */
    private List<String> genders = Arrays.asList("男", "女");

    // The running code countdown, stopped when the code request fails
    Disposable verifyCodeDispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        initActionBar("个人信息", true, false);
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            handleCroppedImage(UCrop.getOutput(data));
        }
    }

    private void cropImage(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);

        // Crops to a square of at most 500 by 500 pixels, writing into a fresh temp file, and
        // starts UCrop for a result that returns to onActivityResult.
        UCrop.of(sourceUri, getTempUri())
                .withAspectRatio(1, 1)
                .withMaxResultSize(500, 500)
                .withOptions(options)
                .start(ProfileActivity.this);
    }

    public void getUserInfo() {
        addDisposable(Repository.getService(UserService.class).getMemberById(Cache.getMemberKey())
                .compose(RxUtils.schedulers())
                .compose(RxUtils.data())
                .subscribe(info -> {
                    dismissProgressDialog();
                    updateUserInfo(info);
                }, throwable -> dismissProgressDialog()));
        // The dialog is shown after subscribing. Both the success and the error callbacks dismiss
        // it, and on error the form is left unfilled.
        showProgressDialog("正在获取用户信息");
    }

    private void updateUserInfo(UserInfo info) {
        // userInfo is assigned before the fields are filled because each setText fires the
        // after-text-changed handlers, which compare against userInfo. With userInfo set, the
        // loaded values match, so their keys are removed instead of being recorded as edits.
        this.userInfo = info;
        userNameEt.setText(info.getMemberName());
        nickNameEt.setText(info.getNickName());
        userCardEt.setText(info.getMemberIdnumber());
        phoneEt.setText(info.getMemberPhone());
        birthdayTv.setText(info.getMemberBirthday());
        genderTv.setText(UserInfo.getGenderString(info.getMemberSex()));
        addressEt.setText(info.getMemberAddress());

        // Without an image URL the avatar view keeps its current image; with one, Glide shows
        // ic_add while loading or on failure.
        if (!TextUtils.isEmpty(info.getMemberImg())) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_add)
                    .error(R.drawable.ic_add);

            Glide.with(this)
                    .load(info.getMemberImg())
                    .apply(options)
                    .into(uploadAvatarIv);
        }

        // When the birthday string parses, the picker state takes its year, month and day so the
        // birthday picker opens on it; otherwise the defaults stay.
        Date date = TimeUtil.parseBirthDay(info.getMemberBirthday());
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            birthYear = calendar.get(Calendar.YEAR);
            birthMonth = calendar.get(Calendar.MONTH);
            birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Seeds the gender picker's initial selection from the loaded member.
        gender = info.getMemberSex();
    }

    private Uri getTempUri() {
        String tempFile = FileUtils.getTempFile(this, FileUtils.FileType.IMG);
        // The temp path gets the file scheme so the crop output goes straight to that local file.
        tempPhotoUri = Uri.parse("file://" + tempFile);
        return tempPhotoUri;
    }

    private void handleCroppedImage(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            // The cropped image is previewed at once with 4-pixel rounded corners, before the
            // upload finishes.
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(4));
            Glide.with(this)
                    .load(uri)
                    .apply(options)
                    .into(uploadAvatarIv);

            // Uploads the file behind the URI and stores only a non-empty result as memberImg. The
            // new avatar is therefore sent only with the next handleSubmit, and an upload error is
            // only logged.
            addDisposable(UploadUtil.upload(FileUtils.getFilePathByUri(ProfileActivity.this, uri))
                    .compose(RxUtils.schedulers())
                    .filter(Optional::isNotEmpty)
                    .subscribe(pic -> userMap.put("memberImg", pic.get()), throwable -> Logger.e(throwable.getMessage())));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.upload_avatar)
    public void handleUploadAvatar() {
        // ACTION_PICK with an image MIME type is wrapped in a chooser; the result returns under
        // PICK_IMAGE.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "选择头像"), PICK_IMAGE);
    }

    @OnTextChanged(value = R.id.nick_name_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handleNickNameChange(Editable editable) {
        String nickName = editable.toString();
        // The five profile text handlers share this diff rule. Before userInfo loads, every edit
        // is recorded; afterwards, a value equal to the loaded one removes the key. For example,
        // with a loaded nickname "A", typing "AB" records "AB", and deleting back to "A" removes
        // the key.
        if (userInfo == null) {
            userMap.put("nickName", nickName);
        } else {
            if (TextUtils.equals(userInfo.getNickName(), nickName)) {
                userMap.remove("nickName");
            } else {
                userMap.put("nickName", nickName);
            }
        }
    }

    @OnTextChanged(value = R.id.user_name_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handleUserNameChange(Editable editable) {
        String userName = editable.toString();
        if (userInfo == null) {
            userMap.put("memberName", userName);
        } else {
            if (TextUtils.equals(userInfo.getMemberName(), userName)) {
                userMap.remove("memberName");
            } else {
                userMap.put("memberName", userName);
            }
        }
    }

    @OnTextChanged(value = R.id.user_card_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handleUserCardChange(Editable editable) {
        String idNumber = editable.toString();
        if (userInfo == null) {
            userMap.put("memberIdnumber", idNumber);
        } else {
            if (TextUtils.equals(userInfo.getMemberIdnumber(), idNumber)) {
                userMap.remove("memberIdnumber");
            } else {
                userMap.put("memberIdnumber", idNumber);
            }
        }
    }

    @OnTextChanged(value = R.id.phone_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handlePhoneChange(Editable editable) {
        String phone = editable.toString();
        if (userInfo == null) {
            userMap.put("memberPhone", phone);
        } else {
            if (TextUtils.equals(userInfo.getMemberPhone(), phone)) {
                userMap.remove("memberPhone");
            } else {
                userMap.put("memberPhone", phone);
            }
        }
    }

    @OnTextChanged(value = R.id.address_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handleAddressChange(Editable editable) {
        String address = editable.toString();
        if (userInfo == null) {
            userMap.put("memberAddress", address);
        } else {
            if (TextUtils.equals(userInfo.getMemberAddress(), address)) {
                userMap.remove("memberAddress");
            } else {
                userMap.put("memberAddress", address);
            }
        }
    }

    @OnTextChanged(value = R.id.password_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handlePasswordChange(Editable editable) {
        String password = editable.toString();
        // Password and verify code have no loaded value to compare with: an empty field removes
        // the key and any text records it.
        if (TextUtils.isEmpty(password)) {
            userMap.remove("memberPassword");
        } else {
            userMap.put("memberPassword", password);
        }
    }

    @OnTextChanged(value = R.id.verify_code_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void handleVerifyCodeChange(Editable editable) {
        String verifyCode = editable.toString();
        if (TextUtils.isEmpty(verifyCode)) {
            userMap.remove("verifyCode");
        } else {
            userMap.put("verifyCode", verifyCode);
        }
    }

    @OnClick({R.id.birthday_ll, R.id.birthday_tv})
    public void handleBirthdayClick() {
        Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);

        // A zero year is replaced by the current year minus 20 before it seeds the picker.
        if (birthYear == 0) {
            birthYear = calendar.get(Calendar.YEAR) - 20;
        }
        calendar.set(birthYear, birthMonth, birthDay);

        // On confirmation the chosen date replaces the picker state and choiceBirthDay records it.
        // The picker shows only year, month and day columns and limits years to 1900 through the
        // current year.
        TimePickerView pickerView = new TimePickerView.Builder(this, (date, v) -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);

            birthYear = calendar1.get(Calendar.YEAR);
            birthMonth = calendar1.get(Calendar.MONTH);
            birthDay = calendar1.get(Calendar.DAY_OF_MONTH);
            choiceBirthDay();
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("出生日期")
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorMain))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorMain))
                .setLabel("", "", "", "", "", "")
                .setRange(1900, endYear)
                .setDate(calendar)
                .build();
        pickerView.show();
    }

    private void choiceBirthDay() {
        String dayString = TimeUtil.getFormatDatetime(birthYear, birthMonth, birthDay);
        birthdayTv.setText(dayString);
        // Recorded even when it equals the loaded birthday, unlike the text fields.
        userMap.put("memberBirthday", dayString);
    }

    @OnClick({R.id.gender_ll, R.id.gender_tv})
    public void handleGenderClick() {
        // Any code other than GENDER_FEMALE preselects index 0.
        int pos = gender == MemberFiled.GENDER_FEMALE ? 1 : 0;
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            String gender = genders.get(options1);
            this.gender = options1 == 0 ? MemberFiled.GENDER_MALE : MemberFiled.GENDER_FEMALE;
            genderTv.setText(gender);
            // Sends the numeric code as a string, not the displayed label, and records it even
            // when unchanged.
            userMap.put("memberSex", String.valueOf(this.gender));
        }).setTitleText("性别")
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorMain))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorMain))
                .setSelectOptions(pos)
                .build();

        pickerView.setPicker(genders);
        pickerView.show();
    }

    @OnClick({R.id.password_tv, R.id.password_et})
    public void handlePasswordClick() {
        PasswordActivity.launch(this);
    }

    @OnClick(R.id.verify_code_tv)
    public void handleVerifyClick() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        }

        if (!PhoneUtil.isMobileNO(phone)) {
            toast("请输入正确的手机号码");
            return;
        }

        // The request is sent, then the button is disabled and the countdown started. If the
        // request fails, its error handler disposes the countdown and restores the button.
        getVerifyCode(phone);
        verityTv.setEnabled(false);
        startCountDown();
    }

    private void getVerifyCode(String phone) {
        addDisposable(Repository.getService(UserService.class).getSMSVerifyCode(phone)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(response -> toast("已发送验证码，请查收"), throwable -> {
                    toast("获取验证码失败");
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                    // Disposing stops the countdown, so its completion handler will not run; the
                    // label and enabled state are therefore restored here.
                    if (verifyCodeDispose != null) {
                        verifyCodeDispose.dispose();
                    }
                }));
    }

    private void startCountDown() {
        verityTv.setEnabled(false);
        // interval(0, 1s) emits 0 at once and then once a second, and take(60) keeps ticks 0 to
        // 59. The label thus reads 60s down to 1s over about a minute, and completion re-enables
        // the button. The subscription is kept in verifyCodeDispose so a failed code request can
        // stop it.
        addDisposable(verifyCodeDispose = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .compose(RxUtils.schedulers())
                .subscribe(aLong -> verityTv.setText((60 - aLong) + "s"), throwable -> {
                    toast("获取验证码失败");
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }, () -> {
                    verityTv.setEnabled(true);
                    verityTv.setText("获取验证码");
                }));
    }

    @OnClick(R.id.unbind_tv)
    public void handleUnbindTv() {
        startActivity(new Intent(this, UnbindActivity.class));
    }

    @OnClick(R.id.submit_tv)
    public void handleSubmit() {
        // Validation looks only at recorded changes, so an unchanged or cleared identity number or
        // phone is skipped.
        String idNumber = userMap.get("memberIdnumber");
        if (!TextUtils.isEmpty(idNumber) && !CommonUtil.personIdValidation(idNumber)) {
            toast("请输入正确的身份证号码");
            return;
        }

        String phone = userMap.get("memberPhone");
        if (!TextUtils.isEmpty(phone) && !PhoneUtil.isMobileNO(phone)) {
            toast("请输入正确的手机号码");
            return;
        }

        // A new password is accepted only together with a verification code typed into the form.
        if (!TextUtils.isEmpty(userMap.get("memberPassword")) && TextUtils.isEmpty(userMap.get("verifyCode"))) {
            toast("您修改了密码,请先获取验证码");
            return;
        }

        // With nothing changed the screen closes without a request. This check must come before
        // memberId is added, since that key would make the map non-empty.
        if (userMap.isEmpty()) {
            finish();
            return;
        }

        // The member id tells the server which record to update.
        userMap.put("memberId", Cache.getMemberKey());
        addDisposable(Repository.getService(UserService.class).updateMemberInfo(userMap)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(response -> {
                    // On success a RefreshEvent is posted on RxBus before closing; on failure the
                    // error message is shown and the screen stays open.
                    RxBus.get().post(new RefreshEvent());
                    toast("修改成功");
                    finish();
                }, throwable -> toast(throwable.getMessage())));
    }

    @OnClick(R.id.logout_tv)
    public void handleLogout() {
        new LogoutDialog(this, () -> {
            // After confirmation the cache is cleared and the login screen is launched.
            Cache.clear();
            LoginActivity.launch(this);
        }).show();
    }

    @OnClick(R.id.del_member_tv)
    public void handleDelMemberTv() {
        // Uses the same dialog class with argument 2. After confirmation the member is deleted by
        // the cached key, and only on success is the cache cleared and the login screen opened.
        new LogoutDialog(this, 2, () -> addDisposable(Repository.getService(UserService.class).delMemberByKey(Cache.getMemberKey())
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(response -> {
                    Cache.clear();
                    LoginActivity.launch(this);
                }, throwable -> toast("注销失败")))).show();
    }
}
