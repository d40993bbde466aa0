/*
 * Shows a sign-up form for one application record, fetched by the applyId query parameter, and
 * submits the user's entries. getApply loads the record, and updateView shows or hides the name,
 * phone, address, reason, picture and extra-field sections according to its status values. Tapping
 * a picture slot asks for storage access and opens the gallery. onActivityResult then previews the
 * chosen file in that slot, and uploadPhoto sends it, keeping one URL per slot in pictureUrls.
 * Extra fields are listed in a RecyclerView whose rows write typed text back into their fields,
 * and handleSubmitClick checks the required entries and posts everything in one request.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cysatro.live.R;
import com.cysatro.live.api.UserService;
import com.cysatro.live.bean.resp.Apply;
import com.cysatro.live.bean.resp.ExtensionField;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.repository.UploadUtil;
import com.cysatro.live.ui.adapter.BaseViewHolder;
import com.cysatro.live.ui.adapter.PAdapter;
import com.cysatro.live.utils.FileUtils;
import com.cysatro.live.utils.Logger;
import com.cysatro.live.utils.PhoneUtil;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.TimeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class ExtensionActivity extends BaseActivity {

  @BindView(R.id.bg_img)
  ImageView bgImgIv;

  @BindView(R.id.description_tv)
  TextView descriptionTv;

  @BindView(R.id.submit_tv)
  TextView submitTv;

  @BindView(R.id.photo_ll)
  View photoLL;

  @BindView(R.id.address_ll)
  View addressLL;

  @BindView(R.id.phone_ll)
  View phoneLL;

  @BindView(R.id.username_ll)
  View usernameLL;

  @BindView(R.id.enter_desc_ll)
  View enterDescLL;

  @BindView(R.id.extension_bg)
  View mBackgroundView;

  @BindView(R.id.address_et)
  EditText addressEt;

  @BindView(R.id.enter_desc_et)
  EditText enterDesvEt;

  @BindView(R.id.user_name_et)
  EditText userNameEt;

  @BindView(R.id.phone_et)
  EditText phoneEt;

  @BindView(R.id.recycler_extension)
  RecyclerView recyclerExtensionView;

  /**
   * URLs are held in the order their uploads finished, not slot order; slotUrls keeps the list to
   * one entry per slot.
   */
  List<String> pictureUrls = new ArrayList<>();
  // The URL each slot's picture was uploaded to
  final Map<ImageView, String> slotUrls = new HashMap<>();

  @BindView(R.id.upload_photo)
  ImageView uploadPhotoIv;

  @BindView(R.id.upload_photo1)
  ImageView uploadPhoto1Iv;

  @BindView(R.id.upload_photo2)
  ImageView uploadPhoto2Iv;

  @BindView(R.id.upload_photo3)
  ImageView uploadPhoto3Iv;

  @BindView(R.id.upload_photo4)
  ImageView uploadPhoto4Iv;


  RxPermissions rxPermissions;
  Apply apply;

  PAdapter<ExtensionField> mAdapter;

  Gson gson = new Gson();

  /**
   * Request code for the gallery picker, matched in onActivityResult.
   */
  public static final int PICK_PHOTO = 100;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    rxPermissions = new RxPermissions(this);
    setContentView(R.layout.activity_extension);
    ButterKnife.bind(this);
    initActionBar("报名详情", true, false);

    // Runs before getApply so parsing otherFields uses the @Expose-only rules; the adapter is also
    // made first, since updateView attaches it.
    createGson();

    mAdapter = new PAdapter<>(R.layout.item_extension, ExtensionViewHolder::new);

    getApply();
  }

  private void createGson() {
    GsonBuilder builder = new GsonBuilder();

    // 设置序列化规则
    builder.excludeFieldsWithoutExposeAnnotation();  // 设置不需要序列化的字段

    gson = builder.create();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
      if (data != null) {
        // 得到图片的全路径
        Uri uri = data.getData();
        // An empty path ends the handling, with no preview and no upload.
        String file = FileUtils.getFilePathByUri(this, uri);
        if (!TextUtils.isEmpty(file)) {
          // Both Glide caches are skipped, so the preview is decoded from the file itself each
          // time.
          RequestOptions options = new RequestOptions()
              .skipMemoryCache(true)
              .centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.NONE);

          // The slot is copied before currentView is cleared, so the upload can still record which
          // slot it belongs to.
          ImageView slot = currentView;
          if (currentView != null) {
            Glide.with(this)
                .load(file)
                .apply(options)
                .into(currentView);

            currentView = null;
          }

          uploadPhoto(file, slot);
        }
      }
    }
  }

  /**
   * On success the returned URL is added to pictureUrls in place of the slot's earlier one. A
   * failure only shows a toast, so that picture is left out of applyUserImgs.
   */
  private void uploadPhoto(String file, ImageView slot) {
    addDisposable(
        UploadUtil.upload(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                objectWrapper -> {
                  // put returns the slot's previous URL or null; removing that URL drops the old
                  // entry, and removing null changes nothing. Example: slot A uploads u1, giving
                  // [u1]; B uploads u2, giving [u1, u2]; A uploads again, u3, and put returns u1,
                  // leaving [u2, u3].
                  pictureUrls.remove(slotUrls.put(slot, objectWrapper.get()));
                  pictureUrls.add(objectWrapper.get());
                  dismissProgressDialog();
                },
                throwable -> {
                  toast("上传失败");
                  dismissProgressDialog();
                }
            )
    );
    // The dialog is shown after subscribing yet still before either callback dismisses it, because
    // the main-thread scheduler delivers results as later messages.
    showProgressDialog("正在上传图片");
  }

  /**
   * Slot awaiting a picker result: set on tap, then read and cleared in onActivityResult.
   */
  ImageView currentView;
  @OnClick({R.id.upload_photo,
      R.id.upload_photo1,
      R.id.upload_photo2,
      R.id.upload_photo3,
      R.id.upload_photo4
  })
  public void handleUploadPhoto(ImageView view) {
    addDisposable(
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                b -> {
                  Intent intent = new Intent(Intent.ACTION_PICK, null);
                  intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                  startActivityForResult(intent, PICK_PHOTO);
                  // Setting this after starting the picker still comes before the result, which
                  // only arrives through onActivityResult on a later main-thread turn.
                  currentView = view;
                },
                throwable -> toast("权限获取失败")

            )
    );
  }

  @OnClick(R.id.submit_tv)
  public void handleSubmitClick() {
    // apply stays null until getApply succeeds, so taps before the record loads, or after a failed
    // load, do nothing.
    if (apply == null) {
      return;
    }
    HashMap<String, Object> params = new HashMap<>();

    String address = addressEt.getText().toString();
    String desc = enterDesvEt.getText().toString();
    String name = userNameEt.getText().toString();
    String phone = phoneEt.getText().toString();

    // Name and phone are sent only when their status is 1, and are then required; the phone must
    // also pass PhoneUtil.isMobileNO.
    if (apply.getNameStatus() == 1) {
      if (TextUtils.isEmpty(name)) {
        toast("请输入姓名");
        return;
      }
      params.put("applyUserName", name);
    }

    if (apply.getPhoneStatus() == 1) {
      if (TextUtils.isEmpty(phone)) {
        toast("请输入电话号码");
        return;
      }

      if (!PhoneUtil.isMobileNO(phone)) {
        toast("请输入正确的电话号码");
        return;
      }
      params.put("applyUserPhone", phone);
    }


    // Address and reason follow another scheme: status 3 hides and omits them, 2 requires text,
    // and any other value sends whatever was typed. Example: addressStatus 1 with an empty box
    // sends applyUserAddress as "".
    if (apply.getAddressStatus() != 3) {
      if (apply.getAddressStatus() == 2) {
        if (TextUtils.isEmpty(address)) {
          toast("请输入地址");
          return;
        }
      }
      params.put("applyUserAddress", address);
    }

    if (apply.getDetailsStatus() != 3) {
      if (apply.getDetailsStatus() == 2) {
        if (TextUtils.isEmpty(desc)) {
          toast("请输入报名原因");
          return;
        }
      }
      params.put("applyUserDetail", desc);
    }

    // Joins the URLs with ';': [u1, u2, u3] becomes "u1;u2;u3". With no uploads this gives an
    // empty string, which is still sent.
    StringBuilder sb = new StringBuilder();
    if (pictureUrls.size() > 0) {
      sb.append(pictureUrls.get(0));
      if (pictureUrls.size() > 1) {
        for(int i = 1; i < pictureUrls.size(); ++i) {
          sb.append(';');
          sb.append(pictureUrls.get(i));
        }
      }
    }
    params.put("applyUserImgs", sb.toString());

    params.put("memberId", Cache.getMemberKey());
    params.put("applyTime", TimeUtil.now());
    params.put("applyId", getQueryParameter("applyId"));

    // Serialized with the @Expose-only Gson, so fields of ExtensionField without that annotation
    // are not sent.
    params.put("otherFields", gson.toJson(apply.getExOtherFields()));

    Logger.d("handleSubmitClick otherFields:" + params.get("otherFields"));

    addDisposable(
        Repository.getService(UserService.class)
            .useApply(params)
            .compose(RxUtils.optional())
            .compose(RxUtils.schedulers())
            .subscribe(
                applyOptional -> {
                  toast("报名成功");
                  finish();
                },
                throwable -> toast("报名失败：" + throwable.getMessage())
            )
    );

  }

  private void getApply() {
    String applyId = getQueryParameter("applyId");
    addDisposable(
        Repository.getService(UserService.class)
            .getApplyById(applyId)
            .compose(RxUtils.data())
            .compose(RxUtils.schedulers())
            .subscribe(
                this::updateView,
                throwable -> {}
            )
    );
  }
  private void updateView(Apply apply) {
    this.apply = apply;

    // Java-style escapes in otherFields, such as \" for a quote, are undone before the text is
    // parsed as a JSON list of ExtensionField.
    String unEscaped = StringEscapeUtils.unescapeJava(apply.getOtherFields());

    // When nothing remains after unescaping, exOtherFields is left as the record already had it.
    if (!TextUtils.isEmpty(unEscaped)) {
      List<ExtensionField> extensionFields = gson.fromJson(unEscaped, new TypeToken<List<ExtensionField>>(){}.getType());

      Logger.d("updateView otherFields:" + extensionFields);

      this.apply.setExOtherFields(extensionFields);
    }

    Glide.with(this)
        .asBitmap()
        .load(apply.getApplyImg())
        .into(bgImgIv);

    mBackgroundView.setBackgroundColor(Color.parseColor(apply.getBackSkin()));
    descriptionTv.setText(apply.getApplyDetails());
    submitTv.setBackgroundColor(Color.parseColor(apply.getButtonColors()));

    // Status 3 hides the reason and address sections, matching the rule in handleSubmitClick that
    // omits them.
    enterDescLL.setVisibility(apply.getDetailsStatus() == 3 ? View.GONE: View.VISIBLE);

    addressLL.setVisibility(apply.getAddressStatus() == 3 ? View.GONE : View.VISIBLE);
    findViewById(R.id.address_deliver).setVisibility(apply.getAddressStatus() == 3 ? View.GONE : View.VISIBLE);

    // Name and phone show only for status 1, the same value that makes them required on submit.
    usernameLL.setVisibility(apply.getNameStatus() == 1 ? View.VISIBLE : View.GONE);
    findViewById(R.id.username_deliver).setVisibility(apply.getNameStatus() == 1 ? View.VISIBLE : View.GONE);

    phoneLL.setVisibility(apply.getPhoneStatus() == 1 ? View.VISIBLE : View.GONE);
    findViewById(R.id.phone_deliver).setVisibility(apply.getPhoneStatus() == 1 ? View.VISIBLE : View.GONE);

    photoLL.setVisibility(apply.getImgNum() > 0 ? View.VISIBLE : View.GONE);
    findViewById(R.id.photo_deliver).setVisibility(apply.getImgNum() > 0 ? View.VISIBLE : View.GONE);
    // imgNum sets how many of the five slots show: 3 shows slots 0 to 2 and hides 3 and 4, and any
    // value above 5 still shows five.
    uploadPhotoIv.setVisibility(apply.getImgNum() > 0 ? View.VISIBLE : View.GONE);
    uploadPhoto1Iv.setVisibility(apply.getImgNum() > 1 ? View.VISIBLE : View.GONE);
    uploadPhoto2Iv.setVisibility(apply.getImgNum() > 2 ? View.VISIBLE : View.GONE);
    uploadPhoto3Iv.setVisibility(apply.getImgNum() > 3 ? View.VISIBLE : View.GONE);
    uploadPhoto4Iv.setVisibility(apply.getImgNum() > 4 ? View.VISIBLE : View.GONE);

    // 扩展字段
    if (this.apply.getExOtherFields().isEmpty()) {
      recyclerExtensionView.setVisibility(View.GONE);
    } else {
      recyclerExtensionView.setVisibility(View.VISIBLE);
      // The adapter is attached only when there are fields; notifyDataSetChanged then redraws the
      // rows for the new list.
      recyclerExtensionView.setAdapter(mAdapter);

      mAdapter.setData(this.apply.getExOtherFields());
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Row for one ExtensionField, showing its name as both title and hint and editing its value.
   */
  class ExtensionViewHolder extends BaseViewHolder<ExtensionField> {

    @BindView(R.id.title_tv)
    TextView textTv;

    @BindView(R.id.desc_et)
    EditText descEt;

    TextWatcher watcher;

    public ExtensionViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void update(final ExtensionField data) {
      textTv.setText(data.getName());
      descEt.setHint("请输入" + data.getName());
      data.setType(data.getCustomizeType());

      // Each edit stores the row's full text as the field's value. No other path here fills it.
      // A rebound row drops the watcher of the field it showed before and shows this one's value.
      descEt.removeTextChangedListener(watcher);
      // The removal has to come first: setText fires any attached watcher, so with the old one
      // still on, this row's text would be written into the previous field.
      descEt.setText(data.getValue());
      descEt.addTextChangedListener(watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          // data is the field captured when this watcher was made, so edits go to the field the
          // row showed at that time.
          data.setValue(s.toString());
        }
      });
    }
  }
}
