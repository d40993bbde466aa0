/*
 * Tests the object that WebViewActivity exposes to page scripts under the name "live". Each test
 * opens the activity through its own start helper and takes the registered interface from the
 * shadow WebView. It then calls the bridge methods directly, as a page script would. Results are
 * read from what Robolectric records: the next started intent, the latest dialog, the last URL
 * loaded into the WebView, and toasts. The pay test replaces one entry of the static payMap and
 * puts it back in a finally block, so other tests see the original handler.
 */
package com.cysatro.live.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebView;

import com.ccb.ccbnetpay.util.IPUtil;
import com.cysatro.live.AppTestBase;
import com.cysatro.live.R;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.dialog.NavigationDialog;
import com.cysatro.live.ui.webview.JavaScriptExtension;
import com.cysatro.live.ui.webview.pay.LivePay;
import com.cysatro.live.utils.LocationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JavaScriptBridgeTest extends AppTestBase {

    /**
     * Robolectric's application, used both to launch pages and to grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Runs before every test so each page and bridge call sees a logged-in member.
        Cache.setMemberKey("demo0001");
    }

    private WebViewActivity open(String url) {
        // start only records an intent on the application shadow. The next line builds the
        // activity from that same intent, so the extras that start writes are the ones the page
        // reads.
        WebViewActivity.start(app, url);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.web_view);
    }

    private static JavaScriptExtension live(Activity page) {
        // The interface is looked up by the name it is registered under. The cast fails if another
        // type was registered under "live".
        return (JavaScriptExtension) shadowOf(webView(page)).getJavascriptInterface("live");
    }

    @Test
    public void startOpensNativeScreenOfPath() {
        WebViewActivity page = open("http://portal.example:9080/module/personalCenter.html?id=demo0001");
        // Each row pairs the string given to start with the screen it must open. A full http URL,
        // a bare path and the live scheme all resolve by their path. The whole string comes back
        // as the intent's data.
        Object[][] cases = {
                {"http://portal.example:9080/userInfo?id=demo0001", ProfileActivity.class},
                {"http://portal.example:9080/buyMonthly?parkKey=P001&parkName=%E4%B8%AD%E5%BF%83", BuyMonthlyActivity.class},
                {"orderCommend?orderId=O9&splx=1", CommentActivity.class},
                {"live://app/actSignUp?applyId=1", ExtensionActivity.class},
                {"http://portal.example:9080/carVerify?number=%E6%B5%99A12345", VehicleCertificationActivity.class},
        };
        for (Object[] c : cases) {
            live(page).start((String) c[0]);
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            assertEquals(Uri.parse((String) c[0]), intent.getData());
        }
        // An unknown path starts nothing at all, rather than a fallback screen.
        live(page).start("http://portal.example:9080/noSuchPage");
        assertNull(shadowOf(page).getNextStartedActivity());
        live(page).start("http://portal.example:9080/native-home");
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home path returns to MainActivity with CLEAR_TASK set, so the stacked web pages are
        // dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void finishClosesPageAndTopScreens() {
        WebViewActivity first = open("http://portal.example:9080/a.html");
        WebViewActivity second = open("http://portal.example:9080/b.html");
        WebViewActivity third = open("http://portal.example:9080/c.html");
        // finish(2) closes the calling page and one page below it. Here that means third and
        // second, while first stays open. The looper is idled so any work the bridge posts to the
        // main thread has run before the checks.
        live(third).finish(2);
        ShadowLooper.idleMainLooper();
        assertTrue(third.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        // With no count, only the calling page closes.
        live(first).finish();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
    }

    @Test
    public void payAddsClientIpAndAnswersUnpaidAndIpGoesToCallback() {
        // The one-element array lets the anonymous listener hand the address back out. The
        // expected strings then use the address IPUtil reports instead of a fixed value.
        String[] ip = new String[1];
        IPUtil.getIPAddress(new IPUtil.GetPhoneIPListener() {
            @Override
            public void success(String address) {
                ip[0] = address;
            }

            @Override
            public void failed(String message) {
            }
        });
        WebViewActivity page = open("http://portal.example:9080/module/myWallet.html?id=demo0001");
        // The argument is the name of a JavaScript function. The answer arrives as a javascript:
        // URL that calls that function with the address quoted.
        live(page).getIPAddress("onIp");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onIp('" + ip[0] + "')", shadowOf(webView(page)).getLastLoadedUrl());

        // Key 3 holds the weiXin handler. It is wrapped so the test records the params it receives
        // and still forwards the call to the real handler.
        LivePay weiXin = JavaScriptExtension.payMap.get(3);
        List<String> handed = new ArrayList<>();
        JavaScriptExtension.payMap.put(3, (activity, params) -> {
            handed.add(params);
            weiXin.pay(activity, params);
        });
        try {
            // The bridge appends the client address before handing over. For example
            // "ORDERID=100&PAYMENT=0.01" reaches the handler as
            // "ORDERID=100&PAYMENT=0.01&CLIENTIP=" plus the address.
            live(page).pay(3, "ORDERID=100&PAYMENT=0.01");
            // No payment completes under test, so the page is expected to report it as unpaid.
            waitForToast("未支付");
            assertEquals("ORDERID=100&PAYMENT=0.01&CLIENTIP=" + ip[0], handed.get(0));
        } finally {
            JavaScriptExtension.payMap.put(3, weiXin);
        }
    }

    @Test
    public void shareHandsPageToShareSheet() {
        WebViewActivity page = open("http://portal.example:9080/module/activePage.html");
        // The thumbnail is served by AppTestBase's stub server on loopback, so fetching it stays
        // local.
        String thumb = "http://127.0.0.1:" + server.getPort() + "/files/news1.png";
        live(page).share(0, "夏季游泳", "报名开始", "http://portal.example:9080/module/swim.html", thumb);
        // The chooser starts only after some delay, so the test polls with peek, which does not
        // consume the intent that the next line reads.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, description and link joined by newlines. The thumbnail URL
        // does not appear in it.
        assertEquals("夏季游泳\n报名开始\nhttp://portal.example:9080/module/swim.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void marketPayOpensThePayPageOverMain() {
        // MainActivity is created first because marketPay is expected to launch the pay page from
        // it. That is why the intent is read from main's shadow and not from the page's.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            WebViewActivity page = open("http://portal.example:9080/module/commodityList.html");
            live(page).marketPay("M100", "http://portal.example:9080/module/payResult.html");
            Intent pay = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
            // The target URL travels in the "url" extra, the same key the other tests read for
            // WebViewActivity.
            assertEquals("http://portal.example:9080/module/payResult.html", pay.getStringExtra("url"));
        } finally {
            // Destroyed in finally so this MainActivity does not outlive the test.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void openMapShowsNavigationInBothForms() {
        WebViewActivity page = open("http://portal.example:9080/module/venue.html");
        // The one-string form is "longitude,latitude", while the navigation link puts latitude
        // first. For example "120.15,30.28" becomes lat=30.28&lon=120.15.
        live(page).openMap("120.15,30.28");
        ShadowLooper.idleMainLooper();
        assertNavigatesTo(page, "lat=30.28&lon=120.15");

        // The two-string form takes longitude and then latitude.
        live(page).openMap("121.5", "31.2");
        ShadowLooper.idleMainLooper();
        Dialog second = assertNavigatesTo(page, "lat=31.2&lon=121.5");

        live(page).openMap("120.15");
        ShadowLooper.idleMainLooper();
        // A string without a comma shows no new dialog, so the latest dialog is still the second
        // one.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    /**
     * Checks that the newest dialog is a showing NavigationDialog and taps its nav_amap entry. The
     * launched intent's data must contain the coordinates. The dialog is returned so callers can
     * compare identity.
     */
    private static Dialog assertNavigatesTo(Activity page, String coordinates) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NavigationDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.nav_amap).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains(coordinates));
        return dialog;
    }

    @Test
    public void getLocationAnswersLatLngOrZero() throws Exception {
        WebViewActivity page = open("http://portal.example:9080/module/venue.html");
        // With no permission and no fix, the bridge answers "0,0".
        assertEquals("0,0", live(page).getLocation());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.28);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // blockingFirst waits for the provider's first fix so it is in place before getLocation.
        // The answer is "latitude,longitude", the reverse of the order openMap takes.
        LocationProvider.getInstance().requestLocation().blockingFirst();
        assertEquals("30.28,120.15", live(page).getLocation());
    }
}
