/*
 * Stand-in for China Construction Bank's pay SDK class com.ccb.ccbnetpay.platform.Platform.
 * The real SDK is billing: it hands the order to the bank's app or pay pages and the bank's
 * servers, none of which can be reached here. This plain stand-in ignores the pay kind and the
 * order parameters and always answers unpaid through the listener (on the main thread).
 */
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Platform {

    public enum PayStyle {
        APP_PAY, APP_OR_H5_PAY, H5_PAY, WECHAT_PAY, ALI_PAY, MULTIPLE_PAY, UNION_PAY, SECRET_FREE_PAY
    }

    public interface PayResultListener {
        void onFailed(String message);
    }

    private final PayResultListener listener;

    private Platform(PayResultListener listener) {
        this.listener = listener;
    }

    public void pay() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailed("未支付"));
    }

    public static class Builder {
        private PayResultListener listener;

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setParams(String params) {
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            return this;
        }

        public Builder setListener(PayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Platform build() {
            return new Platform(listener);
        }
    }
}
