/*
 * Launches MainActivity as a logged-in member and checks the five tab titles and the URLs the web
 * fragments load with the member id. It then checks that the wallet shortcut switches the pager
 * and posts a PageEvent on the default EventBus. Last, it checks the press-back-twice exit against
 * Robolectric's system clock. The test instance registers itself as a subscriber only around the
 * wallet click.
 */
package com.cysatro.live.ui;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.bean.event.PageEvent;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.fragment.WebViewFragment;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Positions received from PageEvent while the test is registered.
     */
    private final List<Integer> pages = new ArrayList<>();

    @Subscribe
    public void onPage(PageEvent event) {
        // Called only between register and unregister, so it sees just the events posted by the
        // wallet click.
        pages.add(event.getPosition());
    }

    @Test
    public void tabsWebPagesWalletPageEventAndDoubleBack() {
        Cache.setMemberKey("demo0001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Idled so the fragments' posted page loads have run before their URLs are read.
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"主页", "游泳馆", "钱包", "活动", "我的"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView().findViewById(R.id.tv)));
        }
        List<String> urls = new ArrayList<>();
        // Only WebViewFragments are collected, in fragment-manager order. That gives four URLs for
        // five tabs, with the first tab absent from the list.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment) {
                WebView webView = fragment.getView().findViewById(R.id.web_view);
                urls.add(shadowOf(webView).getLastLoadedUrl());
            }
        }
        String portal = "http://portal.example:9080/module/";
        assertEquals(List.of(portal + "venue.html?id=demo0001", portal + "myWallet.html?id=demo0001",
                portal + "activePage.html?id=demo0001", portal + "personalCenter.html?id=demo0001"), urls);

        EventBus.getDefault().register(this);
        try {
            // The wallet shortcut must select pager item 2, select tab 2 and post exactly one
            // PageEvent with position 2.
            activity.findViewById(R.id.id_wallet_iv).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
            assertTrue(tabs.getTabAt(2).isSelected());
            assertEquals(List.of(2), pages);
        } finally {
            // Unregistered in finally so the test instance is never left on the default bus.
            EventBus.getDefault().unregister(this);
        }

        // The clock moves 5 s so no earlier press can count. The first press shows the prompt
        // toast. A press 1500 ms later does not close the activity, and one 2000 ms after the
        // first does.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
