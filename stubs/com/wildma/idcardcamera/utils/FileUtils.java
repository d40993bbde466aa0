/*
 * Small working replacement of com.wildma.idcardcamera.utils.FileUtils (the ID-card camera
 * library), which is not served here. Only what this app and the stand-in camera screen call is
 * written: the folder pictures are taken into, and clearCache, which empties it.
 */
package com.wildma.idcardcamera.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The folder the camera screen writes its pictures into, in the app's cache.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "IDCardCamera");
    }

    /**
     * Deletes the pictures the camera screen took.
     */
    public static void clearCache(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
