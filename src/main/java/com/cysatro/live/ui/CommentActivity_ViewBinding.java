/*
 * Connects CommentActivity's widgets, click handlers and resource arrays to the layout, and clears
 * them again. The constructor looks up each view by id under a root view and stores it in the
 * activity's field. For the eight picture slots and the submit button it also keeps the view and
 * attaches a click listener that calls the matching activity method. It then loads two resource
 * arrays into the activity. unbind removes the view fields and listeners and may be called only
 * once per binding.
 */
package com.cysatro.live.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Clickable views are kept here as well as in the activity, so unbind can still detach their
   * listeners after the activity fields are nulled.
   */
  private View uploadPicView;

  private View uploadPic1View;

  private View uploadPic2View;

  private View uploadPic3View;

  private View coachUploadPicView;

  private View coachUploadPic1View;

  private View coachUploadPic2View;

  private View coachUploadPic3View;

  private View submitView;

  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // rather than one inflated subtree.
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view has another type. A layout change therefore shows up at bind time rather than as a
    // later null.
    target.recyclerViewLabel = Utils.findRequiredViewAsType(source, R.id.recycler_view_label, "field 'recyclerViewLabel'", RecyclerView.class);
    // The same view serves as both a field and a click target, and the description names both, so
    // a missing id is reported against either one.
    view = Utils.findRequiredView(source, R.id.upload_pic, "field 'uploadPicIv' and method 'handleUploadPic'");
    target.uploadPicIv = Utils.castView(view, R.id.upload_pic, "field 'uploadPicIv'", ImageView.class);
    uploadPicView = view;
    // DebouncingOnClickListener lets one click through and ignores clicks that arrive right after
    // it, so a double tap calls handleUploadPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pic_1, "field 'uploadPic1Iv' and method 'handleUploadPic1'");
    target.uploadPic1Iv = Utils.castView(view, R.id.upload_pic_1, "field 'uploadPic1Iv'", ImageView.class);
    uploadPic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPic1();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pic_2, "field 'uploadPic2Iv' and method 'handleUploadPic2'");
    target.uploadPic2Iv = Utils.castView(view, R.id.upload_pic_2, "field 'uploadPic2Iv'", ImageView.class);
    uploadPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPic2();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pic_3, "field 'uploadPic3Iv' and method 'handleUploadPic3'");
    target.uploadPic3Iv = Utils.castView(view, R.id.upload_pic_3, "field 'uploadPic3Iv'", ImageView.class);
    uploadPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadPic3();
      }
    });
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    // The coach slots repeat the pattern of the four upload slots, feeding the
    // handleCoachUploadPic methods.
    view = Utils.findRequiredView(source, R.id.coach_upload_pic, "field 'coachPicIv' and method 'handleCoachUploadPic'");
    target.coachPicIv = Utils.castView(view, R.id.coach_upload_pic, "field 'coachPicIv'", ImageView.class);
    coachUploadPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCoachUploadPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.coach_upload_pic_1, "field 'coachPic1Iv' and method 'handleCoachUploadPic1'");
    target.coachPic1Iv = Utils.castView(view, R.id.coach_upload_pic_1, "field 'coachPic1Iv'", ImageView.class);
    coachUploadPic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCoachUploadPic1();
      }
    });
    view = Utils.findRequiredView(source, R.id.coach_upload_pic_2, "field 'coachPic2Iv' and method 'handleCoachUploadPic2'");
    target.coachPic2Iv = Utils.castView(view, R.id.coach_upload_pic_2, "field 'coachPic2Iv'", ImageView.class);
    coachUploadPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCoachUploadPic2();
      }
    });
    view = Utils.findRequiredView(source, R.id.coach_upload_pic_3, "field 'coachPic3Iv' and method 'handleCoachUploadPic3'");
    target.coachPic3Iv = Utils.castView(view, R.id.coach_upload_pic_3, "field 'coachPic3Iv'", ImageView.class);
    coachUploadPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCoachUploadPic3();
      }
    });
    target.coachEt = Utils.findRequiredViewAsType(source, R.id.coach_et, "field 'coachEt'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.labelCommentTv = Utils.findRequiredViewAsType(source, R.id.label_comment_tv, "field 'labelCommentTv'", TextView.class);
    // reviewsLL is stored as a plain View, so nothing is checked beyond finding the id.
    target.reviewsLL = Utils.findRequiredView(source, R.id.reviews_ll, "field 'reviewsLL'");
    // The submit view has no activity field; only this binding keeps it, so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'handlePublish'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePublish();
      }
    });

    // Resources come from the root view's context; labelBgs is a TypedArray and commentArr holds
    // CharSequence values.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.labelBgs = res.obtainTypedArray(R.array.label_bg);
    target.commentArr = res.getTextArray(R.array.comment_array);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that even if a later step here fails, the binding stays marked
    // as cleared.
    this.target = null;

    target.recyclerViewLabel = null;
    target.uploadPicIv = null;
    target.uploadPic1Iv = null;
    target.uploadPic2Iv = null;
    target.uploadPic3Iv = null;
    target.commentEt = null;
    target.coachPicIv = null;
    target.coachPic1Iv = null;
    target.coachPic2Iv = null;
    target.coachPic3Iv = null;
    target.coachEt = null;
    target.ratingBar = null;
    target.labelCommentTv = null;
    target.reviewsLL = null;

    // Removing the listeners drops the references their callbacks hold to the activity. labelBgs
    // and commentArr are left as they were.
    uploadPicView.setOnClickListener(null);
    uploadPicView = null;
    uploadPic1View.setOnClickListener(null);
    uploadPic1View = null;
    uploadPic2View.setOnClickListener(null);
    uploadPic2View = null;
    uploadPic3View.setOnClickListener(null);
    uploadPic3View = null;
    coachUploadPicView.setOnClickListener(null);
    coachUploadPicView = null;
    coachUploadPic1View.setOnClickListener(null);
    coachUploadPic1View = null;
    coachUploadPic2View.setOnClickListener(null);
    coachUploadPic2View = null;
    coachUploadPic3View.setOnClickListener(null);
    coachUploadPic3View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
