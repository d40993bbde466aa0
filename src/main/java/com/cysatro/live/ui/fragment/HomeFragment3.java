/*
 * Drives the home screen. On view creation it binds views, starts the ad, park and news loads,
 * builds the eight-tile shortcut grid and fades the action bar as the page scrolls. Network
 * results arrive through Rx subscriptions handed to addDisposable, and most clicks open portal
 * pages in WebViewActivity with the cached member key as the id parameter. A location fix feeds
 * the nearby-park query, whose first result fills the recommend card and sets dataBean for
 * navigation. A scanned URL returns through onActivityResult, and PageEvent posts with position 0
 * reload the news list.
 */
package com.cysatro.live.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.cysatro.live.R;
import com.cysatro.live.api.CysaTroService;
import com.cysatro.live.api.UserService;
import com.cysatro.live.bean.MajorBean;
import com.cysatro.live.bean.ParkBean;
import com.cysatro.live.bean.event.PageEvent;
import com.cysatro.live.bean.resp.AdContent;
import com.cysatro.live.bean.resp.News;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.repository.Repository;
import com.cysatro.live.ui.BuyMonthlyActivity;
import com.cysatro.live.ui.MapActivity;
import com.cysatro.live.ui.WebViewActivity;
import com.cysatro.live.ui.adapter.BaseViewHolder;
import com.cysatro.live.ui.adapter.PAdapter;
import com.cysatro.live.ui.dialog.NavigationDialog;
import com.cysatro.live.ui.zxing.android.CaptureActivity;
import com.cysatro.live.utils.DistanceUtil;
import com.cysatro.live.utils.LocationProvider;
import com.cysatro.live.utils.Logger;
import com.cysatro.live.utils.NetworkUtil;
import com.cysatro.live.utils.RxUtils;
import com.cysatro.live.utils.TimeUtil;
import com.cysatro.live.view.SpaceDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment3 extends BaseFragment {

    /**
     * Gets its ImageAdapter only when the first ad request succeeds; until then only the indicator
     * is set.
     */
    @BindView(R.id.banner) Banner<String, ImageAdapter> banner;
    @BindView(R.id.home_v3_advert_cc) ImageView advertCCIv;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.action_bar_parent) View mActionBarParent;
    /**
     * Scroll distance in pixels over which the action bar goes from transparent to opaque; the
     * scroll listener divides by it.
     */
    @BindDimen(R.dimen.home_scroll_action_bar) int mBannerHeight;
    @BindView(R.id.action_bar) ConstraintLayout actionBar;
    @BindView(R.id.title_deliver) View titleDeliver;
    @BindView(R.id.title_tv) TextView mTitleTv;
    /**
     * Tinted white at start and re-tinted on every scroll change; this is the drawable handed to
     * setMoreResource.
     */
    @BindDrawable(R.drawable.ic_v3_zxing_scan) Drawable mScanDrawable;
    @BindView(R.id.recycler_view_news) RecyclerView recyclerViewNews;
    @BindView(R.id.distance_tv) TextView distanceTv;
    @BindView(R.id.park_name_tv) TextView parkNameTv;
    @BindView(R.id.range_tv) TextView rangeTv;
    @BindView(R.id.rate_tv) TextView rateTv;

    /**
     * Created in requestPermissions during onViewCreated; onMoreClick uses it, so it must not run
     * before the view exists.
     */
    RxPermissions rxPermissions;
    /**
     * Filled by initMajorCard and given to the grid adapter in initRecyclerView, which runs right
     * after it.
     */
    private List<MajorBean> majorBeans = new ArrayList<>();
    PAdapter<News.ContentBean> mNewsAdapter;
    /**
     * Matched in onActivityResult to pick out results from the scanner.
     */
    private static final int REQUEST_CODE_SCAN = 100;
    /**
     * Only its host and port are read, by isPortalUrl; the other portal links are built as
     * strings.
     */
    private static final HttpUrl PORTAL_URL = HttpUrl.get("http://portal.example:9080/");
    /**
     * Last location fix, set in loadParks; refreshRecommend reads it for the distance text and
     * shows a placeholder while it is null.
     */
    AMapLocation location;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the init calls below, since they all use the bound fields.
        ButterKnife.bind(this, view);

        initActionBar("城市停车", false, true, false);
        getAdvert();
        initBanner();
        // Also creates rxPermissions, which onMoreClick needs later.
        requestPermissions();
        initMajorCard();
        // Runs before getNews because the news callback writes into mNewsAdapter, which is created
        // here.
        initRecyclerView();
        getNews();
        initScrollView();

        // White icon and title suit the fully transparent bar at scroll 0; the scroll listener
        // recomputes both later.
        mScanDrawable.setTint(ContextCompat.getColor(getContext(), R.color.white));
        mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        setMoreResource(mScanDrawable);
        // Paired with unregister in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onMoreClick() {
        // Camera and vibrate are asked for together; the single boolean is true only when both are
        // granted, and the scanner opens only then.
        Disposable disposable = rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.VIBRATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (!granted)
                        return;
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);

                    // The scan result comes back to onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN);

                }, throwable -> {
                });
        addDisposable(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled scans reach only the super call.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // HttpUrl.get throws IllegalArgumentException on text it cannot parse as an http
                // or https URL, so the scanned text is checked first; anything that is not a URL
                // is dropped.
                if (content != null && NetworkUtil.isValidUrl(content)){
                    HttpUrl url = HttpUrl.get(content);
                    // Only portal links get the member key as an id query parameter; any other
                    // scanned URL opens unchanged.
                    if (isPortalUrl(url)) {
                        url = url.newBuilder()
                                .addQueryParameter("id", Cache.getMemberKey())
                                .build();
                    }
                    WebViewActivity.start(getActivity(), url.toString());
                }
            }
        }
    }

    /**
     * Matches on host (ignoring case) and port only; scheme and path are ignored, and HttpUrl
     * fills in the scheme default port when none is written. Example: a link to the portal host on
     * port 9080 with any path matches, while the same host on its default port does not.
     */
    private static boolean isPortalUrl(HttpUrl url) {
        return url.host().equalsIgnoreCase(PORTAL_URL.host()) && url.port() == PORTAL_URL.port();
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
        // Unregistering here rather than in onDestroy keeps registration tied to the view, so a
        // recreated view can register again without EventBus rejecting a duplicate subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Priority 1 runs this before lower-priority subscribers of the same event; main-thread
     * delivery lets getNews start from the UI thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventBus(PageEvent pageEvent) {
        if (pageEvent.getPosition() == 0) {
            getNews();
        }
    }

    private void initScrollView() {
        // Alpha 0 makes both bars fully transparent, matching the look at scroll 0.
        mActionBarParent.setBackgroundColor(Color.argb(0, 1, 1, 1));
        actionBar.setBackgroundColor(Color.argb(0, 1, 1, 1));
        titleDeliver.setAlpha(0);

        // Fade the action bar in and darken the title as the banner scrolls away
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scroll is clamped to the banner height so alpha stays in 0..1. Example: with
            // mBannerHeight 200 and scrollY 50, alpha is 0.25; at scrollY 300, y is clamped to 200
            // and alpha is 1.
            int y = scrollY > mBannerHeight ? mBannerHeight : scrollY;
            float alpha = (y * 1.0f)/mBannerHeight;
            mActionBarParent.setBackgroundColor(Color.argb(alpha, 1.0f, 1.0f, 1.0f));
            titleDeliver.setAlpha(alpha);

            actionBar.setBackgroundColor(Color.argb(alpha, 1.0f, 1.0f, 1.0f));
            // Text and icon go from white (alpha 0) through grey (0.75 at alpha 0.25) to black
            // once the bar is opaque.
            mTitleTv.setTextColor(Color.argb(1.0f, 1f - alpha, 1f - alpha, 1f - alpha));
            mScanDrawable.setTint(Color.argb(1.0f, 1f - alpha, 1f - alpha, 1f - alpha));

        });

    }

    private void initMajorCard() {
        // Each tile's action is a Runnable run by MajorViewHolder on click; the member key is read
        // at click time, not when the list is built.
        majorBeans.add(new MajorBean("停车缴费", R.drawable.ic_v3_car, () -> WebViewActivity.start(getActivity(), "http://portal.example:9080/module/parkingFee.html?id=" + Cache.getMemberKey())));
        majorBeans.add(new MajorBean("月租车", R.drawable.ic_v3_rent, () -> WebViewActivity.start(getActivity(), "http://portal.example:9080/module/carRental.html?id=" + Cache.getMemberKey())));
        majorBeans.add(new MajorBean("欠费记录", R.drawable.ic_v3_qian, () -> WebViewActivity.start(getActivity(), "http://portal.example:9080/module/arrearageRecord.html?id=" + Cache.getMemberKey())));
        majorBeans.add(new MajorBean("反向寻车", R.drawable.ic_v3_car_reverse_car, () -> WebViewActivity.start(getActivity(), "http://portal.example:9080/module/reverseCarFirst.html?id=" + Cache.getMemberKey())));
        majorBeans.add(new MajorBean("游泳服务", R.drawable.ic_v3_swim, () -> WebViewActivity.start(getActivity(), "http://portal.example:9080/module/commodityList.html?id=" + Cache.getMemberKey())));
        majorBeans.add(new MajorBean("签到", R.drawable.ic_v3_sign, () -> {
            // The sign-in tile posts addIntegral with the member key and "6"; success shows the
            // first toast, and any error shows the second.
            Disposable disposable = Repository
                    .getService(UserService.class)
                    .addIntegral(Cache.getMemberKey(), "6")
                    .compose(RxUtils.schedulers())
                    .compose(RxUtils.optional())
                    .subscribe(optional -> {
                        toast("签到成功");
                    }, throwable -> {
                        toast("今日已签到");
                    });
            addDisposable(disposable);
        }));
        majorBeans.add(new MajorBean("优惠券", R.drawable.ic_v3_disacount, () -> WebViewActivity.start(getActivity(), "http://portal.example:9080/module/couponList.html?id=" + Cache.getMemberKey())));
        majorBeans.add(new MajorBean("会员卡", R.drawable.ic_v3_vip, () -> WebViewActivity.start(getActivity(), "http://portal.example:9080/module/membershipCardList.html?id=" + Cache.getMemberKey())));
    }

    private void initRecyclerView() {

        // Four columns lay the eight tiles out in two rows; vertical scrolling is off so the outer
        // ScrollView scrolls the whole page.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        PAdapter<MajorBean> adapter = new PAdapter<MajorBean>(R.layout.item_home_v3_major, it -> new MajorViewHolder(it));
        adapter.setData(majorBeans);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerViewNews.setLayoutManager(manager);
        // Starts empty; getNews later fills it with the response content.
        mNewsAdapter = new PAdapter<News.ContentBean>(R.layout.item_home_v3_news, it -> new NewsViewHolder(it));
        recyclerViewNews.setAdapter(mNewsAdapter);
        recyclerViewNews.addItemDecoration(new SpaceDecoration());


    }

    private void initBanner() {
        // Ties the banner to this fragment's lifecycle so it follows the fragment's start and
        // stop.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new RectangleIndicator(getContext()));
    }

    private void requestPermissions() {
        rxPermissions = new RxPermissions(getActivity());
        // After the location permission dialog answers, a location fix is requested, delivered on
        // the main thread to loadParks; any failure is only logged.
        Disposable disposable = rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .flatMap(granted -> {
                    return LocationProvider.getInstance().requestLocation();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> {
                            loadParks(location);
                        }, throwable -> Logger.d(throwable.getMessage())
                );
        addDisposable(disposable);
    }

    private void loadParks(AMapLocation location) {
        // Asks for parks near the fix's longitude and latitude; a failure is only logged and
        // leaves the recommend card as the layout set it.
        Disposable disposable = Repository
                .getService(CysaTroService.class)
                .queryNearbylist("", 0, 20, location.getLongitude(), location.getLatitude())
                .compose(RxUtils.schedulers())
                .subscribe(info -> {
                    Logger.d("load park success");
                    // Both the outer and inner codes must be 200 and the list non-empty; only the
                    // first park is shown.
                    if (info.getCode() == 200 && info.getResults().getCode() == 200 && !info.getResults().getData().isEmpty()) {
                        refreshRecommend(info.getResults().getData().get(0));
                    }
                }, throwable -> {
                    Logger.d("load park failure");
                    Logger.d(throwable.getMessage());
                });
        // Stored so refreshRecommend can compute the distance from the same fix the query used.
        this.location = location;
        addDisposable(disposable);
    }

    /**
     * Park shown in the recommend card; null until refreshRecommend first runs, which
     * handleNavigationIv checks.
     */
    ParkBean.ResultsBean.DataBean dataBean;

    private void refreshRecommend(ParkBean.ResultsBean.DataBean data) {

        // A placeholder distance is shown when there is no fix or the park lacks coordinates.
        if (location == null || data.getParkLatitude() == null || data.getParkLongitude() == null) {
            distanceTv.setText("--km");
        } else {
            // DistanceUtil takes longitude before latitude for both points.
            distanceTv.setText("距您" + DistanceUtil.getDistanceStr(location.getLongitude(), location.getLatitude(), data.getParkLongitude(), data.getParkLatitude()));
        }
        rateTv.setText(data.getParkChargeStandard() + "元/小时");
        // Opening hours are shown as start and end converted by TimeUtil, joined by a tilde.
        rangeTv.setText(TimeUtil.toParkTime(data.getOpenTimeStart()) + " ~ " + TimeUtil.toParkTime(data.getOpenTimeEnd()));
        parkNameTv.setText(data.getParkName());
        dataBean = data;
    }

    @OnClick(R.id.drive_iv)
    public void handleNavigationIv() {
        // Without a loaded park or its coordinates there is nothing to navigate to, so only a
        // toast is shown.
        if (dataBean == null || dataBean.getParkLongitude() == null || dataBean.getParkLatitude() == null) {
            toast("没有正确的位置信息");
            return;
        }
        NavigationDialog dialog = new NavigationDialog(getActivity(), dataBean.getDetailedAddress(), dataBean.getParkLatitude(), dataBean.getParkLongitude());
        dialog.show();
    }

    @OnClick(R.id.call_layout)
    public void handlePhoneClick() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:000-0000000");
        intent.setData(data);
        startActivity(intent);
    }

    @OnClick(R.id.home_v3_recommend)
    public void handleRecommendClick() {
        startActivity(new Intent(getContext(), MapActivity.class));

    }

    @OnClick(R.id.home_v3_rent_req)
    public void handleRentClick() {
        Intent intent = new Intent(getActivity(), BuyMonthlyActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.home_v3_order)
    public void handleOrderlick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/billOrder.html?id=" + Cache.getMemberKey());
    }

    @OnClick(R.id.home_v3_order_pay)
    public void handleOrderPayClick() {
        // External payment page opened with a fixed title; unlike portal links, no member key is
        // added.
        WebViewActivity.start(getActivity(), "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?CCB_IBSVersion=V6&TXCODE=MMZF08&Crdt_TpCd=&Crdt_No=&Cst_AccNo_ShrtNm=&Sign_MblPh_No=", "无感支付");
    }

    @OnClick(R.id.home_v3_road)
    public void handleRoadClick() {

        WebViewActivity.start(getActivity(), "https://mr.baidu.com/r/lkXUXKGvfO?f=cp&u=09fc83fcce07dcd4", "路况大数据");
    }

    @OnClick(R.id.car_more)
    public void handleCarTitleClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/moreList.html?id=" + Cache.getMemberKey());
    }


    @OnClick(R.id.home_v3_news)
    public void handleNewsClick() {
        WebViewActivity.start(getActivity(), "http://portal.example:9080/module/newsList.html?id=" + Cache.getMemberKey(), "新闻资讯");
    }

    /**
     * Grid tile that shows a MajorBean's title and icon and runs its action on click.
     */
    class MajorViewHolder extends BaseViewHolder<MajorBean> {
        @BindView(R.id.home_v3_img) ImageView imageView;
        @BindView(R.id.home_v3_title) TextView textView;

        public MajorViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void update(MajorBean data) {

            textView.setText(data.getTitle());
            imageView.setImageResource(data.getDrawable());
            // The listener is set on every bind, so a recycled holder runs the action of the item
            // it now shows.
            itemView.setOnClickListener(v -> {
                data.getAction().run();
            });
        }
    }

    /**
     * Banner adapter that shows each ad image URL in a full-size, centre-cropped ImageView.
     */
    class ImageAdapter extends BannerImageAdapter<String> {

        public ImageAdapter(List<String> datas) {
            super(datas);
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
            // Glide.with on the fragment ties the load to the fragment's lifecycle.
            Glide.with(HomeFragment3.this).load(data).into(holder.imageView);
        }
    }

    private void getAdvert() {
        // Two ad queries that differ only in the third argument: the first fills the banner, the
        // second the single image below it. Errors in both are ignored.
        Disposable disposable = Repository
                .getService(UserService.class)
                .getAdByTerm(2, 4, 1, 1, 100)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.data())
                .subscribe(data -> {

                    // Images keep the order of the content list, so the banner position indexes
                    // straight back into data.getContent().
                    List<String> images = data.getContent().stream().map(AdContent.ContentBean::getAdImg).collect(Collectors.toList());
                    banner.setAdapter(new ImageAdapter(images));
                    banner.setOnBannerListener((object, position) -> {
                        AdContent.ContentBean contentBean = data.getContent().get(position);
                        // Detail type 1 opens the portal ad page by adId, type 2 opens the ad's
                        // own link titled with the advertiser name, and other types do nothing.
                        if (contentBean.getAdDetailType() == 1) {
                            WebViewActivity.start(getActivity(), "http://portal.example:9080/module/adDetail.html?adId=" + contentBean.getAdId());
                        }else if (contentBean.getAdDetailType() == 2) {
                            WebViewActivity.start(getActivity(), contentBean.getAdLink(), contentBean.getAdvertisersName());
                        }
                    });
                }, throwable -> {
                });
        addDisposable(disposable);
        disposable = Repository
                .getService(UserService.class)
                .getAdByTerm(2, 4, 4, 1, 100)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.data())
                .subscribe(data -> {
                    // A null or empty list leaves advertCCIv as it was; only the first ad is used.
                    if (data.getContent() != null && !data.getContent().isEmpty()) {
                        AdContent.ContentBean contentBean = data.getContent().get(0);
                        Glide.with(HomeFragment3.this).load(contentBean.getAdImg()).into(advertCCIv);
                        advertCCIv.setOnClickListener(v -> {
                            if (contentBean.getAdDetailType() == 1) {
                                WebViewActivity.start(getActivity(), "http://portal.example:9080/module/adDetail.html?adId=" + contentBean.getAdId());
                            }else if (contentBean.getAdDetailType() == 2) {
                                WebViewActivity.start(getActivity(), contentBean.getAdLink(), contentBean.getAdvertisersName());
                            }
                        });
                    }
                }, throwable -> {

                });
        addDisposable(disposable);
    }

    /**
     * News row holder that fills the cover, title, date and counts and opens the article on click.
     */
    class NewsViewHolder extends BaseViewHolder<News.ContentBean> {
        @BindView(R.id.news_image) ImageView imageIv;
        @BindView(R.id.news_title) TextView titleTv;
        @BindView(R.id.news_time) TextView timeTv;
        @BindView(R.id.news_comment) TextView commentTv;
        @BindView(R.id.news_likes) TextView likesTv;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void update(News.ContentBean data) {
            Glide.with(HomeFragment3.this).load(data.getNewsCover()).into(imageIv);
            titleTv.setText(data.getNewsTitle());
            timeTv.setText(data.getNewsUpDate());
            // String.valueOf turns the count into text; an int passed straight to setText would be
            // read as a string resource id.
            likesTv.setText(String.valueOf(data.getNewsLikes()));
            commentTv.setText(String.valueOf(data.getReviewsShowNums()));
            itemView.setOnClickListener(v -> {
                // The detail page gets both the member key and the article's newsId.
                WebViewActivity.start(getActivity(), "http://portal.example:9080/module/newsDetail.html?id=" + Cache.getMemberKey() + "&newsId=" + data.getNewsId());
            });
        }
    }

    /**
     * Fetches the news list and replaces the adapter contents; on error the current list stays.
     * Called on view creation and on PageEvent position 0.
     */
    private void getNews() {
        Disposable disposable = Repository
                .getService(UserService.class)
                .getNewsByTerm(1,1,10,1,4)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.data())
                .subscribe(data -> {
                    // The whole list is swapped, so every row is redrawn through
                    // notifyDataSetChanged.
                    mNewsAdapter.setData(data.getContent());
                    mNewsAdapter.notifyDataSetChanged();
                }, throwable -> {
                });
        addDisposable(disposable);

    }


}
