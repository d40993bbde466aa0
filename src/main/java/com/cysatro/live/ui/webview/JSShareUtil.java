/*
 * Groups static share helpers that take an Activity; both share methods have empty bodies and
 * shareStatus always returns 0.
 */
package com.cysatro.live.ui.webview;

import android.app.Activity;

public class JSShareUtil {

    /**
     * 分享主页
     */
    static void shareHome(final Activity activity) {
    }

    /**
     * 分享单个车位信息
     */
    static void shareSingle(final Activity activity) {
    }

    private static int shareStatus() {
        return 0;
    }

}
