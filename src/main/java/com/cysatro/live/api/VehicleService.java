/*
 * Calls that return a SuperResult rather than UserService's Result, so callers read a different
 * wrapper. VehicleAddReq and AppSaveBean go out as JSON bodies written by Gson. The query
 * arguments are strings or boxed Integers.
 */
package com.cysatro.live.api;

import com.cysatro.live.bean.SuperResult;
import com.cysatro.live.bean.request.AppSaveBean;
import com.cysatro.live.bean.request.VehicleAddReq;
import com.cysatro.live.bean.resp.AreaBean;
import com.cysatro.live.bean.resp.CountRate;
import com.cysatro.live.bean.resp.DictItem;
import com.cysatro.live.bean.resp.Park;
import com.cysatro.live.bean.resp.Rate;
import com.cysatro.live.bean.resp.Vehicle;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Vehicle, car park and monthly pass calls; these answer a SuperResult.
 */
public interface VehicleService {

    /**
     * memberKey is sent under the name syncId.
     */
    @GET("vehicle/certificationList")
    Observable<SuperResult<List<Vehicle>>> certificationList(@Query("syncId") String memberKey,
                                                             @Query("page") int page,
                                                             @Query("size") int size);

    @POST("vehicle/add")
    Observable<SuperResult<Object>> vehicleAdd(@Body VehicleAddReq req);

    @GET("dict/select")
    Observable<SuperResult<List<DictItem>>> getDictSelect(@Query("dictType") String dictType);

    @GET("park/select")
    Observable<SuperResult<List<Park>>> selectPark();

    /**
     * A boxed Integer, so a null parkKey makes Retrofit leave the parameter out of the URL.
     */
    @GET("park/areas")
    Observable<SuperResult<List<AreaBean>>> queryAreaByPark(@Query("parkKey") Integer parkKey);

    /**
     * Either id may be null, and then it is omitted from the query.
     */
    @GET("rate/monthlyList")
    Observable<SuperResult<List<Rate>>> queryMonthlyList(@Query("parkId") Integer parkId, @Query("areaId") Integer areaId);

    /**
     * All three are strings, so the caller formats the start time and month count itself.
     */
    @GET("rate/count")
    Observable<SuperResult<CountRate>> countRate(@Query("rateId") String rateId,
                                                 @Query("startTime") String startTime,
                                                 @Query("monthCount") String monthCount);

    @POST("monthly/save")
    Observable<SuperResult<Object>> appVehicleSave(@Body AppSaveBean bean);
}
