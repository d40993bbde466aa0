/*
 * Pays through the imported SDK's Platform. A subclass only fixes the PayStyle; pay builds one
 * Platform per call from the activity, the params string and that style, then starts it. Messages
 * the SDK reports come back as long toasts on the given activity.
 */
package com.cysatro.live.ui.webview.pay;

import android.app.Activity;
import android.widget.Toast;

import com.ccb.ccbnetpay.platform.Platform;

/**
 * 建行支付：每种支付方式以其 PayStyle 调起建行 SDK 的支付
 */
public abstract class CcbPay implements LivePay {

    /**
     * Fixed per subclass; each nested class below passes exactly one style.
     */
    private final Platform.PayStyle payStyle;

    protected CcbPay(Platform.PayStyle payStyle) {
        this.payStyle = payStyle;
    }

    @Override
    public void pay(final Activity activity, String params) {
        // A new Platform is built on every call from params handed over unchanged, and its
        // listener only shows the message, so nothing else here hears of the outcome.
        new Platform.Builder()
                .setActivity(activity)
                .setParams(params)
                .setPayStyle(payStyle)
                .setListener(message -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show())
                .build()
                .pay();
    }

    //APP支付
    public static class AppPay extends CcbPay {
        public AppPay() {
            super(Platform.PayStyle.APP_PAY);
        }
    }

    //APP或H5支付
    public static class AppOrH5Pay extends CcbPay {
        public AppOrH5Pay() {
            super(Platform.PayStyle.APP_OR_H5_PAY);
        }
    }

    //H5支付
    public static class H5Pay extends CcbPay {
        public H5Pay() {
            super(Platform.PayStyle.H5_PAY);
        }
    }

    //微信支付
    public static class WeiXinPay extends CcbPay {
        public WeiXinPay() {
            super(Platform.PayStyle.WECHAT_PAY);
        }
    }

    //支付宝支付
    public static class AliPay extends CcbPay {
        public AliPay() {
            super(Platform.PayStyle.ALI_PAY);
        }
    }

    //聚合支付
    public static class MultiplePay extends CcbPay {
        public MultiplePay() {
            super(Platform.PayStyle.MULTIPLE_PAY);
        }
    }

    //银联支付
    public static class UnionPay extends CcbPay {
        public UnionPay() {
            super(Platform.PayStyle.UNION_PAY);
        }
    }

    //无感支付
    public static class SecretFreePay extends CcbPay {
        public SecretFreePay() {
            super(Platform.PayStyle.SECRET_FREE_PAY);
        }
    }
}
