package com.cysatro.live.ui.webview.pay;

import android.app.Activity;

/**
 * 一种支付方式：params 为页面传来的支付参数（已附加 CLIENTIP）
 */
public interface LivePay {

    void pay(Activity activity, String params);
}
