package com.cysatro.live.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;
import com.youth.banner.Banner;

/**
 * Connects HomeFragment2's views and click handlers to the inflated layout, and releases them
 * again in unbind.
 */
public class HomeFragment2_ViewBinding implements Unbinder {
  private HomeFragment2 target;

  private View view2131297251;

  private View view2131297071;

  private View view2131297074;

  private View view2131297070;

  private View view2131297216;

  private View view2131297219;

  private View view2131297259;

  private View view2131297230;

  private View view2131297096;

  private View view2131297072;

  private View view2131297249;

  private View view2131296559;

  /**
   * Each lookup throws if the layout lacks the id or the view has the wrong type; the quoted field
   * or method name goes into that error message.
   */
  public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
    target.rangeTv = Utils.findRequiredViewAsType(source, R.id.range_tv, "field 'rangeTv'", TextView.class);
    target.parkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv, "field 'parkNameTv'", TextView.class);
    // Each clickable view is kept in its own field so unbind can detach its listener. The shared
    // local is reused for each lookup.
    view = Utils.findRequiredView(source, R.id.navigation_iv, "method 'handleNavigationIv'");
    view2131297251 = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind clears
    // it. The debouncing base drops a click that arrives while one is still pending on the main
    // thread, and that holds across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNavigationIv();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_car, "method 'handleHomeVCarClick'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVCarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_pay, "method 'handleHomeVPayClick'");
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_park, "method 'handleHomeVParkClick'");
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVParkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_park_rent, "method 'handleHomeVRentClick'");
    view2131297216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVRentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_swim_service, "method 'handleHomeVSwimClick'");
    view2131297219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVSwimClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_v_swim_info, "method 'handleHomeVSwimInfoClick'");
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVSwimInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_v_learn, "method 'handleHomeVLearnClick'");
    view2131297230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVLearnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_road, "method 'handleHomeVRoadClick'");
    view2131297096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVRoadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_home_v_wash, "method 'handleHomeVWashClick'");
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleHomeVWashClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fun_v_car_title, "method 'handleFunCityClick'");
    view2131297249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFunCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone, "method 'handlePhoneClick'");
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call fail instead of silently running again.
    HomeFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views that outlive its layout.
    target.banner = null;
    target.rateTv = null;
    target.distanceTv = null;
    target.rangeTv = null;
    target.parkNameTv = null;

    // Removing each listener breaks the reference from the view to the fragment. Each view field
    // is then cleared so this binding keeps nothing.
    view2131297251.setOnClickListener(null);
    view2131297251 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131297216.setOnClickListener(null);
    view2131297216 = null;
    view2131297219.setOnClickListener(null);
    view2131297219 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131297230.setOnClickListener(null);
    view2131297230 = null;
    view2131297096.setOnClickListener(null);
    view2131297096 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
    view2131297249.setOnClickListener(null);
    view2131297249 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
  }
}
