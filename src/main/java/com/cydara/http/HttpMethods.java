/*
 * Builds and sends the app's HTTP requests through one shared singleton, and hands each result to
 * a caller-supplied SubscriberListener. Every request method follows the same order.
 * changeServiceHub keeps or rebuilds the ServiceHub for a service mark and the current language,
 * then changePath takes the hub's next path and rebuilds httpService through HttpSender. After
 * that, a ProgressSubscriber wraps the listener, and HttpSender.toSubscribe runs the observable,
 * usually after mapping it through HttpResultFunc. When the hub yields no path, the listener gets
 * onError with code 30401002 and an HTTP_NO_SERVICE throwable instead. The hub, httpService and
 * context are instance fields shared by all methods, so each request leaves behind the state the
 * next one starts from.
 */
package com.cydara.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.entity.FeedbackInfoResult;
import com.cydara.entity.GetCountryCodeListResult;
import com.cydara.entity.GetDevicePwdResult;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.entity.ModifyVisitorPermissionResult;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.entity.OptionType;
import com.cydara.entity.UploadPictureResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.entity.VasDevicePermissionListResult;
import com.cydara.entity.VasPermissionResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.HttpResultFunc;
import com.cydara.subscribers.ProgressSubscriber;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.DeviceInfoCastUtils;
import com.cydara.utils.HttpUtils;
import com.cydara.utils.MD5;
import com.cydara.utils.SHA;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * All public request methods read and rewrite the same three fields without locking, so the hub
 * and service used by one call are whatever the previous call left, unless changeServiceHub or
 * changePath replaces them first.
 */
public class HttpMethods {
    /**
     * Retrofit proxy that cutoverService rebuilds on each successful changePath. It is null until
     * the first request finds a path, so every method calls changePath before reading it.
     */
    private HttpService httpService;
    /**
     * Hub for the service mark and language most recently requested. It is null before the first
     * request, is replaced only inside changeServiceHub, and getServiceHub exposes it to callers.
     */
    private ServiceHub serviceHub;
    /**
     * One MD5 helper used by register, login, ThirdLogin's signature, modifyLoginPassword,
     * setAccountInfo and initPassword to hash values before they are sent.
     */
    private MD5 md5 = new MD5();
    /**
     * Set by initContext. Every request passes it to HttpUtils.getLanguage to choose the hub
     * language, so initContext belongs before the first request.
     */
    private Context context;

    /**
     * Every caller gets the same object, and with it the same hub, service and context, so a
     * language or service change made for one screen carries over to the next request from
     * anywhere.
     */
    public static HttpMethods getInstance() {
        return HttpMethodsHolder.INSTANCE;
    }

    /**
     * Holder class loaded only when getInstance first touches it, so the single HttpMethods is
     * created lazily, and JVM class initialization runs its constructor exactly once.
     */
    private static class HttpMethodsHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * Stores the context as given; a later call replaces it. A new language takes effect on the
     * next request, because changeServiceHub compares the hub's language with
     * HttpUtils.getLanguage on every call.
     */
    public void initContext(Context ctx) {
        context = ctx;
    }

    /**
     * Returns the field itself: null before any request, and a different hub after any request
     * whose mark or language differs from the current one.
     */
    public ServiceHub getServiceHub() {
        return serviceHub;
    }

    // Rebuilds the hub when none exists yet or the service or language has changed
    private void changeServiceHub(int aiMark, String aiLanguage, int aiGetType, int aiServiceCount) {
        // The test ignores get type and service count, so a request with the same mark and
        // language keeps the old hub even if it asks for another type. Example: after addDevice
        // builds a CLOUD_LINKS_SERVICE hub with GS_LESS_AND_EQUAL_FOUR and 8, getAccountInfo,
        // asking GS_ORDINARY for the same mark, reuses that hub. A stored language that is null or
        // empty forces a rebuild on each call.
        if (serviceHub == null || serviceHub.getLanguage() == null || serviceHub.getLanguage().equals("")
                || !serviceHub.getLanguage().equals(aiLanguage) || serviceHub.getMark() != aiMark) {
            // Only the two named get types build a hub. Any other value matches no case, and
            // serviceHub stays as it was.
            switch (aiGetType) {
                case ServiceHub.GS_ORDINARY:
                    // The ordinary constructor takes no count, so a count passed together with
                    // GS_ORDINARY, such as modifyVisitorPermission's 8, is dropped here.
                    serviceHub = new ServiceHub(aiMark, aiLanguage);
                    break;
                case ServiceHub.GS_LESS_AND_EQUAL_FOUR:
                    // This is the only branch that passes aServiceCount on, and every caller in
                    // this class that selects it passes 8.
                    serviceHub = new ServiceHub(aiMark, aiLanguage, aiGetType, aiServiceCount);
                    break;
            }
        }
    }

