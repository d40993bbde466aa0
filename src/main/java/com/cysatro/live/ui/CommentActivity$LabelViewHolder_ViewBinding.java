/*
 * Copies the label TextView and background ImageView of one item view into a
 * CommentActivity.LabelViewHolder, and sets both fields back to null on unbind. Each lookup throws
 * if its view id is missing from the item.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class CommentActivity$LabelViewHolder_ViewBinding implements Unbinder {
  private CommentActivity.LabelViewHolder target;

  public CommentActivity$LabelViewHolder_ViewBinding(CommentActivity.LabelViewHolder target,
      View source) {
    this.target = target;

    target.labelTv = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelTv'", TextView.class);
    target.labelBgIv = Utils.findRequiredViewAsType(source, R.id.label_bg, "field 'labelBgIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentActivity.LabelViewHolder target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTv = null;
    target.labelBgIv = null;
  }
}
