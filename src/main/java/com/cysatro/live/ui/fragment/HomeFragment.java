/*
 * Home screen that, once its view exists, binds views, loads advert images into a banner and asks
 * for coarse location. That location drives a nearby-park query, and the first park returned is
 * shown as the recommended park. The fields location and dataBean keep the last location and the
 * displayed park, so the distance text and the navigation dialog agree with what is on screen.
 * Most tiles open a web page in WebViewActivity with the cached member key as the id parameter,
 * start another activity, or show a placeholder toast. All subscriptions go through addDisposable.
 */
package com.cysatro.live.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.cysatro.live.R;
import com.cysatro.live.api.CysaTroService;
import com.cysatro.live.api.UserService;
import com.cysatro.live.bean.ParkBean;
import com.cysatro.live.bean.resp.AdContent;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.ui.CommentActivity;
import com.cysatro.live.ui.ExtensionActivity;
import com.cysatro.live.ui.MapActivity;
import com.cysatro.live.ui.WebViewActivity;
import com.cysatro.live.ui.dialog.NavigationDialog;
import com.cysatro.live.utils.DistanceUtil;
import com.cysatro.live.utils.LocationProvider;
import com.cysatro.live.utils.Logger;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.TimeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.stream.Collectors;

public class HomeFragment extends BaseFragment {

    /**
     * Injected by ButterKnife in onViewCreated; these view fields are null before binding.
     */
    @BindView(R.id.banner)
    Banner<String, ImageAdapter> banner;
    @BindView(R.id.distance_tv)
    TextView distanceTv;
    @BindView(R.id.rate_tv)
    TextView rateTv;
    @BindView(R.id.range_tv)
    TextView rangeTv;
    @BindView(R.id.park_name_tv)
    TextView parkNameTv;

    RxPermissions rxPermissions;
    /**
     * Location passed to the last loadParks call; refreshRecommend reads it to compute the
     * distance text.
     */
    AMapLocation location;
    /**
     * Park currently shown as the recommendation; stays null until a query returns a usable
     * result, and the navigation button checks it.
     */
    ParkBean.ResultsBean.DataBean dataBean;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the requests below, whose callbacks write to the bound views.
        ButterKnife.bind(this, view);

        // Only the title is set; back, more and close are all hidden on this screen.
        initActionBar("汇生活", false, false, false);

        // The advert request starts before the banner is configured; its callback later sets the
        // adapter and click listener on the bound banner.
        getAdvert();
        initBanner();
        requestPermissions();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initBanner() {
        // Registers this fragment as the banner's lifecycle owner, so the banner follows the
        // fragment's lifecycle.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new RectangleIndicator(getContext()));
    }

    @OnClick(R.id.major_park_mgr)
    public void handleMajorParkMgrClick() {
        // Sends addIntegral with the member key and a fixed "6". The reply is reduced by
        // RxUtils.optional(), and the user only sees a success or failure toast.
        addDisposable(Repository.getService(UserService.class).addIntegral(Cache.getMemberKey(),"6")
                .compose(RxUtils.schedulers())
                .compose(RxUtils.optional())
                .subscribe(optional -> {
                    toast("签到成功");
                }, throwable -> {
                    toast("签到失败");
                }));
    }

    @OnClick(R.id.major_vip_mgr)
    public void handleMajorVipMgrClick() {
        // The member key is concatenated into the id query parameter. A null key would become the
        // text "null" through Java string concatenation.
        String url = "http://portal.example:9080/module/membershipCardList.html?id=" + Cache.getMemberKey();
        WebViewActivity.start(getActivity(), url);
    }

    @OnClick(R.id.major_code_mgr)
    public void handleMajorCodeMgrClick() {
        String url =  "http://portal.example:9080/module/parkingFee.html?id="+ Cache.getMemberKey();
        WebViewActivity.start(getActivity(), url);
    }

    @OnClick(R.id.major_more)
    public void handleMajorMoreClick() {
        String url =  "http://portal.example:9080/module/systemAnnouncement.html?id="+ Cache.getMemberKey();
        WebViewActivity.start(getActivity(), url);
    }

    @OnClick(R.id.park_near)
    public void handleParkNearClick() {
        // Same destination as the recommend entry: the map screen with nearby parks.
        Intent intent = new Intent(getContext(), MapActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.park_appointment)
    public void handleParkAppointmentClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/reserve.html?id=" + Cache.getMemberKey());
    }

