/*
 * Exposes Java methods to page JavaScript and routes each call to a native action. These methods
 * run on the WebView's bridge thread rather than the UI thread, so most of them post their work to
 * the main-looper handler before they touch views, dialogs or activities. open() builds a URL and
 * opens it in a new WebViewActivity, and start() maps a URL path to a native screen through
 * localPages. pay() first looks up the device IP, then hands the parameters to a LivePay chosen
 * from payMap. getIPAddress() returns its answer to the page by loading a javascript: URL. Most
 * actions need mContext to be an Activity and do nothing otherwise.
 */
package com.cysatro.live.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.IPUtil;
import com.cysatro.live.ActivityTracker;
import com.cysatro.live.event.PayEvent;
import com.cysatro.live.repository.Cache;
import com.cysatro.live.ui.BuyMonthlyActivity;
import com.cysatro.live.ui.CommentActivity;
import com.cysatro.live.ui.ExtensionActivity;
import com.cysatro.live.ui.MainActivity;
import com.cysatro.live.ui.ProfileActivity;
import com.cysatro.live.ui.VehicleCertificationActivity;
import com.cysatro.live.ui.WebViewActivity;
import com.cysatro.live.ui.dialog.NavigationDialog;
import com.cysatro.live.ui.webview.pay.CcbPay;
import com.cysatro.live.ui.webview.pay.LivePay;
import com.cysatro.live.utils.LocationProvider;
import com.cysatro.live.utils.Logger;
import com.cysatro.social.PlatformType;
import com.cysatro.social.SocialApi;
import com.cysatro.social.share_media.ShareWebMedia;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 定义特定Java扩展的JavaScript，供html调用Java的方法。
 */
public class JavaScriptExtension {

    /**
     * Maps a URL path, always written with a leading slash, to the native screen that start()
     * launches; start() ignores any path not listed here.
     */
    private static final Map<String, Class<? extends Activity>> localPages = new HashMap<>();

    /** The app's own web hosts: only their pages get the member key and stay in the web view. */
    static final List<String> APP_HOSTS = Arrays.asList("app-host.example", "portal.example");

    static {
        localPages.put("/userInfo", ProfileActivity.class);
        localPages.put("/buyMonthly", BuyMonthlyActivity.class);
        localPages.put("/orderCommend", CommentActivity.class);//订单评论
        localPages.put("/actSignUp", ExtensionActivity.class); //扩展中枢
        localPages.put("/carVerify", VehicleCertificationActivity.class); //认证车辆
        localPages.put("/native-home", MainActivity.class); //首页
    }

    /**
     * Most bridge methods check that this is an Activity and do nothing if it is not, so a plain
     * application context turns them into no-ops.
     */
    final Context mContext;
    final WebView mWebView;

