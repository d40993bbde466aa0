/*
 * Configures a WebView for the app's pages, installs the "live" JavaScript bridge and passes page
 * and chrome events on to an optional listener. Settings and the bridge are applied in the
 * constructor, before anything loads. Callers then chain setLoadListener, setUrl and
 * setBackgroundColor, and call start() to load. Link handling keeps http(s) links to the app
 * hosts, or to the current page's host, inside the view and sends everything else to other apps.
 * Caching is off, so every load is fetched again from the network.
 */
package com.cysatro.live.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysatro.live.utils.Logger;

public class WebViewLoader {
    private Context mContext;
    private WebView mWebView;
    /**
     * This may be null. Every callback checks it before forwarding, so events fired before it is
     * set are dropped.
     */
    private OnWebViewLoadListener mListener;
    /**
     * This may be null until setUrl is called, and start() loads nothing while it is empty.
     */
    private String mUrl;

    public interface OnWebViewLoadListener {
        void onLoadStarted();

        void onLoadFinished();

        void onReceivedTitle(String title);

        void onReceivedIcon(Bitmap icon);

        void onProgressChanged(int newProgress);
    }

    /**
     * A no-op adapter, so callers can override only the events they care about.
     */
    public static class SimpleWebViewListener implements OnWebViewLoadListener {

        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoadFinished() {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public void onReceivedIcon(Bitmap icon) {

        }

        @Override
        public void onProgressChanged(int newProgress) {

        }
    }

    public WebViewLoader(Context context, WebView webView) {
        this(context, webView, null);
    }

    /**
     * init() runs here, so the settings, clients and bridge are all in place before any URL can
     * load. The url may be null and supplied later through setUrl.
     */
    public WebViewLoader(Context context, WebView webView, String url) {
        this.mContext = context;
        this.mWebView = webView;
        this.mUrl = url;

        init();
    }

    private void init() {
        mWebView.requestFocus();
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings settings = mWebView.getSettings();
        // Together with clearCache(true) at the end of init(), this makes each load go to the
        // network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//清除缓存重新加载
        settings.setBlockNetworkImage(false);//打开加载图片
        settings.setJavaScriptEnabled(true);
        // Compatibility mode lets an https page load some http subresources. This matters because
        // open() in the bridge builds plain http URLs on port 9080.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDomStorageEnabled(true);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);

        // 设置特定Java扩展的JavaScript，供html调用Java的方法。
        mWebView.addJavascriptInterface(new JavaScriptExtension(mContext, mWebView), "live");
        // Passing true also deletes the cached disk files, not just the in-memory cache.
        mWebView.clearCache(true);

    }

    public WebViewLoader setLoadListener(OnWebViewLoadListener listener) {
        mListener = listener;

        return this;
    }

    /**
     * This only stores the URL; nothing loads until start() is called.
     */
    public WebViewLoader setUrl(String url) {
        this.mUrl = url;

        return this;
    }

    public WebViewLoader setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);

        return this;
    }

    /**
     * A null or empty URL makes this a no-op.
     */
    public void start() {
        if (!TextUtils.isEmpty(mUrl)) {
            Logger.d("load url:" + mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    public void reload() {
        mWebView.reload();
    }

    public void reloadMessage() {
        // This depends on the loaded page defining window.reloadMessage. The callback is null, so
        // any return value is discarded.
        mWebView.evaluateJavascript("javascript:window.reloadMessage()", null);
    }

    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Other sites, unless on the shown page's own host, open outside, away from the bridge.
                String host = Uri.parse(url).getHost();
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && (JavaScriptExtension.APP_HOSTS.contains(host) || TextUtils.equals(host, Uri.parse(String.valueOf(view.getUrl())).getHost()))) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                // If parsing fails or no app can take the intent, returning false lets the WebView
                // try to load the URL itself.
                return false;
            }

            // Returning true tells the WebView that this code handled the URL, whether by loading
            // it in the view or by sending it to another app.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mListener != null)
                mListener.onLoadStarted();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("webview onPageFinished title:"+view.getTitle());
            if (mListener != null)
                mListener.onLoadFinished();
        }
    };

    // 辅助WebView处理Java相关的辅助操作,如显示Javascript警告框，处理Javascript Console信息等
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.d("webview onReceivedTitle title:"+title);
            if (mListener != null)
                mListener.onReceivedTitle(title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mListener != null)
                mListener.onReceivedIcon(icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mListener != null)
                mListener.onProgressChanged(newProgress);
        }
    };

    /**
     * The checks run in order on the lowercased brand, so "HUAWEI" gives "#huawei#" and "Xiaomi"
     * matches the "mi" test, giving "#xiaomi#". Only the first match is used.
     */
    private String getBrand() {
        if (Build.BRAND.toLowerCase().contains("huawei")) {
            return "#huawei#";
        } else if (Build.BRAND.toLowerCase().contains("mi")) {
            return "#xiaomi#";
        } else if (Build.BRAND.toLowerCase().contains("oppo")) {
            return "#oppo#";
        } else if (Build.BRAND.toLowerCase().contains("vivo")) {
            return "#vivo#";
        } else
            return "#default#";
    }

    private String getAppInfo() {
        // This returns a fixed marker string and does not read package information at runtime.
        return "#fornet:com.cysatro.live/1.0.31#";
    }

}
