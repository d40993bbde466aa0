/*
 * One GET to park/nearby whose five arguments all become query parameters; the Observable emits
 * the parsed ParkBean.
 */
package com.cysatro.live.api;

import com.cysatro.live.bean.ParkBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Nearby car parks, nearest first. page starts at 0.
 */
public interface CysaTroService {

    /**
     * Retrofit leaves parkName out when it is null and sends an empty value when it is empty.
     */
    @GET("park/nearby")
    Observable<ParkBean> queryNearbylist(@Query("parkName") String parkName,
                                         @Query("page") int page,
                                         @Query("size") int size,
                                         @Query("longitude") double longitude,
                                         @Query("latitude") double latitude);
}
