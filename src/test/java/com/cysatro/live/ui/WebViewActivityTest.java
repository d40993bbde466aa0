/*
 * Tests the in-app browser screen opened through WebViewActivity.start. The URL is loaded with
 * JavaScript on and mixed content in compatibility mode, a JavaScriptExtension is exposed under
 * the name live, and a title passed in stays fixed while a missing one follows the page title. The
 * bridge's open call resolves relative paths on the app host and adds the member id. The
 * WebViewClient keeps portal links in the view and hands other hosts and schemes to Android as
 * ACTION_VIEW intents. A member key is cached before each test.
 */
package com.cysatro.live.ui;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.webview.JavaScriptExtension;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        Cache.setMemberKey("demo0001");
    }

    /**
     * start only fires an intent from the application; the test takes that intent and builds the
     * activity from it.
     */
    private WebViewActivity open(String url, String title) {
        WebViewActivity.start(app, url, title);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    private static String title(WebViewActivity activity) {
        return text(activity.findViewById(R.id.title_tv));
    }

    @Test
    public void loadsPageWithBridgeAndShowsTitle() {
        WebViewActivity titled = open("http://portal.example:9080/module/venue.html?id=demo0001", "游泳馆");
        WebView view = webView(titled);
        assertEquals("http://portal.example:9080/module/venue.html?id=demo0001", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
        assertTrue(shadowOf(view).getJavascriptInterface("live") instanceof JavaScriptExtension);
        assertEquals("游泳馆", title(titled));
        // A page title arriving later must not replace the title passed in.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "页面标题");
        assertEquals("游泳馆", title(titled));

        WebViewActivity untitled = open("http://portal.example:9080/module/news.html", null);
        // A null title shows as empty until the page reports its own.
        assertEquals("", title(untitled));
        shadowOf(webView(untitled)).getWebChromeClient().onReceivedTitle(webView(untitled), "新闻");
        assertEquals("新闻", title(untitled));
    }

    @Test
    public void openAddsMemberIdOnAppHost() {
        WebViewActivity page = open("http://portal.example:9080/module/venue.html", "游泳馆");
        JavaScriptExtension live = (JavaScriptExtension) shadowOf(webView(page)).getJavascriptInterface("live");
        // Input and expected loaded URL. A path with or without a leading slash is put on the app
        // host, with the member id appended as &id= after an existing query or ?id= when there is
        // none; so the order path with no=7 gets &id=demo0001 after it. A full URL to another host
        // passes through unchanged.
        String[][] cases = {
                {"/module/order.html?no=7", "http://app-host.example:9080/module/order.html?no=7&id=demo0001"},
                {"module/order.html", "http://app-host.example:9080/module/order.html?id=demo0001"},
                {"https://other.example/pay.html?a=1", "https://other.example/pay.html?a=1"},
        };
        for (String[] c : cases) {
            live.open(c[0]);
            // Each open starts a new WebViewActivity, and building that activity shows which URL
            // it really loads.
            Intent intent = shadowOf(page).getNextStartedActivity();
            WebViewActivity opened = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(c[1], shadowOf(webView(opened)).getLastLoadedUrl());
        }
    }

    @Test
    public void appLinksStayInViewOtherSitesAndSchemesGoToAndroid() {
        WebViewActivity page = open("http://portal.example:9080/module/venue.html", "游泳馆");
        WebView view = webView(page);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // Both http and https links on the portal host are handled in place: true is returned, the
        // view loads the URL itself, and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://portal.example/detail.html?x=1"));
        assertEquals("https://portal.example/detail.html?x=1", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "http://portal.example/list.html"));
        assertEquals("http://portal.example/list.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());

        // A tel: scheme and a foreign host are both consumed and forwarded as ACTION_VIEW intents
        // carrying the original string, while the view stays on its last page.
        for (String other : new String[]{"tel:10086", "https://other.example/x.html"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, other));
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(other, intent.getDataString());
            assertEquals("http://portal.example/list.html", shadowOf(view).getLastLoadedUrl());
        }
    }
}
