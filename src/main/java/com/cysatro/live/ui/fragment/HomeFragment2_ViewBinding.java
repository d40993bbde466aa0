/*
 * Wires a HomeFragment2 to its layout: the constructor looks up five display widgets by resource
 * id and stores them straight into the fragment's fields, then finds eleven clickable views and
 * attaches a listener to each that calls one fragment handler. The binding keeps its own
 * references to those clickable views so that unbind can detach their listeners later. The
 * constructor must run once against an inflated layout, and unbind may run only once afterwards; a
 * second unbind throws.
 */
package com.cysatro.live.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;
import com.youth.banner.Banner;

public class HomeFragment2_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bindings are live; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private HomeFragment2 target;

  /**
   * Each of these fields exists only so unbind can reach the view again and clear its click
   * listener; the fragment itself never sees them.
   */
  private View navigationIvView;

  private View idHomeVCarView;

  private View idHomeVPayView;

  private View idHomeVParkView;

  private View idParkRentView;

  private View idSwimServiceView;

  private View idVSwimInfoView;

  private View idVLearnView;

  private View idHomeVRoadView;

  private View idHomeVWashView;

  private View funVCarTitleView;

  private View idPhoneView;

  /**
   * Every lookup here is required, so if the source layout lacks any of these ids the library
   * throws and names the field or method in its message, leaving the fragment partly bound.
   */
  public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
    this.target = target;

    View view;
    // Looks up the view and casts it to the given class, so a layout whose banner id is not a
    // Banner fails here rather than at first use.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
    target.rangeTv = Utils.findRequiredViewAsType(source, R.id.range_tv, "field 'rangeTv'", TextView.class);
    target.parkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv, "field 'parkNameTv'", TextView.class);
    // The local variable is reused for each clickable view in turn; each value is copied into its
    // own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.navigation_iv, "method 'handleNavigationIv'");
    navigationIvView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap fires the handler once
    // instead of opening two screens; doClick receives the tapped view but the handler takes no
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNavigationIv();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_car, "method 'handleHomeVCarClick'");
    idHomeVCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVCarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_pay, "method 'handleHomeVPayClick'");
    idHomeVPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_park, "method 'handleHomeVParkClick'");
    idHomeVParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVParkClick();
      }
    });
    // The rent view's id and its handler name differ in wording; the pairing made here is the one
    // that takes effect.
    view = Utils.findRequiredView(source, R.id.id_park_rent, "method 'handleHomeVRentClick'");
    idParkRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVRentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_swim_service, "method 'handleHomeVSwimClick'");
    idSwimServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVSwimClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_v_swim_info, "method 'handleHomeVSwimInfoClick'");
    idVSwimInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVSwimInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_v_learn, "method 'handleHomeVLearnClick'");
    idVLearnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVLearnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_road, "method 'handleHomeVRoadClick'");
    idHomeVRoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVRoadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_wash, "method 'handleHomeVWashClick'");
    idHomeVWashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVWashClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fun_v_car_title, "method 'handleFunCityClick'");
    funVCarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFunCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone, "method 'handlePhoneClick'");
    idPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePhoneClick();
      }
    });
  }

  /**
   * Releases everything the constructor set up, so the fragment and its views can be freed once
   * the fragment's view is destroyed.
   */
  @Override
  public void unbind() {
    HomeFragment2 target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the teardown means any later call fails at the check
    // above.
    this.target = null;

    // Nulls the fragment's widget fields, so code that touches them after unbind gets a
    // NullPointerException.
    target.banner = null;
    target.rateTv = null;
    target.distanceTv = null;
    target.rangeTv = null;
    target.parkNameTv = null;

    // The listener is detached before the field is cleared, because the anonymous listener holds
    // the fragment and would keep it reachable through the view.
    navigationIvView.setOnClickListener(null);
    navigationIvView = null;
    idHomeVCarView.setOnClickListener(null);
    idHomeVCarView = null;
    idHomeVPayView.setOnClickListener(null);
    idHomeVPayView = null;
    idHomeVParkView.setOnClickListener(null);
    idHomeVParkView = null;
    idParkRentView.setOnClickListener(null);
    idParkRentView = null;
    idSwimServiceView.setOnClickListener(null);
    idSwimServiceView = null;
    idVSwimInfoView.setOnClickListener(null);
    idVSwimInfoView = null;
    idVLearnView.setOnClickListener(null);
    idVLearnView = null;
    idHomeVRoadView.setOnClickListener(null);
    idHomeVRoadView = null;
    idHomeVWashView.setOnClickListener(null);
    idHomeVWashView = null;
    funVCarTitleView.setOnClickListener(null);
    funVCarTitleView = null;
    idPhoneView.setOnClickListener(null);
    idPhoneView = null;
  }
}