    @OnClick(R.id.park_rent)
    public void handleParkRentClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/carRental.html?id="+ Cache.getMemberKey());
    }

    @OnClick(R.id.park_other)
    public void handleParkOtherClick() {
        Intent intent = new Intent(getContext(), ExtensionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.recommend_enter)
    public void handleRecommendClick() {
        Intent intent = new Intent(getContext(), MapActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.venue_code)
    public void handleVenueCodeClick() {
        Intent intent = new Intent(getContext(), CommentActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.venue_msg)
    public void handleVenueMsgClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/natatorium.html?id="+ Cache.getMemberKey());
    }

    @OnClick(R.id.community_management)
    public void handleCommunityManagementClick() {
        // The four community tiles only show an under-development toast.
        toast("正在开发中...");
    }

    @OnClick(R.id.community_service)
    public void handleCommunityServiceClick() {
        toast("正在开发中...");
    }


    @OnClick(R.id.community_payment)
    public void handleCommunityPaymentClick() {
        toast("正在开发中...");
    }

    @OnClick(R.id.community_repair)
    public void handleCommunityRepairClick() {
        toast("正在开发中...");
    }

    private void requestPermissions() {
        rxPermissions = new RxPermissions(getActivity());
        // Each permission result is flatMapped into a location request. observeOn brings the
        // location back to the main thread before loadParks, because that path ends in view
        // updates.
        Disposable subscribe = rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .flatMap(aBoolean -> LocationProvider.getInstance().requestLocation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadParks);

        addDisposable(subscribe);
    }


    private void loadParks(AMapLocation location) {
        // The response is shown only when both the outer code and the results code are 200 and the
        // data list is non-empty; then only element 0 is displayed. For example, an outer 200 with
        // a results code of 500 leaves the previous texts as they were. A failure is only logged.
        Disposable subscribe = Repository.getService(CysaTroService.class).queryNearbylist("", 0, 20, location.getLongitude(), location.getLatitude())
                .compose(RxUtils.schedulers())
                .subscribe(parkBean -> {
                    Logger.d("load park success");
                    if (parkBean.getCode() == 200 && parkBean.getResults().getCode() == 200 && !parkBean.getResults().getData().isEmpty()) {
                        ParkBean.ResultsBean.DataBean dataBean = parkBean.getResults().getData().get(0);
                        refreshRecommend(dataBean);
                    }
                }, throwable -> {
                    Logger.d("load park failure");
                    Logger.d(throwable.getMessage());
                });
        // Stored for refreshRecommend, which reads this field instead of receiving the location as
        // an argument.
        this.location = location;
        addDisposable(subscribe);
    }

    private void refreshRecommend(ParkBean.ResultsBean.DataBean dataBean) {
        // Distance needs the user location and both park coordinates. If any is missing, the
        // "--km" placeholder is shown instead of a computed value.
        if (location != null && dataBean.getParkLatitude() != null && dataBean.getParkLongitude() != null) {
            distanceTv.setText(DistanceUtil.getDistanceStr(location.getLongitude(),
                    location.getLatitude(),
                    dataBean.getParkLongitude(),
                    dataBean.getParkLatitude()));
        } else {
            distanceTv.setText("--km");
        }
        // Rate is the charge standard with a per-hour unit appended. The range joins the start and
        // end opening times, each formatted by TimeUtil, with " ~ ".
        rateTv.setText(dataBean.getParkChargeStandard() + "元/小时");
        rangeTv.setText(TimeUtil.toParkTime(dataBean.getOpenTimeStart()) + " ~ " + TimeUtil.toParkTime(dataBean.getOpenTimeEnd()));
        parkNameTv.setText(dataBean.getParkName());

        // Saved after the texts are set, so the navigation button always targets the park on
        // screen.
        this.dataBean = dataBean;
    }

    @OnClick(R.id.navigation_iv)
    public void handleNavigationIv() {
        // Navigation needs a shown park with both coordinates; otherwise the user gets a toast
        // saying there is no valid location.
        if (dataBean != null && dataBean.getParkLongitude() != null && dataBean.getParkLatitude() != null) {
            NavigationDialog dialog = new NavigationDialog(getActivity(),
                    dataBean.getDetailedAddress(),
                    dataBean.getParkLatitude(),
                    dataBean.getParkLongitude());
            dialog.show();
        } else {
            toast("没有正确的位置信息");
        }
    }

    private void getAdvert() {
        // Fixed query arguments; RxUtils.data() unwraps the AdContent. Each entry's adImg is
        // mapped in order, so banner position i matches content entry i. Errors are ignored and
        // the banner keeps no adapter.
        Disposable subscribe = Repository.getService(UserService.class).getAdByTerm(2, 4, 1, 1, 100)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.<AdContent>data())
                .subscribe(adContent -> {
                    List<String> collect = adContent.getContent()
                            .stream()
                            .map(AdContent.ContentBean::getAdImg)
                            .collect(Collectors.toList());

                    banner.setAdapter(new ImageAdapter(collect));
                    banner.setOnBannerListener((data, position) -> {
                        // Indexing the content list by banner position works because the image
                        // list was built from that same list in the same order.
                        AdContent.ContentBean contentBean = adContent.getContent().get(position);
                    });
                }, throwable -> {
                    // do nothing
                });
        addDisposable(subscribe);
    }

    /**
     * Each banner page is a full-size, center-cropped ImageView; onBindView loads the page's image
     * URL into it with Glide.
     */
    class ImageAdapter extends BannerImageAdapter<String> {

        public ImageAdapter(List<String> data) {
            super(data);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerImageHolder(imageView);
        }

        @Override
        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
            // Glide is bound to the host activity here, so image loads follow the activity's
            // lifecycle rather than the fragment's.
            Glide.with(getActivity()).load(data).into(holder.imageView);
        }
    }
}
