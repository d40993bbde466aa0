/*
 * Butter Knife binding for MajorViewHolder. The constructor looks up the tile image and title
 * views in the item view and stores them on the holder, and unbind clears them again. The binding
 * keeps the holder only until unbind, which may run once.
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

public class HomeFragment3$MajorViewHolder_ViewBinding implements Unbinder {
  private HomeFragment3.MajorViewHolder target;

  @UiThread
  public HomeFragment3$MajorViewHolder_ViewBinding(HomeFragment3.MajorViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.home_v3_img, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.home_v3_title, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment3.MajorViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
