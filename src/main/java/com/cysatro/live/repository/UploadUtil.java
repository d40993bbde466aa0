/*
 * Uploads an image to a fixed upload endpoint and yields the remote URL wrapped in Optional. Both
 * overloads build a one-entry multipart map keyed by FileBody.fileKey, send it through the
 * UploadService obtained from Repository, and then inspect the response. A response counts as
 * success only when both the outer code and results.code equal the string "200". Any other code
 * yields an Optional holding null rather than an error, while transport failures reach the
 * subscriber as Observable errors.
 */
package com.cysatro.live.repository;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cysatro.live.api.UploadService;
import com.cysatro.live.repository.request.FileBody;
import com.cysatro.live.utils.ImageUtil;
import com.cysatro.live.utils.Optional;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

public class UploadUtil {
    private static final String UPLOAD_URL = "http://files.example:9525/upload";

    /**
     * The bitmap is first turned into a file by ImageUtil.compress, and that file is what gets
     * uploaded.
     */
    public static Observable<Optional<String>> upload(Bitmap bitmap) {
        return ImageUtil.compress(bitmap)
                .map(file -> {
                    // The raw HashMap maps the multipart key built from the form field name "file"
                    // and the file's name to the FileBody carrying the file.
                    HashMap files = new HashMap<>();
                    files.put(FileBody.fileKey("file", file.getName()), new FileBody("file", file));
                    return files;
                })
                .flatMap(files -> Repository.getService(UploadService.class).upload(UPLOAD_URL, files))
                .flatMap(uploadBean -> {
                    // Codes are compared as strings with TextUtils.equals, so a null code simply
                    // fails the check instead of throwing.
                    if (TextUtils.equals(uploadBean.code, "200") && TextUtils.equals(uploadBean.results.code, "200")) {
                        return Observable.just(new Optional<>(uploadBean.results.data.url));
                    }
                    return Observable.just(new Optional<>(null));
                });
    }

    /**
     * The path is wrapped without any existence check.
     */
    public static Observable<Optional<String>> upload(String localPath) {
        return Observable.just(new File(localPath))
                .map(file -> {
                    HashMap files = new HashMap<>();
                    files.put(FileBody.fileKey("file", file.getName()), new FileBody("file", file));
                    return files;
                })
                .flatMap(files -> Repository.getService(UploadService.class).upload(UPLOAD_URL, files))
                .flatMap(uploadBean -> {
                    if (TextUtils.equals(uploadBean.code, "200") && TextUtils.equals(uploadBean.results.code, "200")) {
                        return Observable.just(new Optional<>(uploadBean.results.data.url));
                    }
                    return Observable.just(new Optional<>(null));
                });
    }
}
