/*
 * Retrofit builds each call from the annotations, and each method returns an RxJava Observable
 * that runs the HTTP request once subscribed. Replies typed DHBaseResult or JsonObject go through
 * the Retrofit instance's converter, while ResponseBody replies come back as the raw, unparsed
 * body. The paths have no leading slash, so they resolve against the base URL, which must end in
 * "/". Session ids travel as an ordinary field or query value, chosen call by call.
 */
package com.callavex.http;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The doorbell cloud's calls: each path is the method's name. Reads (get, query, down) are GETs
 * with query parameters, the rest are form POSTs, uploads are multipart POSTs.
 */
public interface DHService {

    @FormUrlEncoded
    @POST("addGroupMember")
    Observable<DHBaseResult> addGroupMember(@Field("sessionid") String sessionid, @Field("groupid") String groupid,
                                            @Field("userids") String userids);

    /**
     * Seven form fields are sent in parameter order, and a null argument leaves its field out of
     * the body.
     */
    @FormUrlEncoded
    @POST("bindingPushToken")
    Observable<DHBaseResult> bindingPushToken(@Field("fdeviceid") String fdeviceid, @Field("fappkey") String fappkey,
                                              @Field("fappsecret") String fappsecret, @Field("fclientid") String fclientid,
                                              @Field("fdevicetype") String fdevicetype, @Field("sessionid") String sessionid,
                                              @Field("userid") String userid);

    @FormUrlEncoded
    @POST("checkPhoneSmsCode")
    Observable<DHBaseResult> checkPhoneSmsCode(@Field("fphonenumb") String fphonenumb, @Field("fcode") String fcode,
                                               @Field("fsessionid") String fsessionid);

    /**
     * Unlike most POSTs here, the reply is a JsonObject, so the caller gets the JSON tree as is,
     * not mapped into a type.
     */
    @FormUrlEncoded
    @POST("createGroup")
    Observable<JsonObject> createGroup(@Field("sessionid") String sessionid, @Field("groupname") String groupname);

    @FormUrlEncoded
    @POST("deleteGroupMember")
    Observable<DHBaseResult> deleteGroupMember(@Field("sessionid") String sessionid, @Field("userids") String userids);

    /**
     * A ResponseBody reply is handed over unparsed; the caller must read and close it, or its
     * connection stays held. fileurl is a query value, so Retrofit URL-encodes it.
     */
    @GET("downAppUpdateFile")
    Observable<ResponseBody> downAppUpdateFile(@Query("fileurl") String fileurl);

    @GET("downFile")
    Observable<ResponseBody> downFile(@Query("fileurl") String fileurl);

    @GET("downloadVoiceFile")
    Observable<ResponseBody> downloadVoiceFile(@Query("fileurl") String fileurl);

    /**
     * For a query-only GET, a null argument drops its parameter from the URL instead of sending an
     * empty value.
     */
    @GET("getAppUpgradeAddress")
    Observable<JsonObject> getAppUpgradeAddress(@Query("fplatform") String fplatform, @Query("versionname") String versionName);

    @GET("getDeviceInfo")
    Observable<JsonObject> getDeviceInfo(@Query("userids") String userIds);

    @GET("getDeviceSongList")
    Observable<JsonObject> getDeviceSongList(@Query("sessionid") String sessionId, @Query("deviceid") String deviceId,
                                             @Query("pagesize") String pagesize, @Query("pageindex") String pageindex);

    /**
     * This request sends no parameters of its own.
     */
    @GET("getDoorbellLeaveMessageWaitTime")
    Observable<JsonObject> getDoorbellLeaveMessageWaitTime();

    @GET("getGroupInfo")
    Observable<JsonObject> getGroupInfo(@Query("groupids") String groupids);

    @GET("getMyDeviceList")
    Observable<JsonObject> getMyDeviceList(@Query("sessionid") String sessionid, @Query("userid") String userid);

    @GET("getMyGroupList")
    Observable<JsonObject> getMyGroupList(@Query("sessionid") String sessionid, @Query("userid") String userid);

