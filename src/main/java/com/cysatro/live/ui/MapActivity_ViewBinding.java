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

  private View view7f090171;

  private View view7f090172;

  private View view7f0901c6;

  private View view7f09021d;

  private View view7f0901c7;

  private View view7f09019e;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.map_app, "field 'mapApp' and method 'handleAppClick'");
    target.mapApp = Utils.castView(view, R.id.map_app, "field 'mapApp'", ImageView.class);
    view7f090171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_list, "field 'mapList' and method 'handleListClick'");
    target.mapList = Utils.castView(view, R.id.map_list, "field 'mapList'", ImageView.class);
    view7f090172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleListClick();
      }
    });
    target.appView = Utils.findRequiredView(source, R.id.app_view, "field 'appView'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'totalTv'", TextView.class);
    target.spaceTv = Utils.findRequiredViewAsType(source, R.id.space_tv, "field 'spaceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.park_status, "field 'parkStatusTv' and method 'handleParkStatus'");
    target.parkStatusTv = Utils.castView(view, R.id.park_status, "field 'parkStatusTv'", TextView.class);
    view7f0901c6 = view;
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
    view = Utils.findRequiredView(source, R.id.search_vv, "method 'handleSearchClick'");
    view7f09021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_status_ll, "method 'handleParkStatus'");
    view7f0901c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleParkStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_iv, "method 'handleNavigationIv'");
    view7f09019e = view;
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

    view7f090171.setOnClickListener(null);
    view7f090171 = null;
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f09021d.setOnClickListener(null);
    view7f09021d = null;
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
    view7f09019e.setOnClickListener(null);
    view7f09019e = null;
  }
}
