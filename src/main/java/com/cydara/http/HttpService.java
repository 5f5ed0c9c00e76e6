/*
 * Declares the cloud calls as Retrofit methods that return RxJava Observables. Retrofit builds the
 * implementation and resolves each relative path against the base URL its client was built with.
 * Nothing is sent until the Observable is subscribed. Each reply is parsed into the declared
 * result type, whose error_code the caller checks. Replies typed as bare HttpResult expose only
 * that code. Apart from the image upload, every argument is a String or a map, so numbers, flags
 * and options must already be turned into text by the caller.
 */
package com.cydara.http;

import com.cydara.entity.AccountInfoResult;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.CheckPhoneVKeyResult;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.entity.FeedbackInfoResult;
import com.cydara.entity.GetAccountByPhoneNoResult;
import com.cydara.entity.GetCountryCodeListResult;
import com.cydara.entity.GetDevicePwdResult;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.entity.LoginResult;
import com.cydara.entity.ModifyVisitorPermissionResult;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.entity.ThirdPartyLoginResult;
import com.cydara.entity.UploadPictureResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.entity.VasDevicePermissionListResult;
import com.cydara.entity.VasPermissionResult;
import com.cydara.entity.VasPlayBackListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The account, device and value-added cloud's calls: each path is the method's name. Reads (get,
 * load, query) are GETs with query parameters, the rest are form POSTs, the image upload is a
 * multipart POST. HttpSender adds the app, user and session parameters to every call.
 */
public interface HttpService {

    @GET("getAlarmRecordList")
    Observable<HttpResult> getAlarmRecordList(@Query("PageIndex") String pageIndex, @Query("PageSize") String pageSize,
                                              @Query("Option") String option);

    /**
     * Has no page index, only a size and an option.
     */
    @GET("getAlarmMessage")
    Observable<HttpResult> getAlarmMessage(@Query("PageSize") String pageSize, @Query("Option") String option);

    /**
     * Takes no parameter of its own. The reply type declares no list field, so the caller gets
     * only error_code.
     */
    @GET("getCountryCodeList")
    Observable<GetCountryCodeListResult> getCountryCodeList();

    @FormUrlEncoded
    @POST("sendEmail")
    Observable<HttpResult> sendEmail(@Field("Email") String email);

    /**
     * Pairs with verifyPhoneCode, which posts the same CountryCode and PhoneNO keys together with
     * the VerifyCode.
     */
    @GET("getPhoneCode")
    Observable<HttpResult> getPhoneCode(@Query("CountryCode") String countryCode, @Query("PhoneNO") String phoneNO);

    @GET("getLogoStartInfo")
    Observable<HttpResult> getLogoStartInfo(@Query("SellerID") String sellerID);

    @GET("getSystemMessage")
    Observable<HttpResult> getSystemMessage(@Query("SellerID") String sellerID, @Query("Option") String option,
                                            @Query("PageSize") String pageSize);

    /**
     * Sends the getSystemMessage parameters plus MsgIndex.
     */
    @GET("getSystemMessageByMsgId")
    Observable<HttpResult> getSystemMessageByMsgId(@Query("SellerID") String sellerID, @Query("MsgIndex") String msgIndex,
                                                   @Query("Option") String option, @Query("PageSize") String pageSize);

    /**
     * The guest is named by both DeviceID and GuestID, the same pair that ModifyVisitorPermission
     * takes.
     */
    @FormUrlEncoded
    @POST("deleteGuestInfo")
    Observable<HttpResult> deleteGuestInfo(@Field("DeviceID") String deviceID, @Field("GuestID") String guestID);

    @FormUrlEncoded
    @POST("deleteMasterInfo")
    Observable<HttpResult> deleteMasterInfo(@Field("DeviceID") String deviceID, @Field("PackageOption") String packageOption);

    @GET("getAccountByPhoneNO")
    Observable<GetAccountByPhoneNoResult> getAccountByPhoneNO(@Query("CountryCode") String countryCode,
                                                              @Query("PhoneNO") String phoneNO);