    /**
     * Points HttpSender at the given path first, then builds httpService from HttpSender's
     * Retrofit. The create call must come after the cutover so the proxy is built from the
     * Retrofit HttpSender holds after switching, not the one used before.
     */
    private void cutoverService(String aiServicePath) {
        HttpSender.getInstance().cutoverService(aiServicePath);
        httpService = HttpSender.getInstance().getRetrofit().create(HttpService.class);
    }

    /**
     * Called once per request, including each retry, so the hub is asked for a path every time. It
     * returns false only when getNextPath gives null; httpService then keeps its previous value,
     * and callers report HTTP_NO_SERVICE instead of using it.
     */
    private boolean changePath() {
        String lServicePath = serviceHub.getNextPath();
        if (lServicePath != null) {
            cutoverService(lServicePath);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Pattern shared by most methods below: ensure the hub, take a path, wrap the listener,
     * register a retry, then send. Integer arguments go out as decimal strings, so page size 20
     * and option 1 become "20" and "1", in that order after the page index.
     */
    public void getAlarmRecordList(final String aPageIndex, final int aPageSize, final int aOption, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            // The retry re-enters the public method instead of resubscribing the same observable.
            // changeServiceHub and changePath therefore run again, and the retried request is
            // built against whatever path the hub returns next.
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getAlarmRecordList(aPageIndex, aPageSize, aOption, subscriberListener);
                }
            });
            // HttpResultFunc with TYPE_ORDINARY converts each response before the subscriber sees
            // it; what it accepts or turns into an error is defined in HttpResultFunc.
            Observable observable = httpService.getAlarmRecordList(aPageIndex, String.valueOf(aPageSize), String.valueOf(aOption))
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            // Reached when the hub has no path. The listener is called directly on the current
            // thread, no subscriber is created and no request is sent.
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Same flow as getAlarmRecordList without a page index; page size goes before option in the
     * service call, both as strings.
     */
    public void getAlarmMessage(final int aPageSize, final int aOption, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {

                    getAlarmMessage(aPageSize, aOption, subscriberListener);

                }
            });
            Observable observable = httpService.getAlarmMessage(String.valueOf(aPageSize), String.valueOf(aOption))
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Takes no request arguments. The listener is typed to GetCountryCodeListResult, and the
     * mapping function is declared with that same type.
     */
    public void getCountryCodeList(final SubscriberListener<GetCountryCodeListResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getCountryCodeList(subscriberListener);
                }
            });
            Observable observable = httpService.getCountryCodeList()
                    .map(new HttpResultFunc<GetCountryCodeListResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * email is not declared final but is never reassigned, so the anonymous retry listener can
     * still capture it. Reassigning it anywhere in this method would stop the class from
     * compiling.
     */
    public void sendEmail(String email, SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    sendEmail(email, subscriberListener);

                }
            });
            Observable observable = httpService.sendEmail(email)
                    .map(new HttpResultFunc<Integer>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Country code and phone number go out as two separate fields, unchanged, and the mapping is
     * declared for a Boolean result.
     */
    public void getPhoneCode(final String aCountryCode, final String aPhoneNO, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    getPhoneCode(aCountryCode, aPhoneNO, subscriberListener);
                }
            });
            Observable observable = httpService.getPhoneCode(aCountryCode, aPhoneNO)
                    .map(new HttpResultFunc<Boolean>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Sends the seller id as its only argument on the ordinary cloud links hub, following the
     * standard order of hub, path, subscriber, retry and send.
     */
    public void getLogoStartInfo(final String aSellerID, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    getLogoStartInfo(aSellerID, subscriberListener);
                }
            });
            Observable observable = httpService.getLogoStartInfo(aSellerID)
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * The service receives option before page size, the reverse of this method's parameters.
     * getSystemMessage("s", 20, 1, l) therefore sends "s", "1", "20". Keep this pairing if either
     * signature changes.
     */
    public void getSystemMessage(final String aSellerID, final int aPageSize, final int aOption, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    getSystemMessage(aSellerID, aPageSize, aOption, subscriberListener);
                }
            });
            Observable observable = httpService.getSystemMessage(aSellerID, String.valueOf(aOption), String.valueOf(aPageSize))
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Same swap as getSystemMessage: seller id, message index, then option, then page size, with
     * both integers converted to strings.
     */
    public void getSystemMessageByMsgId(final String aSellerID, final String aMsgIndex, final int aPageSize, final int aOption, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    getSystemMessageByMsgId(aSellerID, aMsgIndex, aPageSize, aOption, subscriberListener);
                }
            });
            Observable observable = httpService.getSystemMessageByMsgId(aSellerID, aMsgIndex, String.valueOf(aOption), String.valueOf(aPageSize))
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * Sends device id, then guest id. The listener is typed to HttpResult, but the subscriber
     * variable is raw, so type checking stops at the constructor.
     */
    public void deleteGuestInfo(final String aDeviceID, final String aGuestID, final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    deleteGuestInfo(aDeviceID, aGuestID, subscriberListener);

                }
            });
            Observable observable = httpService.deleteGuestInfo(aDeviceID, aGuestID)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Sends the device id with the package option string exactly as passed; no value is derived or
     * hashed here.
     */
    public void deleteMasterInfo(final String aDeviceID, final String aPackageOption, final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    deleteMasterInfo(aDeviceID, aPackageOption, subscriberListener);

                }
            });
            Observable observable = httpService.deleteMasterInfo(aDeviceID, aPackageOption)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Looks up by country code and phone number, both forwarded unchanged on the ordinary cloud
     * links hub.
     */
    public void getAccountByPhoneNO(final String aCountryCode, final String aPhoneNO, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    getAccountByPhoneNO(aCountryCode, aPhoneNO, subscriberListener);
                }
            });
            Observable observable = httpService.getAccountByPhoneNO(aCountryCode, aPhoneNO)
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Single account string forwarded as is; the mapping is declared for a Boolean result.
     */
    public void getAccountExist(final String aAccount, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    getAccountExist(aAccount, subscriberListener);


                }
            });
            Observable observable = httpService.getAccountExist(aAccount)
                    .map(new HttpResultFunc<Boolean>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Device id and permission go out as strings. The mapping and the listener are both declared
     * for GetInviteCodeResult.
     */
    public void getInviteCode(final String aDeviceID, final String aPermission, final SubscriberListener<GetInviteCodeResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getInviteCode(aDeviceID, aPermission, subscriberListener);

                }
            });
            Observable observable = httpService.getInviteCode(aDeviceID, aPermission)
                    .map(new HttpResultFunc<GetInviteCodeResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Uses the GS_LESS_AND_EQUAL_FOUR hub with count 8, like the other device sync calls, and
     * sends its body as a map of seven named fields read from deviceSync.
     */
    public void addDevice(DeviceSync deviceSync, SubscriberListener<OptionDeviceResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            // HashMap accepts null values, so a DeviceSync with unset fields still contributes
            // every key. How a null is written into the request depends on the converter
            // HttpSender configures.
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("ModifyTime", deviceSync.getModifyTime());
            map.put("DeviceInfoVersion", deviceSync.getDeviceInfoVersion());
            map.put("GroupID", deviceSync.getGroupID());
            map.put("DeviceID", deviceSync.getDeviceID());
            map.put("Permission", deviceSync.getPermission());
            map.put("SecretKey", deviceSync.getSecretKey());
            map.put("RemarkName", deviceSync.getRemarkName());

            // No HttpResultFunc mapping here, so the subscriber receives the service's response
            // object as it is, unlike the mapped calls in this class.
            Observable observable = httpService.addDevice(map);
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    addDevice(deviceSync, subscriberListener);
                }
            });
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * The fixed string GetParam is the first service argument; setAccountInfo sends SetParam in
     * the same position.
     */
    public void getAccountInfo(final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getAccountInfo(subscriberListener);
                }
            });
            Observable observable = httpService.getAccountInfo("GetParam")
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Builds the same seven-key map as addDevice and differs only in the service method called, so
     * a field added to one map belongs in the other as well.
     */
    public void modifyDevice(DeviceSync deviceSync, SubscriberListener<OptionDeviceResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("ModifyTime", deviceSync.getModifyTime());
            map.put("DeviceInfoVersion", deviceSync.getDeviceInfoVersion());
            map.put("GroupID", deviceSync.getGroupID());
            map.put("DeviceID", deviceSync.getDeviceID());
            map.put("Permission", deviceSync.getPermission());
            map.put("SecretKey", deviceSync.getSecretKey());
            map.put("RemarkName", deviceSync.getRemarkName());

            Observable observable = httpService.modifyDevice(map);
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    modifyDevice(deviceSync, subscriberListener);
                }
            });
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Sends only DeviceID and ModifyTime. Like addDevice, its response reaches the subscriber
     * unmapped. modifyTime is effectively final, which the retry capture requires.
     */
    public void deleteDevice(final String deviceID, String modifyTime, SubscriberListener<OptionDeviceResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("ModifyTime", modifyTime);
            map.put("DeviceID", deviceID);

            Observable observable = httpService.deleteDevice(map);
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    deleteDevice(deviceID, modifyTime, subscriberListener);

                }
            });
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * The request body comes from DeviceInfoCastUtils.getDeviceInfo(optionType, deviceSync) and is
     * built when this method runs. A retry rebuilds it from the same list reference, so changes
     * made to the list in between are included.
     */
    public void upgradeDeviceInfo(List<DeviceSync> deviceSync, OptionType optionType, SubscriberListener<OptionDeviceResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            Observable observable = httpService.upgradeDeviceInfo(DeviceInfoCastUtils.getDeviceInfo(optionType, deviceSync));
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    upgradeDeviceInfo(deviceSync, optionType, subscriberListener);
                }
            });
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Only the password and its confirmation pass through MD5. Email, phone fields, verify code
     * and the two flags are sent exactly as given, in the service's own order.
     */
    public void register(String aVersionFlag, String aEmail, String aCountryCode, String aPhoneNo, String aPassword, String aRePassword, String aPhoneVerifyCode, String aIgnoreSafeWarning, SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    register(aVersionFlag, aEmail, aCountryCode, aPhoneNo, aPassword, aRePassword, aPhoneVerifyCode, aIgnoreSafeWarning, subscriberListener);

                }
            });
            Observable observable = httpService.register(aVersionFlag, aEmail, aCountryCode, aPhoneNo, md5.getMD5ofStr(aPassword), md5.getMD5ofStr(aRePassword), aPhoneVerifyCode, aIgnoreSafeWarning)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Unlike addDevice, this uses the GS_ORDINARY hub and maps the response. Its map holds the
     * seven DeviceSync fields plus GuestKey, CustomID and MacAddr from masterDeviceSync and KeyID
     * from the parameter, eleven keys in all.
     */
    public void deviceBindMaster(final MasterDeviceSync masterDeviceSync, final long keyID, final SubscriberListener<DeviceBindMasterResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            Map<String, Object> map = new HashMap<String, Object>();
            DeviceSync deviceSync = masterDeviceSync.getDeviceSync();
            map.put("DeviceID", deviceSync.getDeviceID());
            map.put("ModifyTime", deviceSync.getModifyTime());
            map.put("DeviceInfoVersion", deviceSync.getDeviceInfoVersion());
            map.put("GroupID", deviceSync.getGroupID());
            map.put("Permission", deviceSync.getPermission());
            map.put("SecretKey", deviceSync.getSecretKey());
            map.put("GuestKey", masterDeviceSync.getGuestKey());
            map.put("RemarkName", deviceSync.getRemarkName());
            // keyID is a primitive long and is boxed to Long when stored, so the map never holds
            // null for this key.
            map.put("KeyID", keyID);
            map.put("CustomID", masterDeviceSync.getCustomID());
            map.put("MacAddr", masterDeviceSync.getMacAddr());
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    deviceBindMaster(masterDeviceSync, keyID, subscriberListener);

                }
            });
            Observable observable = httpService.deviceBindMaster(map)
                    .map(new HttpResultFunc<DeviceBindMasterResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Single device id forwarded. The mapping is declared for LockDeviceBindMasterResult, matching
     * the listener type.
     */
    public void lockDeviceBindMaster(final String deviceID, final SubscriberListener<LockDeviceBindMasterResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    lockDeviceBindMaster(deviceID, subscriberListener);

                }
            });
            Observable observable = httpService.lockDeviceBindMaster(deviceID)
                    .map(new HttpResultFunc<LockDeviceBindMasterResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Puts the four arguments under fixed keys, with the two ints boxed as Integer. Like the other
     * GS_LESS_AND_EQUAL_FOUR device calls, the response reaches the subscriber without
     * HttpResultFunc.
     */
    public void loadDeviceInfo(String preDeviceID, int requestCount, int myUpgradeFlag, String upgCheckList, SubscriberListener<LoadDeviceResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("PreDeviceID", preDeviceID);
            map.put("RequestCount", requestCount);
            map.put("MyUpgradeFlag", myUpgradeFlag);
            map.put("UpgCheckList", upgCheckList);

            Observable observable = httpService.loadDeviceInfo(map);
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    loadDeviceInfo(preDeviceID, requestCount, myUpgradeFlag, upgCheckList, subscriberListener);
                }
            });
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * Both the user name conversion and the password hash start from the original arguments on
     * every call, including retries, so a retry never converts or hashes a value twice.
     */
    public void login(final String aAccount, final String aPassword, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    login(aAccount, aPassword, subscriberListener);

                }
            });

            // Only NumberFormatException from parseInt is caught. It is reported straight to the
            // listener as 30401003, and no request is sent.
            try {
                String lUserName = aAccount;
                // Numeric accounts starting with '0' are sent as an id with the high bit set
                if (aAccount.charAt(0) == '0') {
                    if (HttpUtils.isNumeric(aAccount)) {
                        // Example: "0123" parses to 123, and 123 | 0x80000000 is -2147483525 as an
                        // int, so "-2147483525" is sent. A numeric account too large for an int,
                        // such as "03000000000", makes parseInt throw into the catch below. An
                        // account starting with '0' that HttpUtils.isNumeric rejects is sent
                        // unchanged.
                        lUserName = String.valueOf((Integer.parseInt(aAccount) | 0x80000000));
                    }
                }

                // The two "1" arguments are fixed for every login. The response goes through
                // TYPE_LOGIN mapping instead of TYPE_ORDINARY.
                Observable observable = httpService.login(lUserName, md5.getMD5ofStr(aPassword), "1", "1")
                        .map(new HttpResultFunc<>(HttpResultFunc.TYPE_LOGIN));
                HttpSender.getInstance().toSubscribe(observable, subscriber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                subscriberListener.onError("30401003", e);
            }

        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Declares the checked exceptions of the hashing helpers, so callers must handle them. The
     * retry listener's onRetry declares the same ones for its recursive call.
     */
    public void ThirdLogin(final String option, final String unionID, final String account, final String pwd, final String storeID, final String ThirdType, final SubscriberListener subscriberListener) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                    ThirdLogin(option, unionID, account, pwd, storeID, ThirdType, subscriberListener);

                }
            });
            // The raw union id is not sent in this call: it is passed through SHA.SHA256 first,
            // and that result is both sent and used inside the signature.
            String lUnionID = SHA.SHA256(unionID);
            String lAccount = account;
            String lPwd = pwd;
            String lStoreID = storeID;
            // Account, password and store id are only sent along for option "2"
            if ("2".equals(option)) {
                lAccount = account;
                lPwd = pwd;
                lStoreID = storeID;
            } else {
                // Non-empty values are blanked to "", while null or empty values pass through
                // unchanged, because TextUtils.isEmpty is true for both.
                if (!TextUtils.isEmpty(account)) {
                    lAccount = "";
                }
                if (!TextUtils.isEmpty(pwd)) {
                    lPwd = "";
                }
                if (!TextUtils.isEmpty(storeID)) {
                    lStoreID = "";
                }
            }
            // The signature is the MD5 of hashed id + third type + hashed id. With hashed id H and
            // type T, the digest is taken over the string H, T, H joined together. The final "1"
            // is fixed.
            Observable observable = httpService.ThirdLogin(option, ThirdType, lUnionID, md5.getMD5ofStr(lUnionID + ThirdType + lUnionID), lAccount, lPwd, lStoreID, "1")
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_LOGIN));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Unlike modifyLoginPassword and setAccountInfo, both passwords go out exactly as passed,
     * without the MD5 step, so their format is whatever the caller supplies.
     */
    public void resetPwd(String aCellID, String aPhone, String aNewPassWord, String aConfirmPassword, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    resetPwd(aCellID, aPhone, aNewPassWord, aConfirmPassword, subscriberListener);

                }
            });
            Observable observable = httpService.resetPwd(aCellID, aPhone, aNewPassWord, aConfirmPassword)
                    .map(new HttpResultFunc<Boolean>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * Goes to DOORBELL_LINKS_SERVICE through a GS_LESS_AND_EQUAL_FOUR hub. The first service
     * argument is always null, and the response is not mapped.
     */
    public void addFeedback(String ftel, String fmsg, String furl, String ftype, String fappversion, String fappuserid, String fteltype, final SubscriberListener<FeedbackInfoResult> subscriberListener) {
        changeServiceHub(ServicePath.DOORBELL_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    addFeedback(ftel, fmsg, furl, ftype, fappversion, fappuserid, fteltype, subscriberListener);

                }
            });
            Observable observable = httpService.addFeedback(null, ftel, fmsg, furl, ftype, fappversion, fappuserid, fteltype);
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Country code, phone and code are forwarded unchanged. The mapping is declared for a Boolean
     * result, as in getPhoneCode.
     */
    public void verifyPhoneCode(String aCountryCode, String aPhoneNO, String aVerifyCode, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    verifyPhoneCode(aCountryCode, aPhoneNO, aVerifyCode, subscriberListener);

                }
            });
            Observable observable = httpService.verifyPhoneCode(aCountryCode, aPhoneNO, aVerifyCode)
                    .map(new HttpResultFunc<Boolean>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Argument order matches the service's own: cell id, key, country code, phone, verify code,
     * all forwarded unchanged.
     */
    public void getCheckPhoneVKey(String aCellID, String VKey, String aCountryCode, String aPhone, String aVerifyCode, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getCheckPhoneVKey(aCellID, VKey, aCountryCode, aPhone, aVerifyCode, subscriberListener);

                }
            });
            Observable observable = httpService.getCheckPhoneVKey(aCellID, VKey, aCountryCode, aPhone, aVerifyCode)
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * The three passwords are hashed separately. Because MD5 is deterministic, new and confirm
     * produce equal digests only when the plain strings were equal.
     */
    public void modifyLoginPassword(String aOldPassword, String aNewPassword, String aConfirmPassword, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    modifyLoginPassword(aOldPassword, aNewPassword, aConfirmPassword, subscriberListener);

                }
            });
            Observable observable = httpService.modifyLoginPassword(md5.getMD5ofStr(aOldPassword), md5.getMD5ofStr(aNewPassword), md5.getMD5ofStr(aConfirmPassword))
                    .map(new HttpResultFunc<Boolean>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * The service takes email, country code, phone in that order, while this method takes phone,
     * email, country code. Only the password is hashed, and flag and verify code are forwarded as
     * given.
     */
    public void setAccountInfo(String aPhoneNO, String aEmail, String aCountryCode, String aPassword, String flag, String aPhoneVerifyCode, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    setAccountInfo(aPhoneNO, aEmail, aCountryCode, aPassword, flag, aPhoneVerifyCode, subscriberListener);

                }
            });
            Observable observable = httpService.setAccountInfo("SetParam", aEmail, aCountryCode, aPhoneNO, md5.getMD5ofStr(aPassword), flag, aPhoneVerifyCode)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Sends only the MD5 digest of the new password. The mapping and the listener both use
     * HttpResult.
     */
    public void initPassword(String newPassword, final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    initPassword(newPassword, subscriberListener);
                }
            });
            Observable observable = httpService.initPassword(md5.getMD5ofStr(newPassword))
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Country code, phone and nickname are forwarded unchanged. The mapping is declared for a
     * String result.
     */
    public void modifyNikeName(String aCountryCode, String aPhoneNo, String nickName, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    modifyNikeName(aCountryCode, aPhoneNo, nickName, subscriberListener);

                }
            });
            Observable observable = httpService.modifyNikeName(aCountryCode, aPhoneNo, nickName)
                    .map(new HttpResultFunc<String>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * The version string is forwarded unchanged as the only argument on the ordinary cloud links
     * hub.
     */
    public void getDeviceList(String deviceInfoVersion, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getDeviceList(deviceInfoVersion, subscriberListener);

                }
            });
            Observable observable = httpService.getDeviceList(deviceInfoVersion)
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Device id forwarded as is. The mapping is declared for GetDevicePwdResult, matching the
     * listener.
     */
    public void getDevicePwd(final String deviceID, final SubscriberListener<GetDevicePwdResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getDevicePwd(deviceID, subscriberListener);

                }
            });
            Observable observable = httpService.getDevicePwd(deviceID)
                    .map(new HttpResultFunc<GetDevicePwdResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Uses the APP_UPDATE mark, so it replaces the shared hub; the next cloud links call sees a
     * different mark and rebuilds the hub again.
     */
    public void appUpdate(final SubscriberListener<AppUpdateResult> subscriberListener) {
        changeServiceHub(ServicePath.APP_UPDATE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    appUpdate(subscriberListener);

                }
            });
            Observable observable = httpService.appUpdate()
                    .map(new HttpResultFunc<AppUpdateResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * Own DEVICE_VERSION_UPDATE_INFO mark with the four-or-fewer type. The code id is forwarded,
     * and the response is not passed through HttpResultFunc.
     */
    public void getDeviceVersionUpdateInfo(String aCodeID, final SubscriberListener<DeviceVersionUpdateInfoResult>
            subscriberListener) {
        changeServiceHub(ServicePath.DEVICE_VERSION_UPDATE_INFO, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getDeviceVersionUpdateInfo(aCodeID, subscriberListener);

                }
            });
            Observable observable = httpService.getDeviceVersionUpdateInfo(aCodeID);
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Checks the file before touching the hub, so a missing file changes no shared state. It only
     * logs under tag HttpMethods and returns, and the listener gets no callback.
     */
    public void uploadImage(final String fileUrl, final SubscriberListener<UploadPictureResult> subscriberListener) {
        File lFile = new File(fileUrl);
        if (!lFile.exists()) {
            Log.e("HttpMethods", "file not exists");
            return;
        }
        changeServiceHub(ServicePath.IMAGE_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    // A retry re-runs the existence check, so a file removed in the meantime ends
                    // the retry with only the log line.
                    uploadImage(fileUrl, subscriberListener);

                }
            });
            // The whole file becomes the body, typed application/octet-stream whatever its real
            // format. OkHttp reads it when the request is written, not here.
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), lFile);
            // Uses form field aImage with the fixed file name imageFile, so the local file name is
            // never sent.
            MultipartBody.Part body = MultipartBody.Part.createFormData("aImage", "imageFile", requestFile);
            // null is the first service argument, as in addFeedback, and the response reaches the
            // subscriber unmapped.
            Observable observable = httpService.uploadImage(null, body);
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * Device id forwarded. The mapping is declared for GetGuestListResult, matching the listener
     * type.
     */
    public void getGuestList(final String deviceID, final SubscriberListener<GetGuestListResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getGuestList(deviceID, subscriberListener);

                }
            });
            Observable observable = httpService.getGuestList(deviceID)
                    .map(new HttpResultFunc<GetGuestListResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Passes count 8 together with GS_ORDINARY. changeServiceHub drops that count, so this call
     * behaves like the other ordinary cloud links requests.
     */
    public void modifyVisitorPermission(final String aDeviceID, final String aGuestID, final String aPermission, final SubscriberListener<ModifyVisitorPermissionResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 8);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    modifyVisitorPermission(aDeviceID, aGuestID, aPermission, subscriberListener);

                }
            });
            Observable observable = httpService.ModifyVisitorPermission(aDeviceID, aGuestID, aPermission)
                    .map(new HttpResultFunc<ModifyVisitorPermissionResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Sends two account pairs, the caller's country code and phone and then the bound account's,
     * plus a remark name, all unchanged.
     */
    public void setBindDeviceAccount(final String aCountryCode, final String aPhoneNO, final String aBindCountryCode, final String aBindPhoneNo, final String aRemarkName, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    setBindDeviceAccount(aCountryCode, aPhoneNO, aBindCountryCode, aBindPhoneNo, aRemarkName, subscriberListener);

                }
            });
            Observable observable = httpService.setBindDeviceAccount(aCountryCode, aPhoneNO, aBindCountryCode, aBindPhoneNo, aRemarkName)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Country code and phone forwarded unchanged on the ordinary cloud links hub.
     */
    public void getBindDeviceAccountList(String aCountryCode, String aPhoneNO, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getBindDeviceAccountList(aCountryCode, aPhoneNO, subscriberListener);

                }
            });
            Observable observable = httpService.getBindDeviceAccountList(aCountryCode, aPhoneNO)
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * Forwards the given string as the single argument, and the response goes through ordinary
     * mapping.
     */
    public void getMallUrl(String aUrl, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    getMallUrl(aUrl, subscriberListener);

                }
            });
            Observable observable = httpService.getMallUrl(aUrl)
                    .map(new HttpResultFunc<>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Unlike setBindDeviceAccount, no bound country code is sent, only the bound phone number
     * after the caller's pair.
     */
    public void deleteBindDeviceAccount(String aCountryCode, String aPhoneNO, String aBindPhoneNo, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    deleteBindDeviceAccount(aCountryCode, aPhoneNO, aBindPhoneNo, subscriberListener);

                }
            });
            Observable observable = httpService.deleteBindDeviceAccount(aCountryCode, aPhoneNO, aBindPhoneNo)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Store id forwarded unchanged. The mapping is declared for HttpResult.
     */
    public void setStoreId(String aStoreID, final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {

                @Override
                public void onRetry() {
                    setStoreId(aStoreID, subscriberListener);

                }
            });
            Observable observable = httpService.setStoreId(aStoreID)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Own DEVICE_LOCATION_SERVICE mark with the four-or-fewer type. The position string goes out
     * unchanged, and the response is not mapped.
     */
    public void uploadLocation(final String aPositionInfo, final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.DEVICE_LOCATION_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_LESS_AND_EQUAL_FOUR, 8);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    uploadLocation(aPositionInfo, subscriberListener);

                }
            });
            Observable observable = httpService.uploadLocation(aPositionInfo);
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Takes no arguments and uses TYPE_LOGOUT mapping, the only call here that does. Boolean is
     * the declared result.
     */
    public void exit_application(final SubscriberListener subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    exit_application(subscriberListener);

                }
            });
            Observable observable = httpService.exit_application()
                    .map(new HttpResultFunc<Boolean>(HttpResultFunc.TYPE_LOGOUT));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Invite code forwarded unchanged. The mapping is declared for GetSharedDeviceInfoResult.
     */
    public void getSharedDeviceInfo(String aInviteCode, SubscriberListener<GetSharedDeviceInfoResult> subscriberListener) {
        changeServiceHub(ServicePath.CLOUD_LINKS_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
            subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
                @Override
                public void onRetry() {
                    getSharedDeviceInfo(aInviteCode, subscriberListener);
                }
            });
            Observable observable = httpService.getSharedDeviceInfo(aInviteCode)
                    .map(new HttpResultFunc<GetSharedDeviceInfoResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, subscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * First of the ADDEDVALUE_SERVICE calls. These register no retry listener on their subscriber,
     * unlike the methods above, so nothing re-enters them from the subscriber.
     */
    public void bindALiPush(final String aRegistrationID, final String aDeviceMask, final String aInstallationID, final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);

            Observable observable = httpService.bindALiPush(aRegistrationID, aDeviceMask, aInstallationID)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Takes no arguments; it uses the same ADDEDVALUE_SERVICE hub as bindALiPush and, like it,
     * sets no retry.
     */
    public void unBindALiPush(final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.unBindALiPush()
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * No arguments. The response is mapped to HttpResult on the value-added hub.
     */
    public void clearCloudMsgList(final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.clearCloudMsgList()
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Start and end time strings are sent as given. The mapping declares a VasBaseResult wrapping
     * a list of VasCloudAlarmResult.
     */
    public void loadCloudMsgList(final String aStartTime, final String aEndTime, final SubscriberListener<VasBaseResult<List<VasCloudAlarmResult>>> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.loadCloudMsgList(aStartTime, aEndTime)
                    .map(new HttpResultFunc<VasBaseResult<List<VasCloudAlarmResult>>>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Single record id forwarded. The result is declared as VasBaseResult around one
     * VasCloudAlarmResult.
     */
    public void getCloudMsgDetail(final String aRecordUID, final SubscriberListener<VasBaseResult<VasCloudAlarmResult>> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.getCloudMsgDetail(aRecordUID)
                    .map(new HttpResultFunc<VasBaseResult<VasCloudAlarmResult>>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Record id forwarded. The mapping is declared for HttpResult, with no retry.
     */
    public void removeCloudMsgById(final String aRecordUID, final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.removeCloudMsgById(aRecordUID)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Record id, type and item index strings forwarded in that order. The declared result wraps a
     * String.
     */
    public void getPlaybackDownloadUrl(final String aRecordUID, final String aType, final String aItembackidx, final SubscriberListener<VasBaseResult<String>> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.getPlaybackDownloadUrl(aRecordUID, aType, aItembackidx)
                    .map(new HttpResultFunc<VasBaseResult<String>>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Four strings forwarded in parameter order: record id, custom id, start time and end time.
     */
    public void noteMonitorEvent(final String aRecordUID, final String aCustomId, final String aStartTime, final String aEndTime, final SubscriberListener<HttpResult> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.noteMonitorEvent(aRecordUID, aCustomId, aStartTime, aEndTime)
                    .map(new HttpResultFunc<HttpResult>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }


    /**
     * Record id, date and device info strings forwarded. The declared result wraps a list of
     * VasPlayBackListResult.
     */
    public void getPlaybackList(final String aRecordUID, final String aDate, final String aDevInfo, final SubscriberListener<VasBaseResult<List<VasPlayBackListResult>>> subscriberListener) {
        changeServiceHub(ServicePath.ADDEDVALUE_SERVICE, HttpUtils.getLanguage(context), ServiceHub.GS_ORDINARY, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.getPlaybackList(aRecordUID, aDate, aDevInfo)
                    .map(new HttpResultFunc<VasBaseResult<List<VasPlayBackListResult>>>(HttpResultFunc.TYPE_ORDINARY));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Passes the literal values 6 for the mark and 0 for the get type and mapper type, where other
     * calls use named constants. changeServiceHub builds a hub only if 0 equals one of its two
     * case constants.
     */
    public void getPermission(final String aRecordUID, final String aCustomId, final SubscriberListener<VasBaseResult<VasPermissionResult>> subscriberListener) {
        changeServiceHub(6, HttpUtils.getLanguage(context), 0, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.getPermission(aRecordUID, aCustomId)
                    .map(new HttpResultFunc<VasBaseResult<VasPermissionResult>>(0));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }

    /**
     * Uses the same literal values as getPermission, so both use the same hub rules. Its single
     * string argument is forwarded unchanged.
     */
    public void queryAllDeviceVasPermission(final String s, final SubscriberListener<VasBaseResult<VasDevicePermissionListResult>> subscriberListener) {
        changeServiceHub(6, HttpUtils.getLanguage(context), 0, 0);
        if (changePath()) {
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(subscriberListener);
            Observable observable = httpService.queryAllDeviceVasPermission(s)
                    .map(new HttpResultFunc<VasBaseResult<VasDevicePermissionListResult>>(0));
            HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
        } else {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
        }
    }
}
