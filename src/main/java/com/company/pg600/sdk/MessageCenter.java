/*
 * Wraps the Gizwits GizWifiSDK for the app. A lazily created single instance holds a
 * SettingManager and the SDK's shared instance. Each c-prefixed method forwards an account,
 * device-binding, Wi-Fi onboarding or device-write request to the SDK or to a GizWifiDevice, and
 * none of them returns an SDK result. getInstance must run before any instance method, since
 * gizWifiSDK and mSettingManager are only set during construction.
 */
package com.company.pg600.sdk;

import android.content.Context;
import android.util.Log;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.opensource.appkit.GosDeploy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP与SDK交互类
 */
public class MessageCenter {

    /**
     * Built on the first getInstance call, so the Context passed on later calls is ignored.
     */
    private static MessageCenter mCenter;

    private SettingManager mSettingManager;

    /**
     * Static, yet assigned only in init, so it stays null until the first instance is constructed.
     */
    private static GizWifiSDK gizWifiSDK;

    private static final String TAG = "MessageCenter";

    private MessageCenter(Context context) {
        // Always true when reached through getInstance, which only constructs while mCenter is
        // still null.
        if (mCenter == null) {
            init(context);
        }
    }

    /**
     * 获取消息中心唯一实例
     */
    public static MessageCenter getInstance(Context context) {
        if (mCenter == null) {
            mCenter = new MessageCenter(context);
        }
        return mCenter;
    }

    private void init(Context context) {
        mSettingManager = new SettingManager(context);
        // 获取GizWifiSDK单例
        gizWifiSDK = GizWifiSDK.sharedInstance();

    }

    /**
     * 获取GizWifiSDK实例
     */
    public GizWifiSDK getGizWifiSDK() {
        return gizWifiSDK;
    }

    /**
     * 获取用户绑定设备列表
     */
    public void cGetBoundDevices(String cur_uid, String cur_token) {
        System.out.println( this + "------88---0--:"+cur_uid);
        // The returned list is passed to getBoundDevices as the product keys, narrowing the
        // bound-device query to them.
        List productKeys = GosDeploy.setProductKeyList();
        System.out.println(this + "------88---1--:"+cur_uid);
        System.out.println(this + "------getbound---"+cur_uid+"  "+productKeys);
        gizWifiSDK.getBoundDevices(cur_uid, cur_token, productKeys);
        System.out.println(this + "------88---2--:"+cur_uid);
    }

    /**
     * 获取手机验证码
     *
     * @param phoneNum
     */
    public void cGetCaptchaCode(String phoneNum) {
        gizWifiSDK.getCaptchaCode(phoneNum);
    }

    public void cSetAirLink(String ssid, String key, int mode) {

        List<GizWifiGAgentType> types = new ArrayList<GizWifiGAgentType>();

        // Mode 0 selects the ESP module type, and any other value, such as 1 or -1, selects HF.
        GizWifiGAgentType type = (mode == 0) ? GizWifiGAgentType.GizGAgentESP : GizWifiGAgentType.GizGAgentHF;

        types.add(type);

        cSetAirLink(ssid, key, types);
    }

    public void cSetAirLink(String ssid, String key, List<GizWifiGAgentType> types) {

        System.out.println("--MessageCenter-1--:"+ssid+"---");
        // The configuration mode is fixed to AirLink, so only ssid, key and the module types vary
        // between calls.
        gizWifiSDK.setDeviceOnboardingByBind(ssid, key, GizWifiConfigureMode.GizWifiAirLink, null, 60, types);
    }

    public void cUserLoginAnonymous() {
        gizWifiSDK.userLoginAnonymous();
    }

    /**
     * sdk 帐号注册
     *
     * @param userName
     * @param pwd
     */
    public void cRegisterUserByEmail(String userName, String pwd) {
        gizWifiSDK.registerUserByEmail(userName, pwd);
    }

    /**
     * 通过手机号注册
     *
     * @param phoneNum , code,pwd
     */
    public void cRegisterUserByPhoneAndCode(String phoneNum, String code, String pwd) {
        gizWifiSDK.registerUserByPhoneAndCode(phoneNum, code, pwd);
    }

    /**
     * 通过手机号注册
     */
    public void cRegisterPhoneUser(String phoneNum, String code, String pwd) {
        // Makes the same SDK call as cRegisterUserByPhoneAndCode, so the two methods behave
        // identically.
        gizWifiSDK.registerUserByPhoneAndCode(phoneNum, code, pwd);
    }

    /**
     * sdk 帐号登录
     *
     * @param userName
     * @param pwd
     */
    public void cLogin(String userName, String pwd) {
        Log.i("-MessageCe-----","--------clogin--------");
        gizWifiSDK.userLoginWithUserName(userName, pwd);
    }

    public void cLogout() {
        // Both stored uids are read before clean() runs, and each one gets its own logout call.
        gizWifiSDK.userLogout(mSettingManager.getUid());
        gizWifiSDK.userLogout(mSettingManager.getHideUid());
        mSettingManager.clean();
    }

    public void cGetStatus(GizWifiDevice device) throws JSONException {
        JSONObject json = new JSONObject();
        // The text written to the device is {"cmd":2}; put can throw JSONException, which passes
        // to the caller.
        json.put("cmd", 2);
        device.write(json.toString());
    }

    /**
     * 用验证码修改帐号密码
     *
     * @param userName, verccode,newpwd
     */
    public void cChangeUserPasswordWithCode(String userName, String verifyCode, String newPwd) {
        gizWifiSDK.changeUserPasswordByCode(userName, verifyCode, newPwd);
    }

    /**
     * 绑定设备
     *
     * @param uid, token, did,passcode,remark
     */
    public void cBindDevice(String uid, String token, String did, String passcode, String remark) {
        gizWifiSDK.bindDevice(uid, token, did, passcode, remark);
    }

    /**
     * 解绑设备
     *
     * @param device,uid,token
     */
    public void cUnbindDevice(GizWifiDevice device, String uid, String token) {
        // The device supplies its own did and passcode, so a null device fails here before the SDK
        // is called.
        gizWifiSDK.unbindDevice(uid, token, device.getDid(), device.getPasscode());
    }

    /**
     * 发送消息指令
     *
     * @param device
     * @param json
     */
    public void cWrite(GizWifiDevice device, JSONObject json) {
        device.write(json.toString());
        // The log runs after the write, so an exception thrown by write skips it.
        Log.v(TAG, "giz cWrite:" + json.toString());

    }

    public String cGetPasscode(GizWifiDevice device){
       return device.getPasscode();
    }

    public void cDisconnect(GizWifiDevice device) {
        device.disconnect();
    }

    public void cChangePwd(String uid, String oldPassword, String newPassword) {
        gizWifiSDK.changeUserPassword(uid, oldPassword, newPassword);
    }

    public void cRequestSendPhoneSMSCode(String appId, String phoneNumber, String token, String signature) {
        gizWifiSDK.requestSendPhoneSMSCode(appId, phoneNumber, token, signature);
    }

    public void cRequestSendVerifyCode(String number){
        // Only the phone number is supplied, and appId, token and signature are all sent as null.
        gizWifiSDK.requestSendPhoneSMSCode(null, number, null, null);
    }

}
