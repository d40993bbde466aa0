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
    }

    public static SocialApi get(Context context) {
        return new SocialApi();
    }

    public void doShare(Activity activity, PlatformType type, ShareWebMedia media, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, media.getTitle() + "\n" + media.getDescription() + "\n" + media.getWebPageUrl());
        activity.startActivity(Intent.createChooser(intent, media.getTitle()));
    }
}
