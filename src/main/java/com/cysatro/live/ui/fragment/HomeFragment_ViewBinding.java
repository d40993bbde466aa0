/*
 * Connects the views of a HomeFragment layout to the fragment and later disconnects them. The
 * constructor searches the given root by id and assigns five views straight into the fragment's
 * fields. It then finds sixteen clickable views, keeps each in a field here, and attaches a
 * listener that forwards a tap to a no-argument fragment handler. unbind, called once after
 * construction, clears the five fragment fields and detaches and forgets each of the sixteen
 * listeners. Unlike the HomeFragment3 binding, nothing is read from resources.
 */
package com.cysatro.live.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysatro.live.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * These sixteen view fields exist only so unbind can reach the views whose listeners were set in
   * the constructor.
   */
  private View majorParkMgrTv;

  private View majorVipMgrTv;

  private View majorCodeTv;

  private View majorMoreLl;

  private View parkNearTv;

  private View parkAppointmentTv;

  private View parkRentTv;

  private View parkOtherTv;

  private View recommendView;

  private View venueCode;

  private View venueMsg;

  private View communityManagement;

  private View communityService;

  private View communityPayment;

  private View communityRepair;

  private View navigationIv;

  /**
   * All lookups search source, not the fragment, so the fragment's layout must already be inflated
   * into source before this runs.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws IllegalStateException with the quoted field
    // name, stopping binding before any click listener below is set.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
    target.rangeTv = Utils.findRequiredViewAsType(source, R.id.range_tv, "field 'rangeTv'", TextView.class);
    target.parkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv, "field 'parkNameTv'", TextView.class);
    // The quoted handler name is used only to build the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.major_park_mgr_tv, "method 'handleMajorParkMgrClick'");
    majorParkMgrTv = view;
    // The debouncing listener shares one enable flag across all instances, so after a tap any
    // other bound view ignores taps until the main thread re-enables it on its next pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMajorParkMgrClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.major_vip_mgr_tv, "method 'handleMajorVipMgrClick'");
    majorVipMgrTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMajorVipMgrClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.major_code_tv, "method 'handleMajorCodeMgrClick'");
    majorCodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMajorCodeMgrClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.major_more_ll, "method 'handleMajorMoreClick'");
    majorMoreLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMajorMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_near_tv, "method 'handleParkNearClick'");
    parkNearTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkNearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_appointment_tv, "method 'handleParkAppointmentClick'");
    parkAppointmentTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkAppointmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_rent_tv, "method 'handleParkRentClick'");
    parkRentTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkRentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_other_tv, "method 'handleParkOtherClick'");
    parkOtherTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkOtherClick();
      }
    });
    // The same id is bound in the HomeFragment3 binding, but here it calls HomeFragment's handler.
    view = Utils.findRequiredView(source, R.id.recommend_view, "method 'handleRecommendClick'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRecommendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.venue_code, "method 'handleVenueCodeClick'");
    venueCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVenueCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.venue_msg, "method 'handleVenueMsgClick'");
    venueMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleVenueMsgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.community_management, "method 'handleCommunityManagementClick'");
    communityManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommunityManagementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.community_service, "method 'handleCommunityServiceClick'");
    communityService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommunityServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.community_payment, "method 'handleCommunityPaymentClick'");
    communityPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommunityPaymentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.community_repair, "method 'handleCommunityRepairClick'");
    communityRepair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommunityRepairClick();
      }
    });
    // Bound last; if this lookup throws, the listeners above are already set, but this binding
    // object is never returned, so unbind cannot remove them.
    view = Utils.findRequiredView(source, R.id.navigation_iv, "method 'handleNavigationIv'");
    navigationIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNavigationIv();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be nulled first, making a second call fail
    // at the check below.
    HomeFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five fragment fields set by the constructor are reset; the fragment's other state
    // is untouched.
    target.banner = null;
    target.rateTv = null;
    target.distanceTv = null;
    target.rangeTv = null;
    target.parkNameTv = null;

    // Each anonymous listener holds the final target captured in the constructor. Removing it
    // breaks the link from the view back to the fragment before this object drops its own view
    // reference.
    majorParkMgrTv.setOnClickListener(null);
    majorParkMgrTv = null;
    majorVipMgrTv.setOnClickListener(null);
    majorVipMgrTv = null;
    majorCodeTv.setOnClickListener(null);
    majorCodeTv = null;
    majorMoreLl.setOnClickListener(null);
    majorMoreLl = null;
    parkNearTv.setOnClickListener(null);
    parkNearTv = null;
    parkAppointmentTv.setOnClickListener(null);
    parkAppointmentTv = null;
    parkRentTv.setOnClickListener(null);
    parkRentTv = null;
    parkOtherTv.setOnClickListener(null);
    parkOtherTv = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    venueCode.setOnClickListener(null);
    venueCode = null;
    venueMsg.setOnClickListener(null);
    venueMsg = null;
    communityManagement.setOnClickListener(null);
    communityManagement = null;
    communityService.setOnClickListener(null);
    communityService = null;
    communityPayment.setOnClickListener(null);
    communityPayment = null;
    communityRepair.setOnClickListener(null);
    communityRepair = null;
    // Views are released in the same order they were bound; the order has no effect because each
    // pair of steps is independent.
    navigationIv.setOnClickListener(null);
    navigationIv = null;
  }
}
