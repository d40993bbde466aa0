package com.cysatro.live.utils;

import android.graphics.Bitmap;

import com.cysatro.live.repository.Cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.reactivex.Observable;

/**
 * Image helpers.
 */
public class ImageUtil {

    /**
     * Writes the bitmap as a JPEG file in the cache directory, ready to upload.
     */
    public static Observable<File> compress(Bitmap bitmap) {
        return Observable.fromCallable(() -> {
            File file = File.createTempFile("img_", ".jpg", Cache.getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file;
        });
    }
}