    @GET("getAccountExist")
    Observable<HttpResult> getAccountExist(@Query("Account") String account);

    @GET("getInviteCode")
    Observable<GetInviteCodeResult> getInviteCode(@Query("DeviceID") String deviceID, @Query("Permission") String permission);

    @FormUrlEncoded
    @POST("addDevice")
    Observable<OptionDeviceResult> addDevice(@FieldMap Map<String, Object> device);

    @GET("getAccountInfo")
    Observable<AccountInfoResult> getAccountInfo(@Query("Option") String option);

    /**
     * Uses the same map rules as addDevice and shares its OptionDeviceResult reply.
     */
    @FormUrlEncoded
    @POST("modifyDevice")
    Observable<OptionDeviceResult> modifyDevice(@FieldMap Map<String, Object> device);

    @FormUrlEncoded
    @POST("deleteDevice")
    Observable<OptionDeviceResult> deleteDevice(@FieldMap Map<String, Object> device);

    /**
     * Posts one DeviceInfo field, so any structure must already be encoded into that string.
     */
    @FormUrlEncoded
    @POST("upgradeDeviceInfo")
    Observable<OptionDeviceResult> upgradeDeviceInfo(@Field("DeviceInfo") String deviceInfo);

    @FormUrlEncoded
    @POST("register")
    Observable<HttpResult> register(@Field("VersionFlag") String versionFlag, @Field("Email") String email,
                                    @Field("CountryCode") String countryCode, @Field("PhoneNO") String phoneNo,
                                    @Field("Password") String password, @Field("RePassword") String rePassword,
                                    @Field("PhoneVerifyCode") String phoneVerifyCode,
                                    @Field("IgnoreSafeWarning") String ignoreSafeWarning);

    @FormUrlEncoded
    @POST("deviceBindMaster")
    Observable<DeviceBindMasterResult> deviceBindMaster(@FieldMap Map<String, Object> device);

    @FormUrlEncoded
    @POST("lockDeviceBindMaster")
    Observable<LockDeviceBindMasterResult> lockDeviceBindMaster(@Field("DeviceID") String deviceID);

    @GET("loadDeviceInfo")
    Observable<LoadDeviceResult> loadDeviceInfo(@QueryMap Map<String, Object> request);

    /**
     * Credentials travel in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResult> login(@Field("User") String user, @Field("Pwd") String pwd,
                                  @Field("VersionFlag") String versionFlag, @Field("Option") String option);

    /**
     * Carries both the third-party UnionID and Sign and an Account and Pwd. Any argument left null
     * is dropped from the form.
     */
    @FormUrlEncoded
    @POST("ThirdLogin")
    Observable<ThirdPartyLoginResult> ThirdLogin(@Field("Option") String option, @Field("ThirdType") String thirdType,
                                                 @Field("UnionID") String unionID, @Field("Sign") String sign,
                                                 @Field("Account") String account, @Field("Pwd") String pwd,
                                                 @Field("StoreID") String storeID, @Field("VersionFlag") String versionFlag);

    /**
     * Uses the CellID and Phone keys, as getCheckPhoneVKey does, rather than PhoneNO.
     */
    @FormUrlEncoded
    @POST("resetPwd")
    Observable<HttpResult> resetPwd(@Field("CellID") String cellID, @Field("Phone") String phone,
                                    @Field("NewPassWord") String newPassWord, @Field("ConfirmPassword") String confirmPassword);

    /**
     * Field keys are lower case, and the session id goes as an explicit sessionid field. The reply
     * type declares no field, so no error code reaches the caller.
     */
    @FormUrlEncoded
    @POST("addFeedback")
    Observable<FeedbackInfoResult> addFeedback(@Field("sessionid") String sessionid, @Field("ftel") String ftel,
                                               @Field("fmsg") String fmsg, @Field("furl") String furl,
                                               @Field("ftype") String ftype, @Field("fappversion") String fappversion,
                                               @Field("fappuserid") String fappuserid, @Field("fteltype") String fteltype);

