/*
 * Hosts the app's five-page bottom-tab home screen: a native home fragment followed by four web
 * pages whose URLs carry the cached member key. onCreate must build the fragment list before
 * initTab wires it into the ViewPager and TabLayout, because the tab views are set by index and
 * must match the fragment order. Page changes are broadcast on EventBus as PageEvent, and a
 * PayEvent received from EventBus opens its URL in WebViewActivity. The activity also asks for
 * coarse location permission and then starts background location. It stays registered with
 * EventBus from onCreate until onDestroy.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.cysatro.live.R;
import com.cysatro.live.bean.event.PageEvent;
import com.cysatro.live.event.PayEvent;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.fragment.BaseFragment;
import com.cysatro.live.ui.fragment.HomeFragment3;
import com.cysatro.live.ui.fragment.WebViewFragment;
import com.cysatro.live.utils.LocationProvider;
import com.cysatro.live.view.FixedSpeedScroller;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.id_wallet_iv)
    ImageView walletIv;

    /**
     * Clears the existing task so this screen becomes the only activity, then finishes the calling
     * activity.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same clearing launch for a plain Context; NEW_TASK lets a non-Activity context start it, and
     * no caller is finished here.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBar(true);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must run before initTab, which hands mFragments to the adapter.
        initPages();
        initTab();
        requestLocation();
        // Paired with the unregister in onDestroy; without it the bus would keep delivering
        // PayEvent to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 网页 marketPay 的支付地址在 WebViewActivity 中打开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payEvent) {
        WebViewActivity.start(this, payEvent.getUrl());
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press came within 1000 ms: presses at uptime 5000 and 5600
        // differ by 600, so the activity finishes; presses at 5000 and 6200 differ by 1200, so
        // only the toast appears.
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime > 1000)
            toast("再按一次退出");
        else finish();
        // Updated on every press, so each press is compared with the one just before it.
        lastClickTime = now;
    }

    long lastClickTime;

    /**
     * Kept in tab order; the tab views set by index in initTab and the wallet jump to index 2
     * depend on this order.
     */
    List<BaseFragment> mFragments;
    MainAdapter mainAdapter;

    /**
     * 初始化主页和webView页面
     */
    private void initPages() {
        // The null guard keeps a repeated call from appending a second set of pages.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new HomeFragment3());
            // The member key is read once, while the URL is built, and is appended as the id query
            // value; a key that changes later is not reflected until the list is rebuilt.
            addFragmentToHome("游泳馆", "http://portal.example:9080/module/venue.html?id="
                    + Cache.getMemberKey());
            addFragmentToHome("钱包", "http://portal.example:9080/module/myWallet.html?id="
                    + Cache.getMemberKey());
            addFragmentToHome("活动", "http://portal.example:9080/module/activePage.html?id="
                    + Cache.getMemberKey());
            addFragmentToHome("我的", "http://portal.example:9080/module/personalCenter.html?id="
                    + Cache.getMemberKey());

        }
    }

    /**
     * Passes the title, the URL and a refresh_profile flag set to true to the WebViewFragment as
     * its arguments, then appends the fragment in call order.
     */
    private void addFragmentToHome(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("refresh_profile", true);
        fragment.setArguments(bundle);
        mFragments.add(fragment);
    }

    /**
     * 主页底部tab栏
     */
    private void initTab() {

        // The adapter holds the same list object as mFragments, not a copy.
        if (mainAdapter == null)
            mainAdapter = new MainAdapter(getSupportFragmentManager(), mFragments);

        viewPager.setAdapter(mainAdapter);
        fixedViewPagerScroller();

        // Creates one tab per adapter page, so tabs 0–4 exist only after this call; getTabAt below
        // returns null if there are fewer than five fragments.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // A limit of 5 keeps all four other pages alive, so the web pages are not rebuilt when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(5);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Subscribers receive the index of the newly selected page.
                EventBus.getDefault().post(new PageEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.getTabAt(0).setCustomView(getview("主页", R.drawable.ic_home_home_selector));
        tabLayout.getTabAt(1).setCustomView(getview("游泳馆", R.drawable.ic_home_swim_selector));
        tabLayout.getTabAt(2).setCustomView(getview("钱包", R.drawable.ic_home_wallet_selector));
        tabLayout.getTabAt(3).setCustomView(getview("活动", R.drawable.ic_home_yy_selector));
        tabLayout.getTabAt(4).setCustomView(getview("我的", R.drawable.ic_home_mine_selector));

        // Index 2 is the wallet web page added in initPages.
        walletIv.setOnClickListener(v -> viewPager.setCurrentItem(2));
    }

    private void fixedViewPagerScroller() {
        //控制切换页面的速度
        try {
            // Swaps the ViewPager's private mScroller for a FixedSpeedScroller through reflection;
            // if the field is missing, the stack trace is printed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLocation() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Once the permission request emits, a location is requested and background location then
        // starts on the main thread; the empty error handler ends the chain without any message.
        addDisposable(rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .flatMap(granted -> LocationProvider.getInstance().requestLocation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aMapLocation -> LocationProvider.getInstance().startBackgroudLocation(), throwable -> {
                }));
    }

    private View getview(String name, int icon) {
        // Inflated with no parent, so each tab's custom view is built alone and then given to
        // TabLayout.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tv = view.findViewById(R.id.tv);
        ImageView iv = view.findViewById(R.id.iv);
        tv.setText(name);
        iv.setImageResource(icon);
        return view;
    }

    /**
     * A static nested class, so the adapter holds no reference to the activity. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the resumed state.
     */
    private static class MainAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragments;
        FragmentManager fragmentManager;

        public MainAdapter(@NonNull FragmentManager fm, List<BaseFragment> mFragments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragmentManager = fm;
            fragments = mFragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initPages rather than creating new ones.
            return fragments.get(position);
        }
    }
}
