/*
 * Tests the home tab inside MainActivity: the ad banner and advert card, the function cards, daily
 * sign-in, news, the nearest-park block with its links, and the title fade on scroll. Each test
 * starts from `openHome`, which sets a GPS fix, launches MainActivity as a fresh task, grants
 * whatever it asked for and finds the HomeFragment3 view. `closeHome` then takes the activity
 * through pause, stop and destroy. Web links are read from the "url" extra of the next started
 * WebViewActivity intent, and the click helpers drain the main looper around each tap.
 */
package com.cysatro.live.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.dialog.NavigationDialog;
import com.cysatro.live.ui.fragment.HomeFragment3;
import com.youth.banner.Banner;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragment3Test extends AppTestBase {

    /**
     * Shared prefix of portal pages; each page adds its name, ".html" and a query.
     */
    private static final String PORTAL = "http://portal.example:9080/module/";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View home;

    @Before
    public void openHome() {
        Cache.setMemberKey("demo0001");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The nearest-park distance asserted later is measured from this fix, which is stamped
        // with the current time.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(114.0696);
        here.setLatitude(22.5431);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Launched as the log-in screen launches it, without the location permission: the home
        // screen and MainActivity share Android's one request, which is allowed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The last request is answered by granting exactly those permissions. The all-zero result
        // array equals PackageManager.PERMISSION_GRANTED for every entry.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        // The home fragment is found by type, so the order of fragments does not matter.
        home = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment3).findFirst().get().getView();
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    @Test
    public void adsCardsSignInAndNews() {
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // Both banner items must be loaded before the first one is clicked.
        waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 2);
        assertEquals(PORTAL + "adDetail.html?adId=1", clickBannerItem(banner).getStringExtra("url"));
        // Moving one page forward without animation makes the second item current, and it opens
        // the commodity list with its own title.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        Intent link = clickBannerItem(banner);
        assertEquals(PORTAL + "commodityList.html", link.getStringExtra("url"));
        assertEquals("新能源充电服务上线", link.getStringExtra("title"));
        waitFor(() -> home.findViewById(R.id.home_v3_advert_cc).hasOnClickListeners());
        home.findViewById(R.id.home_v3_advert_cc).performClick();
        assertEquals(PORTAL + "adDetail.html?adId=4", nextWebUrl());

        RecyclerView cards = home.findViewById(R.id.recycler_view);
        // Card positions 0 to 7 map to these pages with the member id. Position 5 is the sign-in
        // card, which opens no page and is tested after the loop.
        String[] pages = {"parkingFee", "carRental", "arrearageRecord", "reverseCarFirst", "commodityList", null,
                "couponList", "membershipCardList"};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                cards.findViewHolderForAdapterPosition(i).itemView.performClick();
                assertEquals(PORTAL + pages[i] + ".html?id=demo0001", nextWebUrl());
            }
        }
        View signIn = cards.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("签到", text(signIn.findViewById(R.id.home_v3_title)));
        int points = server.members.get("demo0001").memberIntegral;
        // The first tap signs in, and the second the same day reports 今日已签到. Points rise by
        // exactly 5, so the second tap adds nothing.
        signIn.performClick();
        waitForToast("签到成功");
        signIn.performClick();
        waitForToast("今日已签到");
        assertEquals(points + 5, server.members.get("demo0001").memberIntegral);

        RecyclerView news = home.findViewById(R.id.recycler_view_news);
        waitFor(() -> news.getAdapter().getItemCount() == 4);
        ShadowLooper.idleMainLooper();
        // The first row shows news 4 with its title and date and opens its detail with both the
        // member id and the news id.
        View first = news.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("端午假期出行提示", text(first.findViewById(R.id.news_title)));
        assertEquals("2024-06-03", text(first.findViewById(R.id.news_time)));
        first.performClick();
        assertEquals(PORTAL + "newsDetail.html?id=demo0001&newsId=4", nextWebUrl());

        // Removing index 3 on the server and switching tabs away and back makes the list reload:
        // the count drops to 3 and a different title leads.
        server.news.remove(3); // news 4 withdrawn
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        waitFor(() -> news.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper();
        assertEquals("市区新增三处公共停车场", text(news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_title)));
    }

    @Test
    public void nearestParkNavigationCallMonthlyPassAndScroll() {
        waitFor(() -> "市民中心停车场".equals(text(home.findViewById(R.id.park_name_tv))));
        // Distance, hourly rate and opening hours of the nearest park as the server describes it.
        assertEquals("距您1.03km", text(home.findViewById(R.id.distance_tv)));
        assertEquals("5元/小时", text(home.findViewById(R.id.rate_tv)));
        assertEquals("07:00 ~ 23:00", text(home.findViewById(R.id.range_tv)));

        click(R.id.navigation_iv);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NavigationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.id_phone);
        // The phone button only opens the dialer with the number, and places no call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-0000000", dial.getDataString());

        click(R.id.id_home_v_rent);
        assertEquals(BuyMonthlyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(R.id.recommend_view);
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each entry pairs a view with the address it must open. The last entry is an outside
        // address, passed through with no member id added.
        Object[][] links = {{R.id.id_home_v_order, PORTAL + "billOrder.html?id=demo0001"},
                {R.id.fun_v_car_title, PORTAL + "moreList.html?id=demo0001"},
                {R.id.home_v3_news_title, PORTAL + "newsList.html?id=demo0001"},
                {R.id.id_home_v3_road, "https://mr.baidu.com/r/lkXUXKGvfO?f=cp&u=09fc83fcce07dcd4"}};
        for (Object[] link : links) {
            click((Integer) link[0]);
            assertEquals(link[1], nextWebUrl());
        }

        View divider = home.findViewById(R.id.title_deliver);
        ScrollView scroll = home.findViewById(R.id.scroll_view);
        // The divider is fully transparent at the top and fully opaque after a long scroll, and
        // the title text is then black.
        scroll.scrollTo(0, 0);
        assertEquals(0f, divider.getAlpha(), 0f);
        scroll.scrollTo(0, 100000);
        assertEquals(1f, divider.getAlpha(), 0f);
        assertEquals(Color.BLACK, ((TextView) home.findViewById(R.id.title_tv)).getCurrentTextColor());
    }

    /**
     * Idling before the tap lets pending work attach listeners; idling after lets work the tap
     * posts run before assertions.
     */
    private void click(int id) {
        ShadowLooper.idleMainLooper();
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent clickBannerItem(Banner<?, ?> banner) {
        // The clock moves 10 ms and the looper drains before the page is read. ViewPager2 keeps
        // its pages in a RecyclerView as its first child, so the holder at the current item is the
        // shown page.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        ShadowLooper.idleMainLooper();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String nextWebUrl() {
        // Consumes one started intent, asserts it targets WebViewActivity and returns its url.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
