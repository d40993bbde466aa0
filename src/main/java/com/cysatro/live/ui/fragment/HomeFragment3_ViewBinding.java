/*
 * Connects the views of a HomeFragment3 layout to the fragment and later disconnects them. The
 * constructor looks up views by id under the given root. It stores thirteen of them in fields of
 * the fragment. It keeps nine more in this object after giving each a click listener that calls a
 * fragment handler. It then reads two resources through the root's context. unbind must follow the
 * constructor exactly once: it clears the fragment's view fields and removes every listener so
 * neither the views nor this object keep the fragment reachable.
 */
package com.cysatro.live.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;
import com.youth.banner.Banner;

public class HomeFragment3_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null and treats that null as the sign that bindings
   * were already cleared.
   */
  private HomeFragment3 target;

  /**
   * Clickable views are held here rather than on the fragment so that unbind can detach their
   * listeners.
   */
  private View navigationIv;

  private View idPhone;

  private View recommendView;

  private View idHomeVRent;

  private View idHomeVOrder;

  private View idHomeV3Pay;

  private View idHomeV3Road;

  private View funVCarTitle;

  private View homeV3NewsTitle;

  /**
   * source is the root view that is searched, so every id looked up below must exist somewhere
   * under it.
   */
  public HomeFragment3_ViewBinding(final HomeFragment3 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent under source. findRequiredViewAsType also fails if the view is not of the given
    // class, so a layout mismatch surfaces here at bind time rather than as a later
    // NullPointerException.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ConstraintLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
    target.rangeTv = Utils.findRequiredViewAsType(source, R.id.range_tv, "field 'rangeTv'", TextView.class);
    target.parkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv, "field 'parkNameTv'", TextView.class);
    // No class is given, so titleDeliver is stored as a plain View and any view type with this id
    // is accepted.
    target.titleDeliver = Utils.findRequiredView(source, R.id.title_deliver, "field 'titleDeliver'");
    target.advertCCIv = Utils.findRequiredViewAsType(source, R.id.home_v3_advert_cc, "field 'advertCCIv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewNews = Utils.findRequiredViewAsType(source, R.id.recycler_view_news, "field 'recyclerViewNews'", RecyclerView.class);
    target.mActionBarParent = Utils.findRequiredView(source, R.id.action_bar_parent, "field 'mActionBarParent'");
    // The quoted text names the handler and appears only in the exception message if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.navigation_iv, "method 'handleNavigationIv'");
    navigationIv = view;
    // DebouncingOnClickListener uses one enabled flag shared by all its instances and re-enables
    // it on the next main-thread pass, so a second tap on any bound view before then is dropped.
    // The clicked view passed in is ignored because the handlers take no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNavigationIv();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone, "method 'handlePhoneClick'");
    idPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_view, "method 'handleRecommendClick'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRecommendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_rent, "method 'handleRentClick'");
    idHomeVRent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_order, "method 'handleOrderlick'");
    idHomeVOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOrderlick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v3_pay, "method 'handleOrderPayClick'");
    idHomeV3Pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOrderPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v3_road, "method 'handleRoadClick'");
    idHomeV3Road = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRoadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fun_v_car_title, "method 'handleCarTitleClick'");
    funVCarTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCarTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_v3_news_title, "method 'handleNewsClick'");
    homeV3NewsTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNewsClick();
      }
    });
    // Resources are resolved through the root's context, so they follow that context's density,
    // configuration and theme.
    Context context = source.getContext();
    // getDimensionPixelSize converts the dimension to whole pixels for the current density; for
    // example, a 56dp value at density 3.0 becomes 168.
    target.mBannerHeight = context.getResources().getDimensionPixelSize(R.dimen.home_scroll_action_bar);
    // These two resource values are plain data on the fragment; unbind resets only view fields and
    // leaves them as they are.
    target.mScanDrawable = ContextCompat.getDrawable(context, R.drawable.ic_v3_zxing_scan);
  }

  @Override
  public void unbind() {
    // The target is read into a local so the instance field can be cleared before the fragment's
    // fields are reset.
    HomeFragment3 target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its view hierarchy without keeping the
    // old views alive.
    target.scrollView = null;
    target.actionBar = null;
    target.mTitleTv = null;
    target.banner = null;
    target.rateTv = null;
    target.distanceTv = null;
    target.rangeTv = null;
    target.parkNameTv = null;
    target.titleDeliver = null;
    target.advertCCIv = null;
    target.recyclerView = null;
    target.recyclerViewNews = null;
    target.mActionBarParent = null;

    // Each listener is an anonymous class that captured the fragment. It must be removed before
    // the view reference is dropped, or the view would still keep the fragment reachable.
    navigationIv.setOnClickListener(null);
    navigationIv = null;
    idPhone.setOnClickListener(null);
    idPhone = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    idHomeVRent.setOnClickListener(null);
    idHomeVRent = null;
    idHomeVOrder.setOnClickListener(null);
    idHomeVOrder = null;
    idHomeV3Pay.setOnClickListener(null);
    idHomeV3Pay = null;
    idHomeV3Road.setOnClickListener(null);
    idHomeV3Road = null;
    funVCarTitle.setOnClickListener(null);
    funVCarTitle = null;
    homeV3NewsTitle.setOnClickListener(null);
    homeV3NewsTitle = null;
  }
}
