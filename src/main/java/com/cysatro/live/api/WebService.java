/*
 * Two calls that both answer a Result: a GET with the review type as query parameter splx, and a
 * POST with a CommentReq as JSON body.
 */
package com.cysatro.live.api;

import com.cysatro.live.bean.Result;
import com.cysatro.live.bean.request.CommentReq;
import com.cysatro.live.bean.resp.Content;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Order review calls: labels by review type, and publishing a review.
 */
public interface WebService {

    @GET("reviews/labels")
    Observable<Result<Content>> getReviews(@Query("splx") int splx);

    @POST("reviews/add")
    Observable<Result<Object>> addReviews(@Body CommentReq comment);
}
