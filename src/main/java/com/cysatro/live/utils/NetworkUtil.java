package com.cysatro.live.utils;

import okhttp3.HttpUrl;

public class NetworkUtil {

    /**
     * Whether the text is an http or https address.
     */
    public static boolean isValidUrl(String url) {
        return url != null && HttpUrl.parse(url) != null;
    }
}
