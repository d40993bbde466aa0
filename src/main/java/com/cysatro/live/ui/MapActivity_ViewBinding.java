/*
 * Binds MapActivity's views and click handlers. The constructor looks up each required view by id
 * under the source view, assigns it to the activity's field, and attaches debounced click
 * listeners that call the activity's handler methods. Each view that carries a listener is also
 * kept in a private field, so unbind can detach it later. unbind clears every field and listener
 * and may run only once; a second call throws IllegalStateException.
 */
package com.cysatro.live.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cysatro.live.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * Views that carry listeners are held only so unbind can remove those listeners.
   */
  private View mapAppView;

  private View mapListView;

  private View parkStatusView;

  private View searchVvView;

  private View parkStatusLlView;

  private View navigationIvView;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has a different type; the quoted text names the field
    // in that error.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    // The description names both the field and the handler, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.map_app, "field 'mapApp' and method 'handleAppClick'");
    target.mapApp = Utils.castView(view, R.id.map_app, "field 'mapApp'", ImageView.class);
    mapAppView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so the handler does not run twice for
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_list, "field 'mapList' and method 'handleListClick'");
    target.mapList = Utils.castView(view, R.id.map_list, "field 'mapList'", ImageView.class);
    mapListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleListClick();
      }
    });
    // Bound as a plain View, with no cast.
    target.appView = Utils.findRequiredView(source, R.id.app_view, "field 'appView'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'totalTv'", TextView.class);
    target.spaceTv = Utils.findRequiredViewAsType(source, R.id.space_tv, "field 'spaceTv'", TextView.class);
    // handleParkStatus is also wired to park_status_ll below, so tapping either view runs the same
    // handler.
    view = Utils.findRequiredView(source, R.id.park_status, "field 'parkStatusTv' and method 'handleParkStatus'");
    target.parkStatusTv = Utils.castView(view, R.id.park_status, "field 'parkStatusTv'", TextView.class);
    parkStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkStatus();
      }
    });
    target.timeRangeTv = Utils.findRequiredViewAsType(source, R.id.time_range_tv, "field 'timeRangeTv'", TextView.class);
    target.costTv = Utils.findRequiredViewAsType(source, R.id.cost_tv, "field 'costTv'", TextView.class);
    target.parkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv, "field 'parkNameTv'", TextView.class);
    target.parkAddressTv = Utils.findRequiredViewAsType(source, R.id.park_address_tv, "field 'parkAddressTv'", TextView.class);
    // This view has no field on the activity; it is bound only for its click handler and is kept
    // in searchVvView for unbind.
    view = Utils.findRequiredView(source, R.id.search_vv, "method 'handleSearchClick'");
    searchVvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_status_ll, "method 'handleParkStatus'");
    parkStatusLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_iv, "method 'handleNavigationIv'");
    navigationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNavigationIv();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local variable and nulls the field first, so a second unbind fails
    // fast at the check.
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mSearchEt = null;
    target.mapApp = null;
    target.mapList = null;
    target.appView = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.totalTv = null;
    target.spaceTv = null;
    target.parkStatusTv = null;
    target.timeRangeTv = null;
    target.costTv = null;
    target.parkNameTv = null;
    target.parkAddressTv = null;

    // Removing the listeners drops the anonymous classes that captured the activity, so the views
    // no longer reach it.
    mapAppView.setOnClickListener(null);
    mapAppView = null;
    mapListView.setOnClickListener(null);
    mapListView = null;
    parkStatusView.setOnClickListener(null);
    parkStatusView = null;
    searchVvView.setOnClickListener(null);
    searchVvView = null;
    parkStatusLlView.setOnClickListener(null);
    parkStatusLlView = null;
    navigationIvView.setOnClickListener(null);
    navigationIvView = null;
  }
}