    @FormUrlEncoded
    @POST("verifyPhoneCode")
    Observable<HttpResult> verifyPhoneCode(@Field("CountryCode") String countryCode, @Field("PhoneNO") String phoneNO,
                                           @Field("VerifyCode") String verifyCode);

    /**
     * All five values, the VerifyCode included, go in the URL query.
     */
    @GET("getCheckPhoneVKey")
    Observable<CheckPhoneVKeyResult> getCheckPhoneVKey(@Query("CellID") String cellID, @Query("VKey") String vKey,
                                                       @Query("CountryCode") String countryCode, @Query("Phone") String phone,
                                                       @Query("VerifyCode") String verifyCode);

    /**
     * The new password and its confirmation are sent separately; nothing here checks that they
     * match.
     */
    @FormUrlEncoded
    @POST("modifyLoginPassword")
    Observable<HttpResult> modifyLoginPassword(@Field("OldPassword") String oldPassword, @Field("NewPassword") String newPassword,
                                               @Field("ConfirmPassword") String confirmPassword);

    /**
     * Any argument passed as null is left out of the form.
     */
    @FormUrlEncoded
    @POST("setAccountInfo")
    Observable<HttpResult> setAccountInfo(@Field("Option") String option, @Field("Email") String email,
                                          @Field("CountryCode") String countryCode, @Field("PhoneNO") String phoneNO,
                                          @Field("Password") String password, @Field("Flag") String flag,
                                          @Field("PhoneVerifyCode") String phoneVerifyCode);

    @FormUrlEncoded
    @POST("initPassword")
    Observable<HttpResult> initPassword(@Field("NewPassword") String newPassword);

    /**
     * The key here is PhoneNo, not PhoneNO as in most calls. Form keys are sent exactly as
     * written, so each must match what its endpoint expects.
     */
    @FormUrlEncoded
    @POST("modifyNikeName")
    Observable<HttpResult> modifyNikeName(@Field("CountryCode") String countryCode, @Field("PhoneNo") String phoneNo,
                                          @Field("NickName") String nickName);

    /**
     * Shares LoadDeviceResult with loadDeviceInfo, so both replies parse into the same type.
     */
    @GET("getDeviceList")
    Observable<LoadDeviceResult> getDeviceList(@Query("DeviceInfoVersion") String deviceInfoVersion);

    @GET("getDevicePwd")
    Observable<GetDevicePwdResult> getDevicePwd(@Query("DeviceID") String deviceID);

    @POST("appUpdate")
    Observable<AppUpdateResult> appUpdate();

    @GET("getDeviceVersionUpdateInfo")
    Observable<DeviceVersionUpdateInfoResult> getDeviceVersionUpdateInfo(@Query("CodeID") String codeID);

    @Multipart
    @POST("uploadImage")
    Observable<UploadPictureResult> uploadImage(@Query("sessionid") String sessionid, @Part MultipartBody.Part image);

    @GET("getGuestList")
    Observable<GetGuestListResult> getGuestList(@Query("DeviceID") String deviceID);

    /**
     * Permission is text, like the permission passed to getInviteCode.
     */
    @FormUrlEncoded
    @POST("ModifyVisitorPermission")
    Observable<ModifyVisitorPermissionResult> ModifyVisitorPermission(@Field("DeviceID") String deviceID,
                                                                      @Field("GuestID") String guestID,
                                                                      @Field("Permission") String permission);

    /**
     * Uses BindPhoneNo next to PhoneNO; each key is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("setBindDeviceAccount")
    Observable<HttpResult> setBindDeviceAccount(@Field("CountryCode") String countryCode, @Field("PhoneNO") String phoneNO,
                                                @Field("BindCountryCode") String bindCountryCode,
                                                @Field("BindPhoneNo") String bindPhoneNo, @Field("RemarkName") String remarkName);

    @GET("getBindDeviceAccountList")
    Observable<HttpResult> getBindDeviceAccountList(@Query("CountryCode") String countryCode, @Query("PhoneNO") String phoneNO);

    @GET("getMallUrl")
    Observable<HttpResult> getMallUrl(@Query("Url") String url);

    /**
     * Takes BindPhoneNo but, unlike setBindDeviceAccount, no BindCountryCode.
     */
    @FormUrlEncoded
    @POST("deleteBindDeviceAccount")
    Observable<HttpResult> deleteBindDeviceAccount(@Field("CountryCode") String countryCode, @Field("PhoneNO") String phoneNO,
                                                   @Field("BindPhoneNo") String bindPhoneNo);

