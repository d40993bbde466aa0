/*
 * One Retrofit instance, built when the class loads, creates every service, so all of them share
 * its base URL, Gson converter, RxJava2 adapter and client. The interceptor calls redirect on each
 * outgoing request and reads the system property at that moment. Setting or clearing the property
 * therefore takes effect on the next call without rebuilding anything.
 */
package com.cysatro.live.repository;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the Retrofit services of the app's server. All of them share one OkHttpClient.
 * When the system property "live.server" is set (e.g. http://127.0.0.1:8090), every request,
 * uploads to a full URL included, is sent to that address instead.
 */
public class Repository {

    public static final String SERVER_PROPERTY = "live.server";

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://api.example:9525/")
            .client(new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    /**
     * Returns a new proxy on each call; Retrofit caches each method's parsed annotations, so
     * repeated calls stay cheap.
     */
    public static <T> T getService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    private static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        // HttpUrl.parse returns null for a value it cannot parse, so an unparsable value, like an
        // empty one, leaves the request unchanged.
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return request;
        }
        // Only the scheme, host and port change; the path and query of the request stay, and any
        // path in the property value is ignored.
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
