/*
 * Connects LoginActivity's annotated fields and click methods to the views of its layout and
 * releases them on unbind. The constructor does the field lookups and the listener wiring; each
 * listener is debounced and calls a no-argument handler on the activity. The verify-code button is
 * both a field and a click target, so one lookup serves both, while the forget, login and register
 * buttons are only click targets and are held here, not in the activity. unbind clears the
 * activity's fields, then detaches and forgets the four listener views, and throws if called a
 * second time.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cysatro.live.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Views kept only so unbind can remove their click listeners.
   */
  private View idVerityTvView;

  private View accountForgetTvView;

  private View loginTvView;

  private View registerTvView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the lookup root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // tabLayout is cast to the Material TabLayout type, and the lookup throws if the view under
    // that id is another class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.accountContainer = Utils.findRequiredView(source, R.id.account_container, "field 'accountContainer'");
    target.phoneContainer = Utils.findRequiredView(source, R.id.phone_container, "field 'phoneContainer'");
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.account_username_et, "field 'userNameEt'", EditText.class);
    target.passwdEt = Utils.findRequiredViewAsType(source, R.id.account_pwd_et, "field 'passwdEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.id_phone_et, "field 'phoneEt'", EditText.class);
    target.verityEt = Utils.findRequiredViewAsType(source, R.id.id_verity_et, "field 'verityEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_verity_tv, "field 'verityTv' and method 'handleVerityClick'");
    target.verityTv = Utils.castView(view, R.id.id_verity_tv, "field 'verityTv'", TextView.class);
    idVerityTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVerityClick();
      }
    });
    // The description names only the method because no field of LoginActivity holds this view.
    view = Utils.findRequiredView(source, R.id.account_forget_tv, "method 'handleForgetClick'");
    accountForgetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleForgetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'handleLoginClick'");
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv, "method 'handleRegisterClick'");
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
    LoginActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.accountContainer = null;
    target.phoneContainer = null;
    target.userNameEt = null;
    target.passwdEt = null;
    target.phoneEt = null;
    target.verityEt = null;
    target.verityTv = null;

    // Removing the listeners releases the anonymous classes that capture the activity.
    idVerityTvView.setOnClickListener(null);
    idVerityTvView = null;
    accountForgetTvView.setOnClickListener(null);
    accountForgetTvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    registerTvView.setOnClickListener(null);
    registerTvView = null;
  }
}
