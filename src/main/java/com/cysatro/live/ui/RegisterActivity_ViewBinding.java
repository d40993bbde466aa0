/*
 * Binds RegisterActivity's seven fields to views found under the window's decor view and attaches
 * debounced click listeners to the code button and the register button. Those two views are kept
 * so unbind can detach their listeners. unbind clears target first, so a second call throws, then
 * nulls the activity's fields and removes both listeners.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View verityTvView;

  private View registerTvView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Field-only views are looked up and cast in one step; this fails with an exception naming the
    // field if the id is missing or the view has another type.
    target.mPhoneNoEt = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mPhoneNoEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEt'", EditText.class);
    target.mPasswordVerifyEt = Utils.findRequiredViewAsType(source, R.id.password_verity, "field 'mPasswordVerifyEt'", EditText.class);
    target.mVerityCodeEt = Utils.findRequiredViewAsType(source, R.id.id_verity_et, "field 'mVerityCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_verity_tv, "field 'mVerityCodeTv' and method 'handleVerifyCodeClick'");
    target.mVerityCodeTv = Utils.castView(view, R.id.id_verity_tv, "field 'mVerityCodeTv'", TextView.class);
    verityTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVerifyCodeClick();
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_tv, "field 'mRegisterTv' and method 'handleRegisterClick'");
    target.mRegisterTv = Utils.castView(view, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
    registerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNoEt = null;
    target.mPasswordEt = null;
    target.mPasswordVerifyEt = null;
    target.mVerityCodeEt = null;
    target.mVerityCodeTv = null;
    target.mCheckBox = null;
    target.mRegisterTv = null;

    // Only the two views that received listeners are kept by this binder, so only they need
    // detaching.
    verityTvView.setOnClickListener(null);
    verityTvView = null;
    registerTvView.setOnClickListener(null);
    registerTvView = null;
  }
}
