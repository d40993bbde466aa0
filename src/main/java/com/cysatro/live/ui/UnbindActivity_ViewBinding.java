/*
 * Connects UnbindActivity's fields to the views in its layout and sends code-button and submit
 * clicks to the activity's handlers. The constructor finds each required view by id and attaches
 * debouncing click listeners. unbind clears the fields and listeners and can only run once.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;

public class UnbindActivity_ViewBinding implements Unbinder {
  private UnbindActivity target;

  private View verityTvView;

  private View submitTvView;

  public UnbindActivity_ViewBinding(UnbindActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public UnbindActivity_ViewBinding(final UnbindActivity target, View source) {
    this.target = target;

    View view;
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.verifyLL = Utils.findRequiredViewAsType(source, R.id.verify_code_ll, "field 'verifyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.verify_code_tv, "field 'verityTv' and method 'handleVerifyClick'");
    target.verityTv = Utils.castView(view, R.id.verify_code_tv, "field 'verityTv'", TextView.class);
    // Kept so unbind can detach the listener; the submit view is kept for the same reason.
    verityTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVerifyClick();
      }
    });
    target.verityEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'verityEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'handleSubmit'");
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    UnbindActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.verifyLL = null;
    target.verityTv = null;
    target.verityEt = null;

    verityTvView.setOnClickListener(null);
    verityTvView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
