/*
 * Connects SplashActivity's views to its fields and sends taps on the skip view to
 * handleSkipClick. The constructor looks up every view at once and fails if one is missing, so it
 * must run after the activity's content view is set. unbind undoes each field assignment and
 * detaches the click listener.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;
import com.cysatro.live.view.CircularProgressView;

/**
 * Binds SplashActivity's countdown, skip button, progress ring and ad image. unbind() may run
 * only once.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept so unbind can detach the skip listener after target.skipTv has already been nulled.
   */
  private View skipTvView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches from the window's decor view, which holds every view of the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.countDownTimerTv = Utils.findRequiredViewAsType(source, R.id.count_down_timer, "field 'countDownTimerTv'", TextView.class);
    // The description string only shapes the error thrown when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skipTv' and method 'handleSkipClick'");
    target.skipTv = Utils.castView(view, R.id.skip, "field 'skipTv'", TextView.class);
    skipTvView = view;
    // The debouncing listener drops a tap that follows another too quickly, so a double tap calls
    // handleSkipClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSkipClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CircularProgressView.class);
    target.splashIv = Utils.findRequiredViewAsType(source, R.id.splash_iv, "field 'splashIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling the field before clearing anything makes a second call throw instead of touching
    // views already released.
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownTimerTv = null;
    target.skipTv = null;
    target.progressBar = null;
    target.splashIv = null;

    skipTvView.setOnClickListener(null);
    skipTvView = null;
  }
}
