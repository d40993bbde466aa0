/*
 * Keeps a static application Context and a member key that is cached in memory and persisted
 * through PrefUtils under KEY_MEMBER; setters write through to preferences, and reads fall back to
 * them whenever the memory copy is empty.
 */
package com.cysatro.live.repository;

import android.content.Context;
import android.text.TextUtils;

public class Cache {
    public static final String KEY_MEMBER = "key_member";
    private static String memberKey;
    private static Context context;

    public static void init(Context context) {
        Cache.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Cache.context = context;
    }

    /**
     * An empty or null cached value triggers a reload from preferences on every call, so after
     * clear() each read goes back to PrefUtils.
     */
    public static String getMemberKey() {
        if (TextUtils.isEmpty(memberKey)) {
            memberKey = PrefUtils.getString(KEY_MEMBER);
        }
        return memberKey;
    }

    public static void setMemberKey(String memberKey) {
        PrefUtils.saveString(KEY_MEMBER, memberKey);
        Cache.memberKey = memberKey;
    }

    /**
     * Writes an empty string rather than removing the key, and nulls the in-memory copy.
     */
    public static void clear() {
        PrefUtils.saveString(KEY_MEMBER, "");
        memberKey = null;
    }
}
