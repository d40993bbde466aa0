/*
 * Opens a URL inside the app. start packs the URL and an optional title into the intent; onCreate
 * reads them back, sets up the action bar and hands the page to WebViewLoader. When no title was
 * passed, the page's own title fills the title view once it arrives.
 */
package com.cysatro.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cysatro.live.R;
import com.cysatro.live.ui.webview.WebViewLoader;

/**
 * 在 app 内打开网页，通过 WebViewLoader 加载（带 JavaScript 桥 live）
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Keys shared by start and onCreate; both sides must use the same names.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // A context that is not an Activity has no task to join, so startActivity fails without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Null when the two-argument start was used, since it passes a null title.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        initActionBar(title, true, false);

        new WebViewLoader(this, findViewById(R.id.web_view), url)
                .setLoadListener(new WebViewLoader.SimpleWebViewListener() {
                    @Override
                    public void onReceivedTitle(String pageTitle) {
                        // 没有指定标题时显示网页的标题
                        if (TextUtils.isEmpty(title)) {
                            TextView titleTv = findViewById(R.id.title_tv);
                            titleTv.setText(pageTitle);
                        }
                    }
                })
                .start();
    }
}