    /**
     * It returns DHBaseResult like the form POSTs, but as a GET its three values go in the URL
     * query string.
     */
    @GET("getPhoneSmsCode")
    Observable<DHBaseResult> getPhoneSmsCode(@Query("fphonenumb") String fphonenumb, @Query("ftype") String ftype,
                                             @Query("fsessionid") String fsessionid);

    @GET("getPuGongYingUpdateInfo")
    Observable<JsonObject> getPuGongYingUpdateInfo(@Query("sessionid") String sessionId, @Query("versionname") String versionName,
                                                   @Query("fplatform") String fplatform);

    @GET("getSysteMsessageInfo")
    Observable<JsonObject> getSysteMsessageInfo(@Query("messageid") String messageid);

    @GET("getSystemMessagesList")
    Observable<JsonObject> getSystemMessagesList();

    @FormUrlEncoded
    @POST("joinGroup")
    Observable<DHBaseResult> joinGroup(@Field("groupid") String groupid);

    /**
     * The phone and both password fields go in the form body, not the URL, and the reply is
     * returned as a JsonObject.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<JsonObject> login(@Field("fphone") String fphone, @Field("fnewpassword") String fnewPassword,
                                 @Field("flastpassword") String flastPassword);

    @FormUrlEncoded
    @POST("logout")
    Observable<DHBaseResult> logout(@Field("sessionid") String sessionid);

    @FormUrlEncoded
    @POST("phoneRigster")
    Observable<JsonObject> phoneRigster(@Field("fphone") String fphone, @Field("fnickname") String fnickname,
                                        @Field("fnewpassword") String fnewPassword, @Field("fcode") String fcode);

    @FormUrlEncoded
    @POST("pwdModify")
    Observable<DHBaseResult> pwdModify(@Field("fnewpassword") String fnewPassword, @Field("flastpassword") String flastPassword);

    @FormUrlEncoded
    @POST("pwdReset")
    Observable<DHBaseResult> pwdReset(@Field("fphone") String fphone, @Field("sessionid") String sessionId,
                                      @Field("fnewpassword") String fnewPassword, @Field("fcode") String fcode);

    @GET("queryUserInfo")
    Observable<JsonObject> queryUserInfo();

    @FormUrlEncoded
    @POST("saveUserFeedback")
    Observable<DHBaseResult> saveUserFeedback(@Field("sessionid") String sessionId, @Field("fremarks") String fremarks);

    @FormUrlEncoded
    @POST("unbindALiPush")
    Observable<DHBaseResult> unbindALiPush(@Field("name") String name);

    @FormUrlEncoded
    @POST("unbindDevice")
    Observable<DHBaseResult> unbindDevice(@Field("userids") String userIds);

    @FormUrlEncoded
    @POST("updateDeviceInfo")
    Observable<DHBaseResult> updateDeviceInfo(@Field("deviceversion") String deviceVersion, @Field("deviceid") String deviceId,
                                              @Field("oldpwd") String oldPwd, @Field("newpwd") String newPwd,
                                              @Field("devicemodel") String deviceModel);

    @FormUrlEncoded
    @POST("updateGroupInfo")
    Observable<DHBaseResult> updateGroupInfo(@Field("groupname") String groupname, @Field("groupid") String groupid);

    @FormUrlEncoded
    @POST("updateUserInfo")
    Observable<DHBaseResult> updateUserInfo(@Field("fname") String fname, @Field("sessionid") String sessionid);

    @Multipart
    @POST("uploadVoiceFile")
    Observable<JsonObject> uploadVoiceFile(@Query("sessionid") String sessionId, @Part MultipartBody.Part file);

    /**
     * Same shape as uploadVoiceFile: the session id goes in the URL query and one prebuilt part
     * forms the body.
     */
    @Multipart
    @POST("uploadUserHead")
    Observable<JsonObject> uploadUserHead(@Query("sessionid") String sessionId, @Part MultipartBody.Part file);

    /**
     * Single-field form POST; its JsonObject reply reaches the subscriber as parsed.
     */
    @FormUrlEncoded
    @POST("uploadUserPhoneToken")
    Observable<JsonObject> uploadUserPhoneToken(@Field("token") String token);
}
