/*
 * Connects a ProfileActivity to the views of its window using Butter Knife. The constructor looks
 * up each required view by id, stores it in the activity's fields, and attaches click listeners or
 * text watchers that forward events to the activity's handler methods. Every view that gets a
 * listener is also kept in a field of this binder, and so is every watcher instance, so that
 * unbind can later detach exactly those listeners. The constructor only succeeds once the
 * activity's content is in place, because each lookup is required, and unbind may run only once.
 */
package com.cysatro.live.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held only between construction and unbind; unbind sets it to null, and that
   * null is how a repeated unbind is detected.
   */
  private ProfileActivity target;

  /**
   * View fields exist only for views that got a listener, so unbind can clear it; views bound to
   * an activity field alone, such as the verify layout, need no entry here.
   */
  private View uploadAvatarView;

  /**
   * Watcher fields hold the exact instances that were added, because removeTextChangedListener
   * removes only the object that was registered.
   */
  private TextWatcher nickNameWatcher;

  private View nickNameView;

  private View passwordView;

  private TextWatcher passwordWatcher;

  private TextWatcher userNameWatcher;

  private View userNameView;

  private TextWatcher userCardWatcher;

  private View userCardView;

  private TextWatcher phoneWatcher;

  private View phoneView;

  private View unbindView;

  private View verityView;

  private View verityEtView;

  private TextWatcher verityEtWatcher;

  private View birthdayLLView;

  private View birthdayView;

  private View genderLLView;

  private View genderView;

  private View addressView;

  private TextWatcher addressWatcher;

  private View submitView;

  /**
   * The password row, logout and delete-member views are bound to click handlers only and have no
   * activity field, so these binder fields are what unbind uses to detach their listeners.
   */
  private View passwordLLView;

  private View logoutView;

  private View delMemberView;

  /**
   * Searches from the window's decor view, so a view at any depth of the activity's content can be
   * found by id.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing under source, and the quoted description
   * names the field and methods in that error. A layout lacking one of these ids therefore fails
   * here, not later with a null field.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.upload_avatar, "field 'uploadAvatarIv' and method 'handleUploadAvatar'");
    target.uploadAvatarIv = Utils.castView(view, R.id.upload_avatar, "field 'uploadAvatarIv'", ImageView.class);
    uploadAvatarView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before doClick runs the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUploadAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_name_et, "field 'nickNameEt' and method 'handleNickNameChange'");
    target.nickNameEt = Utils.castView(view, R.id.nick_name_et, "field 'nickNameEt'", EditText.class);
    nickNameView = view;
    // Only afterTextChanged forwards anything, passing the Editable after the edit is applied; the
    // other two callbacks are left empty.
    nickNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.handleNickNameChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(nickNameWatcher);
    // The password view is bound as a plain TextView and gets both a click handler and a text
    // watcher. Its click runs the same handler as the password row bound further down.
    view = Utils.findRequiredView(source, R.id.password_et, "field 'passwordEt', method 'handlePasswordClick', and method 'handlePasswordChange'");
    target.passwordEt = Utils.castView(view, R.id.password_et, "field 'passwordEt'", TextView.class);
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePasswordClick();
      }
    });
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.handlePasswordChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, R.id.user_name_et, "field 'userNameEt' and method 'handleUserNameChange'");
    target.userNameEt = Utils.castView(view, R.id.user_name_et, "field 'userNameEt'", EditText.class);
    userNameView = view;
    // The user name, card and phone inputs repeat the watcher pattern, each with its own watcher
    // instance so each can be removed separately.
    userNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.handleUserNameChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(userNameWatcher);
    view = Utils.findRequiredView(source, R.id.user_card_et, "field 'userCardEt' and method 'handleUserCardChange'");
    target.userCardEt = Utils.castView(view, R.id.user_card_et, "field 'userCardEt'", EditText.class);
    userCardView = view;
    userCardWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.handleUserCardChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(userCardWatcher);
    view = Utils.findRequiredView(source, R.id.phone_et, "field 'phoneEt' and method 'handlePhoneChange'");
    target.phoneEt = Utils.castView(view, R.id.phone_et, "field 'phoneEt'", EditText.class);
    phoneView = view;
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.handlePhoneChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.unbind_tv, "field 'unbindTv' and method 'handleUnbindTv'");
    target.unbindTv = Utils.castView(view, R.id.unbind_tv, "field 'unbindTv'", TextView.class);
    unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUnbindTv();
      }
    });
    // The verify layout is bound as a field only, with no listener, so no binder field is kept for
    // it and unbind only clears the activity's reference.
    target.verifyLL = Utils.findRequiredViewAsType(source, R.id.verify_code_ll, "field 'verifyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.verify_code_tv, "field 'verityTv' and method 'handleVerifyClick'");
    target.verityTv = Utils.castView(view, R.id.verify_code_tv, "field 'verityTv'", TextView.class);
    verityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVerifyClick();
      }
    });
    // The verify code input and the verify code text are separate views: the text gets a click
    // handler and the input gets a watcher, so each has its own binder field.
    view = Utils.findRequiredView(source, R.id.verify_code_et, "field 'verityEt' and method 'handleVerifyCodeChange'");
    target.verityEt = Utils.castView(view, R.id.verify_code_et, "field 'verityEt'", EditText.class);
    verityEtView = view;
    verityEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.handleVerifyCodeChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(verityEtWatcher);
    // The birthday row and the birthday text both call handleBirthdayClick, so a tap on either
    // runs the same handler; gender below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.birthday_ll, "field 'birthdayLL' and method 'handleBirthdayClick'");
    target.birthdayLL = Utils.castView(view, R.id.birthday_ll, "field 'birthdayLL'", LinearLayout.class);
    birthdayLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_tv, "field 'birthdayTv' and method 'handleBirthdayClick'");
    target.birthdayTv = Utils.castView(view, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_ll, "field 'genderLL' and method 'handleGenderClick'");
    target.genderLL = Utils.castView(view, R.id.gender_ll, "field 'genderLL'", LinearLayout.class);
    genderLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGenderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_tv, "field 'genderTv' and method 'handleGenderClick'");
    target.genderTv = Utils.castView(view, R.id.gender_tv, "field 'genderTv'", TextView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGenderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_et, "field 'addressEt' and method 'handleAddressChange'");
    target.addressEt = Utils.castView(view, R.id.address_et, "field 'addressEt'", EditText.class);
    addressView = view;
    addressWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.handleAddressChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(addressWatcher);
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'handleSubmit'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmit();
      }
    });
    // From here on, views are looked up only for their click handler, so there is no cast and no
    // activity field.
    view = Utils.findRequiredView(source, R.id.password_ll, "method 'handlePasswordClick'");
    passwordLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_tv, "method 'handleLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.del_member_tv, "method 'handleDelMemberTv'");
    delMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDelMemberTv();
      }
    });
  }

  /**
   * Clears target first so that a second call hits the null check and throws. It then nulls every
   * view field of the activity and detaches every click listener and text watcher this binder
   * added. Finally it drops its own references, so the views no longer reach the activity through
   * these listeners.
   */
  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadAvatarIv = null;
    target.nickNameEt = null;
    target.passwordEt = null;
    target.userNameEt = null;
    target.userCardEt = null;
    target.phoneEt = null;
    target.unbindTv = null;
    target.verifyLL = null;
    target.verityTv = null;
    target.verityEt = null;
    target.birthdayLL = null;
    target.birthdayTv = null;
    target.genderLL = null;
    target.genderTv = null;
    target.addressEt = null;
    target.submitTv = null;

    uploadAvatarView.setOnClickListener(null);
    uploadAvatarView = null;
    ((TextView) nickNameView).removeTextChangedListener(nickNameWatcher);
    nickNameWatcher = null;
    nickNameView = null;
    // This view received both kinds of listener, so both are removed; for every other view only
    // the kind that was added is removed.
    passwordView.setOnClickListener(null);
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    ((TextView) userNameView).removeTextChangedListener(userNameWatcher);
    userNameWatcher = null;
    userNameView = null;
    ((TextView) userCardView).removeTextChangedListener(userCardWatcher);
    userCardWatcher = null;
    userCardView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    unbindView.setOnClickListener(null);
    unbindView = null;
    verityView.setOnClickListener(null);
    verityView = null;
    ((TextView) verityEtView).removeTextChangedListener(verityEtWatcher);
    verityEtWatcher = null;
    verityEtView = null;
    birthdayLLView.setOnClickListener(null);
    birthdayLLView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    genderLLView.setOnClickListener(null);
    genderLLView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    ((TextView) addressView).removeTextChangedListener(addressWatcher);
    addressWatcher = null;
    addressView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    passwordLLView.setOnClickListener(null);
    passwordLLView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    delMemberView.setOnClickListener(null);
    delMemberView = null;
  }
}
