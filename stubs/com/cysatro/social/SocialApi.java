/*
 * Stand-in for the maker's share SDK (com.cysatro.social) class SocialApi.
 * The real SDK is a share service (WeChat and others through their own apps and servers), which
 * is not available here. This plain stand-in hands the page (title, description and address) to
 * Android's share sheet (an Intent.ACTION_SEND chooser) whatever the platform asked for.
 */
package com.cysatro.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cysatro.social.share_media.ShareWebMedia;

public class SocialApi {

    public interface ShareListener {
        void onShareStarted(PlatformType type);
    }

    private static SocialApi instance;

    public static synchronized SocialApi get(Context context) {
        if (instance == null) {
            instance = new SocialApi();
        }
        return instance;
    }

    public void doShare(Activity activity, PlatformType type, ShareWebMedia media, ShareListener listener) {
        StringBuilder text = new StringBuilder();
        if (media.getTitle() != null) {
            text.append(media.getTitle()).append('\n');
        }
        if (media.getDescription() != null) {
            text.append(media.getDescription()).append('\n');
        }
        if (media.getWebPageUrl() != null) {
            text.append(media.getWebPageUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        activity.startActivity(Intent.createChooser(intent, media.getTitle()));
        if (listener != null) {
            listener.onShareStarted(type);
        }
    }
}
