/*
 * Binds the views of the ExtensionActivity layout to the activity's fields and wires their click
 * handlers, then undoes all of it on unbind. The constructor looks up each id under a root view
 * and stores the result straight into the target's fields. The five photo slots and the submit
 * button also get debounced click listeners. Views that carry a listener are kept in this object's
 * own fields so unbind can detach them after the target is released. unbind works once per
 * binding: a second call finds no target and throws.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class ExtensionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ExtensionActivity target;

  /**
   * Each of these six fields holds a view that got a click listener here, so unbind can remove
   * that listener; views bound only to activity fields are not kept.
   */
  private View uploadPhotoView;

  private View uploadPhoto1View;

  private View uploadPhoto2View;

  private View uploadPhoto3View;

  private View uploadPhoto4View;

  private View submitTvView;

  /**
   * Uses the window's decor view as the search root, so every id must already be present in the
   * activity's window hierarchy when this runs.
   */
  public ExtensionActivity_ViewBinding(ExtensionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is absent under source, and the AsType and
   * castView variants also throw when the view is of another class; the quoted descriptions only
   * feed those error messages.
   */
  public ExtensionActivity_ViewBinding(final ExtensionActivity target, View source) {
    this.target = target;

    View view;
    target.mBackgroundView = Utils.findRequiredView(source, R.id.extension_bg, "field 'mBackgroundView'");
    target.bgImgIv = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImgIv'", ImageView.class);
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'userNameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    // For listener-bearing views the raw view is found once, cast for the field, and reused as the
    // click source, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.upload_photo, "field 'uploadPhotoIv' and method 'handleUploadPhoto'");
    target.uploadPhotoIv = Utils.castView(view, R.id.upload_photo, "field 'uploadPhotoIv'", ImageView.class);
    uploadPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the ImageView that handleUploadPhoto takes,
        // throwing if it is not one, so one handler serves all five slots and receives the exact
        // view that was tapped.
        target.handleUploadPhoto(Utils.castParam(p0, "doClick", 0, "handleUploadPhoto", 0, ImageView.class));
      }
    });
    // The same sequence repeats for slots 1 to 4, each routing to handleUploadPhoto with its own
    // view as the argument.
    view = Utils.findRequiredView(source, R.id.upload_photo1, "field 'uploadPhoto1Iv' and method 'handleUploadPhoto'");
    target.uploadPhoto1Iv = Utils.castView(view, R.id.upload_photo1, "field 'uploadPhoto1Iv'", ImageView.class);
    uploadPhoto1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPhoto(Utils.castParam(p0, "doClick", 0, "handleUploadPhoto", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_photo2, "field 'uploadPhoto2Iv' and method 'handleUploadPhoto'");
    target.uploadPhoto2Iv = Utils.castView(view, R.id.upload_photo2, "field 'uploadPhoto2Iv'", ImageView.class);
    uploadPhoto2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPhoto(Utils.castParam(p0, "doClick", 0, "handleUploadPhoto", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_photo3, "field 'uploadPhoto3Iv' and method 'handleUploadPhoto'");
    target.uploadPhoto3Iv = Utils.castView(view, R.id.upload_photo3, "field 'uploadPhoto3Iv'", ImageView.class);
    uploadPhoto3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPhoto(Utils.castParam(p0, "doClick", 0, "handleUploadPhoto", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_photo4, "field 'uploadPhoto4Iv' and method 'handleUploadPhoto'");
    target.uploadPhoto4Iv = Utils.castView(view, R.id.upload_photo4, "field 'uploadPhoto4Iv'", ImageView.class);
    uploadPhoto4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPhoto(Utils.castParam(p0, "doClick", 0, "handleUploadPhoto", 0, ImageView.class));
      }
    });
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.enterDesvEt = Utils.findRequiredViewAsType(source, R.id.enter_desc_et, "field 'enterDesvEt'", EditText.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    // Unlike the photo slots, the submit click passes no argument to its handler.
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'handleSubmitClick'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmitClick();
      }
    });
    // These containers are bound as plain View, so no type check or cast is made.
    target.enterDescLL = Utils.findRequiredView(source, R.id.enter_desc_ll, "field 'enterDescLL'");
    target.addressLL = Utils.findRequiredView(source, R.id.address_ll, "field 'addressLL'");
    target.usernameLL = Utils.findRequiredView(source, R.id.username_ll, "field 'usernameLL'");
    target.phoneLL = Utils.findRequiredView(source, R.id.phone_ll, "field 'phoneLL'");
    target.photoLL = Utils.findRequiredView(source, R.id.photo_ll, "field 'photoLL'");
    target.recyclerExtensionView = Utils.findRequiredViewAsType(source, R.id.recycler_extension, "field 'recyclerExtensionView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExtensionActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of calling
    // setOnClickListener on view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundView = null;
    target.bgImgIv = null;
    target.userNameEt = null;
    target.phoneEt = null;
    target.uploadPhotoIv = null;
    target.uploadPhoto1Iv = null;
    target.uploadPhoto2Iv = null;
    target.uploadPhoto3Iv = null;
    target.uploadPhoto4Iv = null;
    target.addressEt = null;
    target.enterDesvEt = null;
    target.descriptionTv = null;
    target.submitTv = null;
    target.enterDescLL = null;
    target.addressLL = null;
    target.usernameLL = null;
    target.phoneLL = null;
    target.photoLL = null;
    target.recyclerExtensionView = null;

    // Detaching the listeners drops the anonymous classes, which capture target, from the views;
    // only then are the view references released.
    uploadPhotoView.setOnClickListener(null);
    uploadPhotoView = null;
    uploadPhoto1View.setOnClickListener(null);
    uploadPhoto1View = null;
    uploadPhoto2View.setOnClickListener(null);
    uploadPhoto2View = null;
    uploadPhoto3View.setOnClickListener(null);
    uploadPhoto3View = null;
    uploadPhoto4View.setOnClickListener(null);
    uploadPhoto4View = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