    @FormUrlEncoded
    @POST("setStoreId")
    Observable<HttpResult> setStoreId(@Field("StoreID") String storeID);

    @FormUrlEncoded
    @POST("uploadLocation")
    Observable<HttpResult> uploadLocation(@Field("PositionInfo") String positionInfo);

    /**
     * An empty-bodied POST; only the parameters HttpSender adds identify the session.
     */
    @POST("exit_application")
    Observable<HttpResult> exit_application();

    /**
     * The invite code is sent on its own, with no DeviceID.
     */
    @GET("getSharedDeviceInfo")
    Observable<GetSharedDeviceInfoResult> getSharedDeviceInfo(@Query("InviteCode") String inviteCode);

    @FormUrlEncoded
    @POST("bindALiPush")
    Observable<HttpResult> bindALiPush(@Field("RegistrationID") String registrationID, @Field("DeviceMask") String deviceMask,
                                       @Field("InstallationID") String installationID);

    /**
     * Takes no arguments, so the binding to remove is named only by the common parameters.
     */
    @POST("unBindALiPush")
    Observable<HttpResult> unBindALiPush();

    /**
     * An empty-bodied POST with no arguments.
     */
    @POST("clearCloudMsgList")
    Observable<HttpResult> clearCloudMsgList();

    /**
     * Retrofit keeps the full generic return type, so the converter parses data as a list of
     * VasCloudAlarmResult.
     */
    @GET("loadCloudMsgList")
    Observable<VasBaseResult<List<VasCloudAlarmResult>>> loadCloudMsgList(@Query("StartTime") String startTime,
                                                                         @Query("EndTime") String endTime);

    /**
     * Here data is a single VasCloudAlarmResult rather than a list.
     */
    @GET("getCloudMsgDetail")
    Observable<VasBaseResult<VasCloudAlarmResult>> getCloudMsgDetail(@Query("RecordUID") String recordUID);

    @FormUrlEncoded
    @POST("removeCloudMsgById")
    Observable<HttpResult> removeCloudMsgById(@Field("RecordUID") String recordUID);

    /**
     * data is a plain string.
     */
    @GET("getPlaybackDownloadUrl")
    Observable<VasBaseResult<String>> getPlaybackDownloadUrl(@Query("RecordUID") String recordUID, @Query("Type") String type,
                                                             @Query("Itembackidx") String itembackidx);

    @FormUrlEncoded
    @POST("noteMonitorEvent")
    Observable<HttpResult> noteMonitorEvent(@Field("RecordUID") String recordUID, @Field("CustomId") String customId,
                                            @Field("StartTime") String startTime, @Field("EndTime") String endTime);

    @GET("getPlaybackList")
    Observable<VasBaseResult<List<VasPlayBackListResult>>> getPlaybackList(@Query("RecordUID") String recordUID,
                                                                           @Query("Date") String date,
                                                                           @Query("DevInfo") String devInfo);

    /**
     * Sends RecordUID and CustomId, the same pair that noteMonitorEvent posts.
     */
    @GET("getPermission")
    Observable<VasBaseResult<VasPermissionResult>> getPermission(@Query("RecordUID") String recordUID,
                                                                 @Query("CustomId") String customId);

    /**
     * All devices go in one DeviceList query parameter, so the caller joins them into a single
     * string, and a long list makes a long URL.
     */
    @GET("queryAllDeviceVasPermission")
    Observable<VasBaseResult<VasDevicePermissionListResult>> queryAllDeviceVasPermission(@Query("DeviceList") String deviceList);
}
