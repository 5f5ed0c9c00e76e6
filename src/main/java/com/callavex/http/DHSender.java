/*
 * Sends every doorbell API request through one shared instance: each public method picks one of
 * three base URLs, wraps the caller's listener in a new DHProgressSubscriber and subscribes it to
 * the matching DHService call. Switching bases is shared state: cutoverService rebuilds retrofit
 * and service only when the target differs from nowHttpUrl, so back-to-back calls on the same base
 * reuse one DHService. Every outgoing request passes through httpInterceptor, which appends common
 * query parameters read through context, so initContext must be called before the first request.
 * Network work runs on the io scheduler and listener callbacks arrive on the Android main thread.
 */
package com.callavex.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.cydara.http.HttpMethods;
import com.cydara.utils.HttpUtils;
import com.cydara.utils.MD5;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DHSender {
    private final static String DOORBELL_HTTP_URL = "http://api.doorbell.example";
    private final static String DOORBELL_PUSH_URL = "http://push.doorbell.example";
    private final static String DOORBELL_HTTP_FILE_URL = "http://res.doorbell.example";

    /**
     * Starts empty so it never equals a real URL: the first cutoverService call always rebuilds
     * retrofit and service, even though both were first built with DOORBELL_HTTP_URL.
     */
    private String nowHttpUrl = "";
    /**
     * Read by cutoverService on every call, so a change applies from the next request on.
     */
    private String hostApi;
    /**
     * Set only through initContext; the interceptor reads it on every request.
     */
    private Context context;
    /**
     * Timeouts in seconds, applied by httpBuilder below: 10 to connect, 60 each to read and write.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10;
    private static final int DEFAULT_READ_TIMEOUT = 60;
    private static final int DEFAULT_WRITE_TIMEOUT = 60;

    /**
     * Rewrites each request before it is sent, so every DHService call carries the common
     * parameters without passing them itself.
     */
    private Interceptor httpInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {

            return chain.proceed(addPublicParameter(chain.request()));
        }
    };
    /**
     * retryOnConnectionFailure(false) makes a failed connection reach the listener as onError on
     * the first attempt instead of being retried by OkHttp.
     */
    private OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(httpInterceptor)
            .retryOnConnectionFailure(false);


    /**
     * Kept as a field so cutoverService can change only the base URL and rebuild; converter, call
     * adapter and client stay the same across switches, and the RxJava2 adapter is what lets
     * DHService methods return Observables.
     */
    private Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(new Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpBuilder.build())
            .baseUrl(DOORBELL_HTTP_URL);

    /**
     * retrofit and service are replaced together by cutoverService; after the first switch,
     * service matches the base stored in nowHttpUrl.
     */
    private Retrofit retrofit = retrofitBuilder.build();

    private DHService service = retrofit.create(DHService.class);
    /**
     * Applied to new passwords before sending in login, phoneRigster, pwdModify and pwdReset.
     */
    private MD5 md5 = new MD5();

    /**
     * Must run before any request: addPublicParameter calls context.getPackageName() and passes
     * context to every preference read. The same context is also handed to HttpMethods.
     */
    public void initContext(Context context){
        this.context = context;
        HttpMethods.getInstance().initContext(context);
    }

    /**
     * INSTANCE is created when the JVM first initializes this holder class, which happens on the
     * first getInstance call, and class initialization runs once even with concurrent callers.
     */
    private static class DHSenderHolder{

        private final static DHSender INSTANCE = new DHSender();
    }

    public static DHSender getInstance(){

        return DHSenderHolder.INSTANCE;
    }

    /**
     * Network work runs on the io scheduler and the subscriber receives results on the main
     * thread; DHSender keeps no reference to the subscriber once this returns.
     */
    private <T> void toSubscribe(Observable<T> o, DHProgressSubscriber<T> s){

        // doOnSubscribe sits before subscribeOn, so this callback runs on an io thread; that is
        // why the start signal goes through the subscriber's handler instead of calling the
        // listener directly.
        o.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

                s.onSubscriberStart();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Returns a copy of request with five common query parameters plus sessionid appended and a
     * Connection: close header. Values are added as already encoded, so they go into the URL
     * exactly as read, and because the builder appends, a name the request already carries appears
     * twice.
     */
    private Request addPublicParameter(Request request){

        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder()
                .addEncodedQueryParameter("fappversion",
                        DHSharedPrefreUtils.getInstance().getStringData(context, "APP_VERSION"))
                .addEncodedQueryParameter("fipaddr",
                        DHSharedPrefreUtils.getInstance().getStringData(context, "HTTP_FIPADDR"))
                .addEncodedQueryParameter("fplatform", "1")
                .addEncodedQueryParameter("fpkname", context.getPackageName())
                .addEncodedQueryParameter("fapplan", HttpUtils.getLanguage(context));

        // The login flag picks the session: while IS_TO_LOGIN is false every request sends
        // sessionid=000000; once it is true, the stored HTTP_SESSIONID is sent instead.
        if(!DHSharedPrefreUtils.getInstance().getBooleanData(context, "IS_TO_LOGIN")){

            httpUrlBuilder.addEncodedQueryParameter("sessionid",
                    "000000");
        }else{

            httpUrlBuilder.addEncodedQueryParameter("sessionid",
                    DHSharedPrefreUtils.getInstance().getStringData(context, "HTTP_SESSIONID"));
        }

        // Passing request.method() and request.body() keeps the original verb and body, so
        // multipart uploads and posts survive the rewrite; Connection: close asks the server not
        // to keep the connection open after the response.
        return request.newBuilder()
                .method(request.method(), request.body())
                .addHeader("Connection", "close")
                .url(httpUrlBuilder.build()).build();
    }

    /**
     * Sends every call to this one base instead of the doorbell's own three (null: their own).
     */
    public void setHostApi(String hostApi){
        this.hostApi = hostApi;
    }

    /**
     * Points retrofit and service at httpUrl, or at hostApi when that is set. Example: after
     * bindingPushToken, nowHttpUrl holds DOORBELL_PUSH_URL; the next addGroupMember passes
     * DOORBELL_HTTP_URL, the strings differ, so a new Retrofit and DHService are built; a second
     * addGroupMember then finds them equal and reuses both.
     */
    private void cutoverService(String httpUrl){

        // With hostApi set, all three bases collapse to it, so after the first call nowHttpUrl
        // equals hostApi and no further rebuilds happen until hostApi changes.
        if(hostApi != null) httpUrl = hostApi;
        if(!nowHttpUrl.equals(httpUrl)){

            nowHttpUrl = "" + httpUrl;
            // Retrofit's baseUrl rejects a string that is not a valid HTTP or HTTPS URL, so
            // hostApi must be one.
            retrofitBuilder.baseUrl(httpUrl);
            retrofit = retrofitBuilder.build();
            service = retrofit.create(DHService.class);
        }
    }

    /**
     * add group member
     */
    public void addGroupMember(String sessionid, final String groupid, String userids,
                               DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        // Each public method follows this shape: switch the base, wrap the listener in a new
        // subscriber, then subscribe it to one DHService call.
        cutoverService(DOORBELL_HTTP_URL);
        // showProgress decides whether the listener's onStart is called; with false it only gets
        // onNext or onError, and onComplete is never forwarded.
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.addGroupMember(sessionid, groupid, userids), subscriber);
    }

    /**
     * binding push token
     */
    public void bindingPushToken(String fdeviceid, String fappkey, String fappsecret,
                                 String fclientid, String fdevicetype, String sessionid,
                                 String userid, DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        // bindingPushToken and unbindALiPush use DOORBELL_PUSH_URL, so calling either between
        // ordinary requests costs two rebuilds of retrofit and service unless hostApi is set.
        cutoverService(DOORBELL_PUSH_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.bindingPushToken(fdeviceid, fappkey, fappsecret,
                fclientid, fdevicetype, sessionid, userid), subscriber);
    }

    /**
     * check phone sms code
     */
    public void checkPhoneSmsCode(String fphonenumb, String fcode, String fsessionid,
                                  DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.checkPhoneSmsCode(fphonenumb, fcode, fsessionid), subscriber);
    }

    /**
     * create group
     */
    public void createGroup(String sessionid, String groupname,
                            DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        // Results that need more than DHBaseResult are typed as a raw JsonObject, leaving all
        // field parsing to the listener.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.createGroup(sessionid, groupname), subscriber);
    }

    /**
     * delete group member
     */
    public void deleteGroupMember(String sessionid, String userids,
                                  DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.deleteGroupMember(sessionid, userids), subscriber);
    }

    /**
     * download app update file
     * @param fileurl
     * @param onNext
     */
    public void downAppUpdateFile(String fileurl,
                                  DHSubscriberListener<okhttp3.ResponseBody> onNext, boolean showProgress) {

        // File transfers use DOORBELL_HTTP_FILE_URL; the ResponseBody reaches the listener unread,
        // and OkHttp requires a body to be closed once it has been consumed.
        cutoverService(DOORBELL_HTTP_FILE_URL);
        DHProgressSubscriber<ResponseBody> subscriber =
                new DHProgressSubscriber<ResponseBody>(onNext, showProgress);
        toSubscribe(service.downAppUpdateFile(fileurl), subscriber);
    }

    /**
     * download file
     */
    public void downFile(String fileurl,
                         DHSubscriberListener<okhttp3.ResponseBody> onNext, boolean showProgress) {

        // Same path as downAppUpdateFile, differing only in the DHService method called.
        cutoverService(DOORBELL_HTTP_FILE_URL);
        DHProgressSubscriber<ResponseBody> subscriber =
                new DHProgressSubscriber<ResponseBody>(onNext, showProgress);
        toSubscribe(service.downFile(fileurl), subscriber);
    }

    /**
     * download audio file
     */
    public void downloadAudioFile(String fileUrl,
                                  DHSubscriberListener<okhttp3.ResponseBody> onNext, boolean showProgress) {

        // The DHService method here is downloadVoiceFile; search for that name when changing the
        // endpoint.
        cutoverService(DOORBELL_HTTP_FILE_URL);
        DHProgressSubscriber<okhttp3.ResponseBody> subscriber =
                new DHProgressSubscriber<okhttp3.ResponseBody>(onNext, showProgress);
        toSubscribe(service.downloadVoiceFile(fileUrl), subscriber);
    }

    /**
     * get app upgrade address
     */
    public void getAppUpgradeAddress(String versionName,
                                     DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        // The constant 1 is the same literal the interceptor sends as fplatform; here it is also
        // passed as an explicit argument.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.getAppUpgradeAddress("1", versionName), subscriber);
    }

    /**
     * get device info
     */
    public void getDeviceInfo(String userIds,
                              DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.getDeviceInfo(userIds), subscriber);
    }

    /**
     * get device song list
     */
    public void getDeviceSongList(String sessionId, String deviceId, String pagesize,
                                  String pageindex, DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        // Paging values are strings and pass through unchanged.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);
        toSubscribe(service.getDeviceSongList(sessionId, deviceId, pagesize, pageindex), subscriber);
    }

    /**
     * get doorbell leavemessage wait time
     */
    public void getDoorbellLeaveMessageWaitTime(DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        // Takes no caller arguments; the request still gets the interceptor's common query
        // parameters.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.getDoorbellLeaveMessageWaitTime(), subscriber);
    }

    /**
     * get group info
     */
    public void getGroupInfo(String groupids,
                             DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.getGroupInfo(groupids), subscriber);
    }

    /**
     * get my device list
     */
    public void getMyDeviceList(String sessionid, String userid,
                                DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.getMyDeviceList(sessionid, userid), subscriber);
    }

    /**
     * get my group list
     */
    public void getMyGroupList(String sessionid, String userid,
                               DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.getMyGroupList(sessionid, userid), subscriber);
    }

    /**
     * get phone sms code
     */
    public void getPhoneSmsCode(String fphonenumb, String ftype, String fsessionid,
                                DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        // fsessionid is passed as an argument here, while the interceptor still appends its own
        // sessionid query value.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.getPhoneSmsCode(fphonenumb, ftype, fsessionid), subscriber);
    }

    /**
     * get pugongying update info
     */
    public void getPuGongYingUpdateInfo(String sessionId, String versionName, String fplatform,
                                        DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        // fplatform comes from the caller here, while the interceptor still appends its own
        // fplatform=1 to the query.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);
        toSubscribe(service.getPuGongYingUpdateInfo(sessionId, versionName, fplatform), subscriber);
    }

    /**
     * get system message info
     */
    public void getSysteMsessageInfo(String messageid,
                                     DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);
        toSubscribe(service.getSysteMsessageInfo(messageid), subscriber);
    }

    /**
     * get system messages list
     */
    public void getSystemMessagesList(DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.getSystemMessagesList(), subscriber);
    }

    /**
     * join group
     */
    public void joinGroup(String groupid,
                          DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.joinGroup(groupid), subscriber);
    }

    /**
     * login
     */
    public void login(String fphone, String fnewPassword, String flastPassword,
                      DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);
        // Only fnewPassword goes through md5.getMD5ofStr; flastPassword is passed as given.
        toSubscribe(service.login(fphone, md5.getMD5ofStr(fnewPassword), flastPassword), subscriber);
    }

    /**
     * logout
     */
    public void logout(String sessionid,
                       DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        // Only sends the request; the shown code does not touch IS_TO_LOGIN or HTTP_SESSIONID, so
        // later requests keep sending the stored session until those change.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.logout(sessionid), subscriber);
    }

    /**
     * phone rigster
     */
    public void phoneRigster(String fphone, String fnickname, String fnewPassword,
                             String fcode, DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);
        // The password goes through md5.getMD5ofStr; phone, nickname and code are passed
        // unchanged.
        toSubscribe(service.phoneRigster(fphone, fnickname, md5.getMD5ofStr(fnewPassword), fcode), subscriber);
    }

    /**
     * pwd modify
     */
    public void pwdModify(String fnewPassword, String flastPassword,
                          DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        // Both passwords go through md5.getMD5ofStr, unlike login, where the second one is passed
        // as given.
        toSubscribe(service.pwdModify(md5.getMD5ofStr(fnewPassword), md5.getMD5ofStr(flastPassword)), subscriber);
    }

    /**
     * pwd reset
     */
    public void pwdReset(String fphone, String sessionId, String fnewPassword, String fcode,
                         DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        // Only the new password is transformed; fphone, sessionId and fcode pass through as given.
        toSubscribe(service.pwdReset(fphone, sessionId, md5.getMD5ofStr(fnewPassword), fcode), subscriber);
    }

    /**
     * query user info
     */
    public void queryUserInfo(DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<JsonObject> subscriber =
                new DHProgressSubscriber<JsonObject>(onNext, showProgress);
        toSubscribe(service.queryUserInfo(), subscriber);
    }

    /**
     * save user feedback
     */
    public void saveUserFeedback(String sessionId, String fremarks,
                                 DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.saveUserFeedback(sessionId, fremarks), subscriber);
    }

    /**
     * unbind ali push
     */
    public void unbindALiPush(String name,
                              DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        // Goes to DOORBELL_PUSH_URL, the same base as bindingPushToken.
        cutoverService(DOORBELL_PUSH_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.unbindALiPush(name), subscriber);
    }

    /**
     * unbind device
     */
    public void unbindDevice(String userIds,
                             DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.unbindDevice(userIds), subscriber);
    }

    /**
     * update device info
     */
    public void updateDeviceInfo(String deviceVersion, String deviceId, String oldPwd,
                                 String newPwd, String deviceModel, DHSubscriberListener<DHBaseResult> onNext,
                                 boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        // oldPwd and newPwd do not go through md5.getMD5ofStr, unlike the account password
        // methods, so callers pass them in the form the endpoint expects.
        toSubscribe(service.updateDeviceInfo(deviceVersion, deviceId, oldPwd, newPwd, deviceModel), subscriber);
    }

    /**
     * update group info
     */
    public void updateGroupInfo(String groupname, String groupid,
                                DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.updateGroupInfo(groupname, groupid), subscriber);
    }

    /**
     * update user info
     */
    public void updateUserInfo(String fname, String sessionid,
                               DHSubscriberListener<DHBaseResult> onNext, boolean showProgress) {

        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<DHBaseResult> subscriber =
                new DHProgressSubscriber<DHBaseResult>(onNext, showProgress);
        toSubscribe(service.updateUserInfo(fname, sessionid), subscriber);
    }

    /**
     * upload audio file
     */
    public void uploadAudioFile(String sessionId, String filePath,
                                DHSubscriberListener<JsonObject> onNext, boolean showProgress) {

        File file = new File(filePath);
        // A missing file only logs an error: no subscriber is created, so the listener receives
        // neither onStart, onNext nor onError, and the base URL is not switched.
        if (file.exists()) {

            cutoverService(DOORBELL_HTTP_FILE_URL);
            DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                    new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);

            // The part name aVoice and filename androidAudio.amr are fixed whatever the file on
            // disk is called; OkHttp reads the file when it writes the body on the io thread, not
            // here.
            MultipartBody.Part part = MultipartBody.Part.createFormData("aVoice", "androidAudio.amr",
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            toSubscribe(service.uploadVoiceFile(sessionId, part), subscriber);
        } else {

            Log.e("DHSender", "file not exists");
        }
    }

    /**
     * upload picture
     */
    public void uploadPictureByProgress(String fileurl, MultipartBody.Part files,
                                        DHSubscriberListener<JsonObject> onNext, boolean showProgress) {

        // Unlike uploadUserHead, the caller builds the multipart part and no file check is made;
        // the part goes to the same service.uploadUserHead call, with fileurl as its first
        // argument.
        cutoverService(DOORBELL_HTTP_FILE_URL);
        DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);
        toSubscribe(service.uploadUserHead(fileurl, files), subscriber);
    }

    /**
     * upload user head
     */
    public void uploadUserHead(String sessionId, String headImagePath,
                               DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        File file = new File(headImagePath);
        // Same missing-file rule as uploadAudioFile: a log line and no callback.
        if (file.exists()) {

            cutoverService(DOORBELL_HTTP_FILE_URL);
            DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                    new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);

            // Sent under the part name aImage with filename file.jpg whatever the actual image
            // format; the file must still exist when the body is written, since it is read then.
            MultipartBody.Part part = MultipartBody.Part.createFormData("aImage", "file.jpg",
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));

            toSubscribe(service.uploadUserHead(sessionId, part), subscriber);
        } else {

            Log.e("DHSender", "file not exists");
        }
    }

    /**
     * upload user phone token
     */
    public void uploadUserPhoneToken(String token,
                                     DHSubscriberListener<com.google.gson.JsonObject> onNext, boolean showProgress) {

        // Unlike bindingPushToken, this token goes to DOORBELL_HTTP_URL.
        cutoverService(DOORBELL_HTTP_URL);
        DHProgressSubscriber<com.google.gson.JsonObject> subscriber =
                new DHProgressSubscriber<com.google.gson.JsonObject>(onNext, showProgress);
        toSubscribe(service.uploadUserPhoneToken(token), subscriber);
    }
}
