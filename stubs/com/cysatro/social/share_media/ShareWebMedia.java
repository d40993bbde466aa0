/*
 * Stand-in for the maker's share SDK (com.cysatro.social) class share_media.ShareWebMedia.
 * The real SDK is a share service (WeChat and others through their own apps and servers), which
 * is not available here. This plain stand-in holds the web page to share (its text; not the thumb).
 */
package com.cysatro.social.share_media;

import android.graphics.Bitmap;

public class ShareWebMedia {
    private String title;
    private String description;
    private String webPageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public void setThumb(Bitmap thumb) {
        // The share sheet takes text only.
    }
}
