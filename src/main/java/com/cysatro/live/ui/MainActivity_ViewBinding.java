/*
 * ButterKnife binding: the constructor looks up each view by id and writes it into MainActivity's
 * package-visible fields, and unbind sets those fields back to null. findRequiredViewAsType
 * throws, naming the quoted field, when an id is missing or the view has another type.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cysatro.live.R;

/**
 * Binds MainActivity's pager, tab bar and wallet button. unbind() may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.walletIv = Utils.findRequiredViewAsType(source, R.id.id_wallet_iv, "field 'walletIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the check above.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.walletIv = null;
  }
}
