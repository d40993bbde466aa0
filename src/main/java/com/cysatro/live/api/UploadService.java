/*
 * upload forwards the raw map to uploadParts, and Retrofit turns each entry into a multipart part
 * named by its key. It POSTs to the given absolute URL rather than the base URL.
 */
package com.cysatro.live.api;

import com.cysatro.live.bean.UploadBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * File upload to a full URL; each map key names a part (see FileBody.fileKey).
 */
public interface UploadService {

    /**
     * Takes the part map as UploadUtil builds it (a raw HashMap). A raw map passed to the typed
     * method would need an unchecked conversion, which erases the answer's type at the call site.
     */
    @SuppressWarnings("unchecked")
    default Observable<UploadBean> upload(String url, Map files) {
        // The values must be RequestBody objects such as FileBody, since uploadParts declares them
        // so.
        return uploadParts(url, files);
    }

    @Multipart
    @POST
    Observable<UploadBean> uploadParts(@Url String url, @PartMap Map<String, RequestBody> parts);
}
