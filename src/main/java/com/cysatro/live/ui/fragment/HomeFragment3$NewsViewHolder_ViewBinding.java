/*
 * Butter Knife binding for NewsViewHolder. The constructor fills the holder's five view fields
 * (cover image, title, time, comment count and likes) from the row view, and unbind nulls them
 * again.
 */
package com.cysatro.live.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class HomeFragment3$NewsViewHolder_ViewBinding implements Unbinder {
  private HomeFragment3.NewsViewHolder target;

  @UiThread
  public HomeFragment3$NewsViewHolder_ViewBinding(HomeFragment3.NewsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the row or
    // the view has another type, so the row layout must hold all five ids.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'imageIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'timeTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.news_comment, "field 'commentTv'", TextView.class);
    target.likesTv = Utils.findRequiredViewAsType(source, R.id.news_likes, "field 'likesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment3.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.imageIv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.commentTv = null;
    target.likesTv = null;
  }
}
