/*
 * Binds an ExtensionActivity row holder's title TextView and description EditText from the row
 * view passed in; unbind clears both and refuses a second call.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class ExtensionActivity$ExtensionViewHolder_ViewBinding implements Unbinder {
  private ExtensionActivity.ExtensionViewHolder target;

  public ExtensionActivity$ExtensionViewHolder_ViewBinding(ExtensionActivity.ExtensionViewHolder target,
      View source) {
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'textTv'", TextView.class);
    target.descEt = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'descEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ExtensionActivity.ExtensionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the views, a repeat call hits the check above and throws.
    this.target = null;

    target.textTv = null;
    target.descEt = null;
  }
}
