/*
 * Home screen on the fragment_home2 layout that follows the same flow as HomeFragment. After
 * binding, it loads advert images into the banner, requests coarse location, queries nearby parks
 * and shows the first one as the recommendation. That park and the location feed the distance text
 * and the navigation dialog. Its tiles open member-keyed portal pages or fixed external pages in
 * WebViewActivity, start the map screen, or open the phone dialer. Every subscription is handed to
 * BaseFragment's addDisposable for disposal in onDestroy.
 */
package com.cysatro.live.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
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

public class HomeFragment2 extends BaseFragment {

    /**
     * Bound by ButterKnife in onViewCreated; null until then, so callbacks must not run earlier.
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
     * Last location delivered to loadParks; refreshRecommend needs it for the distance.
     */
    AMapLocation location;
    /**
     * The displayed park; it is null until a park query succeeds with data, and handleNavigationIv
     * relies on that.
     */
    ParkBean.ResultsBean.DataBean dataBean;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede the requests below because their callbacks write to these bound views.
        ButterKnife.bind(this, view);

        // Title only; back, more and close icons are hidden.
        initActionBar("汇生活", false, false, false);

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
        // The banner observes this fragment's lifecycle from here on.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new RectangleIndicator(getContext()));
    }


    private void requestPermissions() {
        rxPermissions = new RxPermissions(getActivity());
        // The permission result is flatMapped into a location request and observed on the main
        // thread before loadParks. Errors from either step are logged with Logger.d instead of
        // going unhandled.
        Disposable subscribe = rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .flatMap(aBoolean -> LocationProvider.getInstance().requestLocation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadParks, throwable -> Logger.d(throwable.getMessage()));

        addDisposable(subscribe);
    }


    private void loadParks(AMapLocation location) {
        Disposable subscribe = Repository.getService(CysaTroService.class).queryNearbylist("", 0, 20, location.getLongitude(), location.getLatitude())
                .compose(RxUtils.schedulers())
                .subscribe(parkBean -> {
                    Logger.d("load park success");
                    // Requires outer and results codes of 200 and at least one park. Only the
                    // first park is shown, and any other reply leaves the current texts untouched.
                    if (parkBean.getCode() == 200 && parkBean.getResults().getCode() == 200 && !parkBean.getResults().getData().isEmpty()) {
                        ParkBean.ResultsBean.DataBean dataBean = parkBean.getResults().getData().get(0);
                        refreshRecommend(dataBean);
                    }
                }, throwable -> {
                    Logger.d("load park failure");
                    Logger.d(throwable.getMessage());
                });
        // Kept in a field because refreshRecommend reads the location from here.
        this.location = location;
        addDisposable(subscribe);
    }

    private void refreshRecommend(ParkBean.ResultsBean.DataBean dataBean) {
        // If the location or either park coordinate is missing, "--km" is shown instead of a
        // distance.
        if (location != null && dataBean.getParkLatitude() != null && dataBean.getParkLongitude() != null) {
            distanceTv.setText(DistanceUtil.getDistanceStr(location.getLongitude(),
                    location.getLatitude(),
                    dataBean.getParkLongitude(),
                    dataBean.getParkLatitude()));
        } else {
            distanceTv.setText("--km");
        }
        // The charge standard is shown with a per-hour unit. Opening hours are two
        // TimeUtil-formatted times joined with " ~ ".
        rateTv.setText(dataBean.getParkChargeStandard() + "元/小时");
        rangeTv.setText(TimeUtil.toParkTime(dataBean.getOpenTimeStart()) + " ~ " + TimeUtil.toParkTime(dataBean.getOpenTimeEnd()));
        parkNameTv.setText(dataBean.getParkName());

        // Recorded last so the navigation dialog uses exactly the park being displayed.
        this.dataBean = dataBean;
    }

    @OnClick(R.id.navigation_iv)
    public void handleNavigationIv() {
        // Opens the dialog only with a shown park and both coordinates; otherwise it shows a
        // no-valid-location toast.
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

    @OnClick(R.id.home_v_car)
    public void handleHomeVCarClick() {
        // Member key goes into the id parameter; a null key would be concatenated as "null".
        String url =  "http://portal.example:9080/module/parkingFee.html?id="+ Cache.getMemberKey();
        WebViewActivity.start(getActivity(), url);
    }

    @OnClick(R.id.home_v_pay)
    public void handleHomeVPayClick() {
        String url =  "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?CCB_IBSVersion=V6&TXCODE=MMZF08&Crdt_TpCd=&Crdt_No=&Cst_AccNo_ShrtNm=&Sign_MblPh_No=";
        // Opens an external payment page with a fixed title; no member key is added to this URL.
        WebViewActivity.start(getActivity(), url,"无感支付");
    }

    @OnClick(R.id.home_v_park)
    public void handleHomeVParkClick() {
        Intent intent = new Intent(getContext(), MapActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.home_v_rent)
    public void handleHomeVRentClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/carRental.html?id="+ Cache.getMemberKey());
    }

    @OnClick(R.id.home_v_swim)
    public void handleHomeVSwimClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/commodityList.html?id="+ Cache.getMemberKey());
    }

    @OnClick(R.id.home_v_swim_info)
    public void handleHomeVSwimInfoClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/natatorium.html?id="+ Cache.getMemberKey());
    }

    @OnClick(R.id.home_v_learn)
    public void handleHomeVLearnClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/curriculum.html?id="+ Cache.getMemberKey());
    }

    @OnClick(R.id.home_v_road)
    public void handleHomeVRoadClick() {
        // External page with a fixed title; no member key is appended.
        WebViewActivity.start(getActivity(), "https://mr.baidu.com/r/lkXUXKGvfO?f=cp&u=09fc83fcce07dcd4", "路况大数据");
    }

    @OnClick(R.id.home_v_wash)
    public void handleHomeVWashClick() {
        WebViewActivity.start(getActivity(), "https://mr.baidu.com/r/lkYdx20why?f=cp&u=fc146328e5bde9bb", "快速洗车");
    }

    @OnClick(R.id.fun_city)
    public void handleFunCityClick() {
        // Adds type=1 after the member key; both values are carried in the query string.
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/moreList.html?id="+ Cache.getMemberKey() + "&type=1");
    }

    @OnClick(R.id.phone)
    public void handlePhoneClick() {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + "0000-0000000"));
        startActivity(intent);
    }

    private void getAdvert() {
        // Fixed query arguments, unwrapped to AdContent by RxUtils.data(). Images keep the content
        // list's order, and failures are ignored.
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
                        // The position indexes the content list directly, which matches because
                        // the images were mapped from it in order.
                        AdContent.ContentBean contentBean = adContent.getContent().get(position);
                    });
                }, throwable -> {
                    // do nothing
                });
        addDisposable(subscribe);
    }

    /**
     * Builds center-cropped, full-size ImageViews as banner pages and fills each one with Glide
     * from its URL.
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
            // Glide is bound to this fragment rather than its activity, so loads follow the
            // fragment's lifecycle.
            Glide.with(HomeFragment2.this).load(data).into(holder.imageView);
        }
    }
}
