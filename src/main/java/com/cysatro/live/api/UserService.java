/*
 * Each method is one endpoint relative to Repository's base URL. Its cold Observable sends the
 * request when subscribed and emits the Result parsed by Gson. Form-encoded POSTs send @Field
 * arguments as body fields, GETs put @Query arguments in the URL, and useApply sends a JSON body.
 * Retrofit omits null @Field and @Query values.
 */
package com.cysatro.live.api;

import com.cysatro.live.bean.Result;
import com.cysatro.live.bean.resp.AdContent;
import com.cysatro.live.bean.resp.Apply;
import com.cysatro.live.bean.resp.News;
import com.cysatro.live.bean.resp.UserInfo;
import com.cysatro.live.bean.resp.Version;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Member, advert, news, version and sign-up calls of the app's server.
 */
public interface UserService {

    /**
     * Primitive ints are always sent, so none of these filters can be left out of the query.
     */
    @GET("ad/getAdByTerm")
    Observable<Result<AdContent>> getAdByTerm(@Query("adStatus") int adStatus,
                                              @Query("adAddresstype") int adAddresstype,
                                              @Query("adAddress") int adAddress,
                                              @Query("page") int page,
                                              @Query("size") int size);

    /**
     * params goes out as one form field holding whatever string the caller built.
     */
    @FormUrlEncoded
    @POST("version/check")
    Observable<Result<Version>> checkVersion(@Field("params") String params, @Field("appType") int appType);

    @FormUrlEncoded
    @POST("member/loginByPwd")
    Observable<Result<String>> memberLoginByPwd(@Field("memberPhone") String phone,
                                                @Field("memberPassword") String password);

    /**
     * Same answer type as memberLoginByPwd; only the second form field differs (verifyCode instead
     * of memberPassword).
     */
    @FormUrlEncoded
    @POST("member/login")
    Observable<Result<String>> memberLogin(@Field("memberPhone") String phone,
                                           @Field("verifyCode") String verifyCode);

    @FormUrlEncoded
    @POST("member/sms")
    Observable<Result<Object>> getSMSVerifyCode(@Field("memberPhone") String phone);

    @FormUrlEncoded
    @POST("member/register")
    Observable<Result<Object>> memberRegistered(@Field("memberPhone") String phone,
                                                @Field("memberPassword") String password,
                                                @Field("verifyCode") String verifyCode);

    /**
     * Boolean data in the Result, unlike the Object answers of register and update.
     */
    @FormUrlEncoded
    @POST("member/auditPwd")
    Observable<Result<Boolean>> memberAuditPwd(@Field("memberPhone") String phone,
                                               @Field("memberPassword") String password,
                                               @Field("verifyCode") String verifyCode);

    /**
     * The Java parameter memberKey is sent under the form name memberId, as in getMemberById,
     * delMemberByKey and addIntegral.
     */
    @FormUrlEncoded
    @POST("member/auditPhone")
    Observable<Result<Boolean>> memberAuditPhone(@Field("memberId") String memberKey,
                                                 @Field("memberPhone") String phone,
                                                 @Field("verifyCode") String verifyCode);

    @GET("member/getById")
    Observable<Result<UserInfo>> getMemberById(@Query("memberId") String memberKey);

    /**
     * Every map entry becomes a form field; Retrofit throws an IllegalArgumentException for a null
     * key or value.
     */
    @FormUrlEncoded
    @POST("member/update")
    Observable<Result<Object>> updateMemberInfo(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("member/delete")
    Observable<Result<Object>> delMemberByKey(@Field("memberId") String memberKey);

    @FormUrlEncoded
    @POST("member/addIntegral")
    Observable<Result<Object>> addIntegral(@Field("memberId") String memberKey, @Field("integralType") String type);

    /**
     * The paging parameters sit between the filters here, unlike getAdByTerm where they come last,
     * so the argument order must be checked at call sites.
     */
    @GET("news/getNewsByTerm")
    Observable<Result<News>> getNewsByTerm(@Query("newsStatus") int newsStatus,
                                           @Query("page") int page,
                                           @Query("size") int size,
                                           @Query("newsTypes") int newsTypes,
                                           @Query("newsAddressType") int newsAddressType);

    @GET("apply/getById")
    Observable<Result<Apply>> getApplyById(@Query("applyId") String applyId);

    /**
     * Not form-encoded: the Gson converter writes the map as a JSON body, so values may be nested
     * objects.
     */
    @POST("apply/use")
    Observable<Result<Object>> useApply(@Body Map<String, Object> params);
}