    public JavaScriptExtension(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * Bridge calls arrive off the UI thread, so Glide targets, dialogs, toasts, finish() and
     * WebView.loadUrl are all posted through this main-looper handler.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param type 0:微信，1：朋友圈
     */
    @JavascriptInterface
    public void share(final int type, final String title, final String desc,
                      final String shareUrl, final String thumbUrl) {
        // The share is sent only after the thumbnail bitmap has loaded. Only onResourceReady is
        // overridden, so nothing is shared if the thumbnail fails to load.
        mHandler.post(() -> {
            if (mContext instanceof Activity) {
                final Activity activity = (Activity) mContext;
                Glide.with(mContext)
                        .asBitmap()
                        .load(thumbUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ShareWebMedia media = new ShareWebMedia();
                                media.setTitle(title);
                                media.setDescription(desc);
                                media.setWebPageUrl(shareUrl);
                                media.setThumb(resource);
                                // Only 0 selects WeChat chat; every other value, such as 1 or 5,
                                // selects Moments.
                                SocialApi.get(mContext).doShare(activity,
                                        type == 0 ? PlatformType.WEIXIN : PlatformType.WEIXIN_CIRCLE,
                                        media, null);
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void open(String address) {
        Logger.d("open address:" + address);
        // A null address, or a context that is not an Activity, is ignored without any error.
        if (mContext instanceof Activity && address != null) {
            Uri uri;
            if (address.startsWith("http")) {
                uri = Uri.parse(address);
            } else {
                if (address.startsWith("/")) {
                    uri = Uri.parse("http://app-host.example:9080" + address);
                } else {
                    uri = Uri.parse("http://app-host.example:9080" + "/" + address);
                }
            }
            // The member key is appended as the "id" query parameter only for hosts in APP_HOSTS.
            // A relative address always gets it, because it is built on app-host.example, while a
            // URL on any other host is opened unchanged.
            if (APP_HOSTS.contains(uri.getHost()))
                uri = uri.buildUpon().appendQueryParameter("id", Cache.getMemberKey()).build();
            // The target always opens in a new WebViewActivity, not in this WebView.
            WebViewActivity.start(mContext, uri.toString());
        }
    }


    @JavascriptInterface
    public void start(String address) {
        Logger.d("JavaScriptExtension", "open address:" + address);
        // This checks the whole string, so "native-home" anywhere in the address, even in the
        // query, goes to the home screen before the path lookup runs.
        if (address.contains("native-home")) {//返回首页
            MainActivity.launch(mContext);
            return;
        }
        Intent intent = new Intent();
        Uri uri = Uri.parse(address);
        // The path is normalised before the lookup. For example, "buyMonthly?x=1" has the path
        // "buyMonthly", which becomes "/buyMonthly" and matches BuyMonthlyActivity.
        String s = uri.getPath();
        if (!s.startsWith("/"))
            s = "/" + s;
        // An unmapped path returns quietly and no screen opens.
        if (localPages.get(s) == null)
            return;
        intent.setClass(mContext, localPages.get(s));
        // The full URI is passed as the intent data, so the target screen can read the query
        // parameters.
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    //关闭整个WebView
    @JavascriptInterface
    public void finish() {
        Logger.d("JavaScriptExtension", "finish");
        mHandler.post(() -> {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        });
    }

    //从栈顶开始依次关闭n个WebView
    @JavascriptInterface
    public void finish(final int number) {
        Logger.d("JavaScriptExtension", "finish number:" + number);
        // The count goes to ActivityTracker on the main thread, and this method does not check or
        // limit it.
        mHandler.post(() -> ActivityTracker.getInstance().finish(number));
    }


    /**
     * This map is static and shared by every bridge instance. Each LivePay is created once, when
     * the class loads, and reused for every call. The key is the type number that the page passes
     * to pay(), and valid keys are 0 through 7.
     */
    public static Map<Integer, LivePay> payMap = new HashMap<Integer, LivePay>() {{
        put(0, new CcbPay.AppPay());
        put(1, new CcbPay.AppOrH5Pay());
        put(2, new CcbPay.H5Pay());
        put(3, new CcbPay.WeiXinPay());
        put(4, new CcbPay.AliPay());
        put(5, new CcbPay.MultiplePay());
        put(6, new CcbPay.UnionPay());
        put(7, new CcbPay.SecretFreePay());
    }};

    @JavascriptInterface
    public void pay(final int type, final String params) {
        mHandler.post(() -> IPUtil.getIPAddress(new IPUtil.GetPhoneIPListener() {
            @Override
            public void success(final String ip) {
                Logger.d("js getIPAddress：" + ip);
                mHandler.post(() -> {
                    if (mContext instanceof Activity
                            && payMap.containsKey(type)) {
                        LivePay livePay = payMap.get(type);
                        if (livePay != null) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(params);
                            sb.append("&");
                            sb.append("CLIENTIP=");
                            sb.append(ip);
                            Logger.d("Pay", sb.toString());

                            livePay.pay((Activity) mContext, sb.toString());
                        }
                    }
                });
            }

            @Override
            public void failed(String message) {
                // If the IP lookup fails, only a toast is shown and no payment is attempted.
                mHandler.post(() -> Toast.makeText(mContext, "获取IP地址失败", Toast.LENGTH_LONG).show());
            }

        }));
    }

    interface CcbPayBuilder {
        Platform builder();
    }

    @JavascriptInterface
    public void getIPAddress(final String callback) {
        mHandler.post(() -> IPUtil.getIPAddress(new IPUtil.GetPhoneIPListener() {

            @Override
            public void success(final String ip) {
                Logger.d("js getIPAddress：" + ip);
                mHandler.post(() ->
                        mWebView.loadUrl("javascript:" + callback + "('" + ip + "')")
                );
            }

            @Override
            public void failed(String message) {
                mHandler.post(() ->
                        mWebView.loadUrl("javascript:" + callback + "()")
                );
            }

        }));
    }

    /**
     * 应用市场Android 支付回调 js 调原App
     */
    @JavascriptInterface
    public void marketPay(String code, String params) {
        // The event is posted straight from the bridge thread, with no handler post, so each
        // subscriber's thread mode decides where it is handled.
        EventBus.getDefault().post(new PayEvent(code, params));
    }


    //外部app打开搜索地址
    @JavascriptInterface
    public void openMap(String location) {
        Logger.d("openMap", "gps:" + location);
        // The input is read as "lng,lat". For example, "116.4,39.9" gives latitude 39.9 and
        // longitude 116.4. Input that does not split into exactly two parts is ignored, and a
        // value that fails to parse is caught and logged.
        String[] strings = location.split(",");
        if (strings.length == 2) {
            mHandler.post(() -> {
                if (mContext instanceof Activity) {
                    try {
                        Logger.d("openMap", "lat:" + strings[1] + "lng:" + strings[0]);
                        NavigationDialog navigationDialog = new NavigationDialog(mContext, "", Double.parseDouble(strings[1]), Double.parseDouble(strings[0]));
                        navigationDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //外部app打开搜索地址
    @JavascriptInterface
    public void openMap(String lng, String lat) {
        // Longitude comes first here as well, matching the single-string form, and parse errors
        // are likewise caught and logged.
        mHandler.post(() -> {
            if (mContext instanceof Activity) {
                try {
                    Logger.d("openMap", "lat:" + lat + " lng:" + lng);
                    NavigationDialog navigationDialog = new NavigationDialog(mContext, "", Double.parseDouble(lat), Double.parseDouble(lng));
                    navigationDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public String getLocation() {
        // This returns synchronously to the page, latitude first, which is the reverse of the
        // order openMap reads. It returns "0,0" when no location is available.
        AMapLocation location = LocationProvider.getInstance().getLocation();
        Logger.d("JavascriptInterface getLocation location:" + location);
        if (location == null)
            return "0,0";
        return location.getLatitude() + "," + location.getLongitude();
    }
}
