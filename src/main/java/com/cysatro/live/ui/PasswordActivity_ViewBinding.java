/*
 * Binds PasswordActivity's views and handlers. It assigns the phone, password and code inputs, the
 * code layout, the code button and the visibility checkbox to the activity's fields. It also hooks
 * the code-button click, the checkbox's checked-change event and the submit click to their
 * activity methods. Views that carry listeners are kept in private fields so unbind can detach
 * them; unbind may run only once.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  private View verifyCodeTvView;

  private View hideShowIvView;

  private View submitTvView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Searches from the window's decor view, so every view in the activity's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has a different type; the quoted text names the field
    // in that error.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'verifyCodeEt'", EditText.class);
    target.verifyLL = Utils.findRequiredViewAsType(source, R.id.verify_code_ll, "field 'verifyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.verify_code_tv, "field 'verityTv' and method 'handleVerifyClick'");
    target.verityTv = Utils.castView(view, R.id.verify_code_tv, "field 'verityTv'", TextView.class);
    verifyCodeTvView = view;
    // Debounced, so rapid repeat taps on the code button do not request several codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVerifyClick();
      }
    });
    // The view is cast to CompoundButton to attach a checked-change listener; unlike the clicks,
    // this path is not debounced, so every state change is forwarded.
    view = Utils.findRequiredView(source, R.id.hide_show_iv, "field 'mShowOrHideIv' and method 'onShowPasswordCheckChange'");
    target.mShowOrHideIv = Utils.castView(view, R.id.hide_show_iv, "field 'mShowOrHideIv'", CheckBox.class);
    hideShowIvView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPasswordCheckChange(p0, p1);
      }
    });
    // Submit has no field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'handleConfirmClick'");
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.passwordEt = null;
    target.verifyCodeEt = null;
    target.verifyLL = null;
    target.verityTv = null;
    target.mShowOrHideIv = null;

    // Clearing the listeners drops the anonymous classes that captured the activity, so the views
    // no longer reach it.
    verifyCodeTvView.setOnClickListener(null);
    verifyCodeTvView = null;
    ((CompoundButton) hideShowIvView).setOnCheckedChangeListener(null);
    hideShowIvView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
