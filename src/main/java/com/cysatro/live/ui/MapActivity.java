/*
 * Finds car parks near the device. It asks LocationProvider for a location, then pages through the
 * nearby endpoint into one list that feeds both the RecyclerView and the map markers. A marker or
 * a row fills the information card, and the card's park (dataBean) is what the status and
 * navigation buttons act on. Refresh and load more both end in loadParks, which needs a location.
 * The map view gets its lifecycle forwarded from the activity's own callbacks.
 */
package com.cysatro.live.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cysatro.live.R;
import com.cysatro.live.api.CysaTroService;
import com.cysatro.live.bean.ParkBean;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.ui.adapter.BaseViewHolder;
import com.cysatro.live.ui.adapter.PAdapter;
import com.cysatro.live.ui.dialog.NavigationDialog;
import com.cysatro.live.utils.DistanceUtil;
import com.cysatro.live.utils.LocationProvider;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.TimeUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 附近停车场：地图标记和列表（分页），搜索，停车场信息卡片，导航
 */
public class MapActivity extends BaseActivity {

    /**
     * Rows asked for per request.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.map_app)
    ImageView mapApp;
    @BindView(R.id.map_list)
    ImageView mapList;
    @BindView(R.id.app_view)
    View appView;
    @BindView(R.id.list_view)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.total_tv)
    TextView totalTv;
    @BindView(R.id.space_tv)
    TextView spaceTv;
    @BindView(R.id.park_status)
    TextView parkStatusTv;
    @BindView(R.id.time_range_tv)
    TextView timeRangeTv;
    @BindView(R.id.cost_tv)
    TextView costTv;
    @BindView(R.id.park_name_tv)
    TextView parkNameTv;
    @BindView(R.id.park_address_tv)
    TextView parkAddressTv;

    /**
     * Stays null until the first location arrives; loadParks refuses to run without it.
     */
    AMap aMap;
    AMapLocation location;
    PAdapter<ParkBean.ResultsBean.DataBean> adapter;
    /**
     * The park on the card; null until one is picked.
     */
    ParkBean.ResultsBean.DataBean dataBean;
    /**
     * Sent as parkName; empty until a search is made.
     */
    String keyword = "";
    /**
     * Index of the last page loaded successfully; load more asks for page + 1.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        // The map view gets the saved state here, and onResume, onPause and onDestroy below
        // forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Each marker carries its park as its object, set in showMarkers; returning true marks the
        // click as handled.
        aMap.setOnMarkerClickListener(marker -> {
            showPark((ParkBean.ResultsBean.DataBean) marker.getObject());
            return true;
        });

        adapter = new PAdapter<>(R.layout.item_map_park, it -> new ParkViewHolder(it));
        // Starts empty; loadParks then clears or extends this same list in place.
        adapter.setData(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Pull to refresh reloads page 0, and load more asks for the page after the last one
        // loaded.
        smartRefreshLayout.setOnRefreshListener(layout -> loadParks(0));
        smartRefreshLayout.setOnLoadMoreListener(layout -> loadParks(page + 1));
        // Stays off until a response reports a next page.
        smartRefreshLayout.setEnableLoadMore(false);

        // The screen opens in map mode.
        handleAppClick();
        requestLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void requestLocation() {
        // Disposed in onDestroy through addDisposable. Each location stored replaces the previous
        // one and reloads page 0. An error, or completion without any location, shows a toast
        // instead.
        addDisposable(LocationProvider.getInstance()
                .requestLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    location = l;
                    loadParks(0);
                }, throwable -> toast("无法获取当前位置"), () -> {
                    if (location == null) {
                        toast("无法获取当前位置");
                    }
                }));
    }

    /**
     * 加载第 page 页（从 0 开始），第 0 页替换列表，之后的页追加
     */
    private void loadParks(int page) {
        // Stops the refresh indicators even here, so a pull without a location does not keep
        // spinning.
        if (location == null) {
            finishLoading();
            toast("无法获取当前位置");
            return;
        }
        addDisposable(Repository.getService(CysaTroService.class)
                .queryNearbylist(keyword, page, PAGE_SIZE, location.getLongitude(), location.getLatitude())
                .compose(RxUtils.schedulers())
                .subscribe(parkBean -> {
                    // Stopped before the checks, so both success and failure leave the indicators
                    // idle.
                    finishLoading();
                    ParkBean.ResultsBean results = parkBean.getResults();
                    // The outer code and the code inside results must both be 200. With an outer
                    // 200 and a results code of 500 carrying msg "x", the toast shows "x"; with no
                    // message, a fixed text is shown instead.
                    if (results == null || !Objects.equals(parkBean.getCode(), 200) || !Objects.equals(results.getCode(), 200)) {
                        toast(results == null || results.getMsg() == null ? "加载停车场失败" : results.getMsg());
                        return;
                    }
                    // Null data counts as an empty page, so page 0 still clears the old rows.
                    List<ParkBean.ResultsBean.DataBean> data = results.getData() == null ? new ArrayList<>() : results.getData();
                    if (page == 0) {
                        adapter.getList().clear();
                    }
                    adapter.getList().addAll(data);
                    adapter.notifyDataSetChanged();
                    // Recorded only after success, so a failed load more asks for the same page
                    // next time.
                    this.page = page;
                    ParkBean.ResultsBean.PageInfoBean pageInfo = results.getPageInfo();
                    // A missing pageInfo or a null next-page flag turns load more off.
                    smartRefreshLayout.setEnableLoadMore(pageInfo != null && Boolean.TRUE.equals(pageInfo.getNextPage()));
                    // Markers are rebuilt from every page loaded so far.
                    showMarkers();
                }, throwable -> {
                    finishLoading();
                    toast("加载停车场失败");
                }));
    }

