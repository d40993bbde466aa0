/*
 * Stand-in for China Construction Bank's pay SDK class com.ccb.ccbnetpay.platform.Platform.
 * The real SDK is billing: it hands the order to the bank's app or pay pages and the bank's
 * servers, none of which can be reached here. This plain stand-in keeps the pay kind and the
 * order parameters and always answers unpaid through the listener (on the main thread).
 */
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class Platform {

    public enum PayStyle {
        APP_PAY, APP_OR_H5_PAY, H5_PAY, WECHAT_PAY, ALI_PAY, MULTIPLE_PAY, UNION_PAY, SECRET_FREE_PAY
    }

    public interface PayResultListener {
        void onSuccess(Map<String, String> result);

        void onFailed(String message);
    }

    public static final String UNPAID = "未支付";

    private final Activity activity;
    private final String params;
    private final PayStyle payStyle;
    private final PayResultListener listener;

    private Platform(Builder builder) {
        this.activity = builder.activity;
        this.params = builder.params;
        this.payStyle = builder.payStyle;
        this.listener = builder.listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getParams() {
        return params;
    }

    public PayStyle getPayStyle() {
        return payStyle;
    }

    public void pay() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailed(UNPAID);
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private String params;
        private PayStyle payStyle;
        private PayResultListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public Builder setListener(PayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Platform build() {
            return new Platform(this);
        }
    }
}