    private void finishLoading() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    private void showMarkers() {
        // Removes all markers before re-adding them, so parks dropped by a refresh vanish from the
        // map.
        aMap.clear();
        for (ParkBean.ResultsBean.DataBean park : adapter.getList()) {
            // Parks without coordinates appear in the list but get no marker.
            if (park.getParkLatitude() == null || park.getParkLongitude() == null) {
                continue;
            }
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(park.getParkLatitude(), park.getParkLongitude()))
                    .title(park.getParkName()));
            marker.setObject(park);
        }
    }

    /**
     * 停车场信息卡片
     */
    private void showPark(ParkBean.ResultsBean.DataBean park) {
        dataBean = park;
        parkNameTv.setText(park.getParkName());
        parkAddressTv.setText(park.getDetailedAddress());
        totalTv.setText("总车位 " + number(park.getParkSpaceTotal()));
        spaceTv.setText("空车位 " + number(park.getParkSpaceOpen()));
        timeRangeTv.setText(TimeUtil.toParkTime(park.getOpenTimeStart()) + " ~ " + TimeUtil.toParkTime(park.getOpenTimeEnd()));
        costTv.setText(park.getParkChargeStandard() + "元/小时");
        parkStatusTv.setText(parkStatus(park));
    }

    /**
     * A null count shows as "--".
     */
    private static String number(Integer value) {
        return value == null ? "--" : String.valueOf(value);
    }

    /**
     * More than zero open spaces reads as free, zero or fewer as full, and an unknown count as
     * "--".
     */
    private static String parkStatus(ParkBean.ResultsBean.DataBean park) {
        if (park.getParkSpaceOpen() == null) {
            return "--";
        }
        return park.getParkSpaceOpen() > 0 ? "有空位" : "已满";
    }

    /**
     * Also called directly from onCreate to set the starting mode.
     */
    @OnClick(R.id.map_app)
    void handleAppClick() {
        showMap(true);
    }

    @OnClick(R.id.map_list)
    void handleListClick() {
        showMap(false);
    }

    /**
     * Shows either the map panel or the list and selects the matching icon, so exactly one of the
     * two is selected.
     */
    private void showMap(boolean map) {
        appView.setVisibility(map ? View.VISIBLE : View.GONE);
        smartRefreshLayout.setVisibility(map ? View.GONE : View.VISIBLE);
        mapApp.setSelected(map);
        mapList.setSelected(!map);
    }

    @OnClick(R.id.search_vv)
    void handleSearchClick() {
        // Trimmed first. A blank search sends an empty name and reloads from page 0.
        keyword = mSearchEt.getText().toString().trim();
        loadParks(0);
    }

    @OnClick({R.id.park_status, R.id.park_status_ll})
    void handleParkStatus() {
        if (dataBean == null) {
            toast("请先选择停车场");
            return;
        }
        toast(dataBean.getParkName() + "：" + parkStatus(dataBean) + "，空车位 " + number(dataBean.getParkSpaceOpen()));
    }

    @OnClick(R.id.navigation_iv)
    void handleNavigationIv() {
        // The dialog needs both coordinates, so a park missing either one gets a toast instead.
        if (dataBean == null || dataBean.getParkLatitude() == null || dataBean.getParkLongitude() == null) {
            toast("没有正确的位置信息");
            return;
        }
        NavigationDialog dialog = new NavigationDialog(this, dataBean.getDetailedAddress(),
                dataBean.getParkLatitude(), dataBean.getParkLongitude());
        dialog.show();
    }

    /**
     * An inner class, so it reads the activity's location for distances and calls showPark on
     * clicks.
     */
    class ParkViewHolder extends BaseViewHolder<ParkBean.ResultsBean.DataBean> {
        TextView nameTv;
        TextView addressTv;
        TextView distanceTv;
        TextView spaceTv;

        ParkViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_park_name);
            addressTv = itemView.findViewById(R.id.item_park_address);
            distanceTv = itemView.findViewById(R.id.item_park_distance);
            spaceTv = itemView.findViewById(R.id.item_park_space);
        }

        @Override
        public void update(ParkBean.ResultsBean.DataBean data) {
            nameTv.setText(data.getParkName());
            addressTv.setText(data.getDetailedAddress());
            if (data.getParkLatitude() == null || data.getParkLongitude() == null) {
                distanceTv.setText("--km");
            } else {
                // location is non-null here, because rows only come from loadParks, which returns
                // early without it.
                distanceTv.setText(DistanceUtil.getDistanceStr(location.getLongitude(), location.getLatitude(),
                        data.getParkLongitude(), data.getParkLatitude()));
            }
            spaceTv.setText("空车位 " + number(data.getParkSpaceOpen()));
            // The listener is set on every bind, so a recycled row opens the park it now shows.
            itemView.setOnClickListener(v -> showPark(data));
        }
    }
}
