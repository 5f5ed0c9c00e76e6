/*
 * Handles account sign-in, sign-up, verification codes and password changes against the cloud
 * identity endpoint. Each public request method picks a JSON body builder by its request ID, posts
 * it with CloudRequest, and the inner listener reports the result as a flag and status code. A
 * login stores the account name in a field before sending, and on status 201 the listener saves
 * that name with the returned account ID and token in the CLOUD_LOGIN_INFO preferences;
 * CloudEventManager reads the token from there through getAccountInfo. Whether a user agreed to
 * the provision is kept per account in a separate preferences file that logout does not clear.
 */
package com.nordavik.Library.cloud.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nordavik.Library.cloud.callback.ICloudRequestListener;
import com.nordavik.Library.cloud.callback.ICloudServiceResponseListen;
import com.nordavik.Library.cloud.request.CloudRequest;
import com.nordavik.Library.cloud.request.CloudServiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudLoginRegister {

    /**
     * Passed to setRequestID and returned as apiFlag; the numbering jumps from 9 to 16, and none
     * of the values may repeat because the listener's switch keys on them.
     */
    public static final int FLAG_LOGIN_USER_PWD = 1;                  //用户密码登录
    public static final int FLAG_LOGIN_EMAIL_PWD = 2;                 //邮箱密码登录
    public static final int FLAG_LOGIN_PHONE_PWD = 3;                 //手机密码登录
    public static final int FLAG_LOGIN_PHONE_CODE = 4;                //手机验证码登录
    public static final int FLAG_REGISTER_USER_PWD = 5;               //用户密码注册
    public static final int FLAG_REGISTER_EMAIL_PWD = 6;              //邮箱密码注册
    public static final int FLAG_REGISTER_PHONE_CODE = 7;             //手机验证码注册
    public static final int FLAG_SMS_CODE_LOGIN = 8;                  //获取登录短信验证码
    public static final int FLAG_SMS_CODE_REGISTER = 9;               //获取注册短信验证码
    public static final int FLAG_SMS_CODE_SET_PWD = 16;               //获取设置密码的短信验证码
    public static final int FLAG_EMAIL_CODE_SET_PWD = 17;             //获取设置密码的邮箱验证码
    public static final int FLAG_SET_PWD_SMS_CODE = 18;               //短信验证码设置密码
    public static final int FLAG_SET_PWD_EMAIL_CODE = 19;             //邮箱验证码设置密码
    public static final int FLAG_SET_PWD_OLD_PWD = 20;                //用户更新或修改密码

    /**
     * Name of the preferences file that holds ACCOUNT_USER, ACCOUNT_ID and ACCESS_TOKEN; exitLogin
     * clears this whole file.
     */
    public static final String CLOUD_LOGIN_INFO = "CLOUD_LOGIN_INFO"; //存储账号等信息
    public static final String ACCOUNT_USER = "ACCOUNT_USER";         //登录账号（手机、邮箱）
    public static final String ACCOUNT_ID = "ACCOUNT_ID";             //登录服务器时获得的账号信息
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";         //登录服务器时获得的密钥
    /**
     * Used as the name of its own preferences file, not as a key inside CLOUD_LOGIN_INFO; its keys
     * are account names with a boolean each.
     */
    public static final String ACCOUNT_CP = "ACCOUNT_CLOUD_PROVISION"; //记录是否同意了CP协议


    /**
     * One listener serves every request from this instance and tells replies apart only by
     * apiFlag.
     */
    private CloudRequestListenerImpl listener = new CloudRequestListenerImpl();

    /**
     * Null when the one-argument constructor is used; every callback checks it first.
     */
    private ICloudServiceResponseListen cloudServiceResponseListen;
    /**
     * Loaded from preferences, then overwritten by loginCloudService before the request, so
     * saveLoginInfo stores the name the user just typed.
     */
    private String accountUser; //登录的用户
    /**
     * Loaded from preferences by initLoginInfo; used only to build the old-password change path.
     */
    private String accessToken; //登录令牌


    private Context mContext;

    /**
     * Loads any saved account and token at once, so getUsername and getAccountCP work before a new
     * login.
     */
    public CloudLoginRegister(Context context) {
        mContext = context;
        initLoginInfo();
    }

    public CloudLoginRegister(Context context, ICloudServiceResponseListen responseListen) {
        this(context);
        cloudServiceResponseListen = responseListen;
    }

    /**
     * Static so other managers can read the saved token without an instance; returns null when the
     * key was never saved or was cleared on logout.
     */
    public static String getAccountInfo(Context mContext, String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(CLOUD_LOGIN_INFO,
                Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * One body for user, email and phone password logins, since the server receives each kind of
     * account in the same username field; the client fields are fixed values.
     */
    private JSONObject getLoginParamByAccount(String account, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grant_type", "password");
            jsonObject.put("username", account);
            jsonObject.put("password", pwd);
            jsonObject.put("client_id", "11");
            jsonObject.put("client_secret", "22");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Differs from the password body only by connection "sms"; the received code travels in the
     * password field.
     */
    private JSONObject getLoginParamByCode(String phone, String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grant_type", "password");
            jsonObject.put("connection", "sms");
            jsonObject.put("username", phone);
            jsonObject.put("password", code);
            jsonObject.put("client_id", "11");
            jsonObject.put("client_secret", "22");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * action is "login" or "register", as chosen by getVerificationCode.
     */
    private JSONObject getLoginRegisterCodeParam(String action, String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 以手机号注册
     */
    private JSONObject getRegisterParamByCode(String account, String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", account);
            jsonObject.put("password", code);
            // The code the user received goes in as pv_code, and as "password" too.
            jsonObject.put("pv_code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 以邮箱注册
     */
    private JSONObject getRegisterParamByEmail(String account, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", account);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 以用户名注册
     */
    private JSONObject getRegisterParamByUser(String account, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", account);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * key is "phone" or "email", so the same action goes to whichever contact the code should
     * reach.
     */
    private JSONObject getSetPwdCodeParam(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "setPassword");
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The code from the email goes in as ev_code, where the phone variant uses pv_code.
     */
    private JSONObject getSetPwdParamByEmail(String account, String code, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", account);
            jsonObject.put("ev_code", code);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getSetPwdParamByPhone(String account, String code, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", account);
            jsonObject.put("pv_code", code);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Called by the constructor, checkBeforeLogin and exitLogin so the fields match what is
     * currently saved.
     */
    private void initLoginInfo() {
        accountUser = getAccountInfo(mContext, ACCOUNT_USER);
        accessToken = getAccountInfo(mContext, ACCESS_TOKEN);
    }

    private JSONObject replaceOldPwd(String oldPwd, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("old_password", oldPwd);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keyed by the current accountUser, so the agreement belongs to that account and survives
     * exitLogin, which clears only CLOUD_LOGIN_INFO.
     */
    public void agreeProvision() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(ACCOUNT_CP,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(accountUser, true);
        editor.commit();
    }

    /**
     * 在登录应用前检查：登录账号和密钥是否存在
     */
    public boolean checkBeforeLogin() {
        // Reread first so a login saved by another instance since this one was built is counted.
        initLoginInfo();

        if (!TextUtils.isEmpty(accountUser) && !TextUtils.isEmpty(accessToken)) {
            return true;
        }
        return false;
    }

    /**
     * 退出登录，清理账号数据
     */
    public void exitLogin() {
        initLoginInfo();
        SharedPreferences.Editor editor = mContext.getSharedPreferences(CLOUD_LOGIN_INFO,
                Context.MODE_PRIVATE).edit();
        // Clears only the CLOUD_LOGIN_INFO file; the fields keep the values read just before, so
        // getUsername still returns the old account until initLoginInfo runs again.
        editor.clear();
        editor.commit();
    }

    /**
     * Returns false when the current account has never agreed.
     */
    public boolean getAccountCP() {
        SharedPreferences preferences = mContext.getSharedPreferences(ACCOUNT_CP,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(accountUser, false);
    }

    public String getUsername() {
        return accountUser;
    }

    /**
     * The SMS path is the default; a request ID not in the switch is still posted, with a null
     * body, to that path.
     */
    public void getVerificationCode(int requestID, String phoneOrEmail) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX();
        String suffix = "?connection=sms";
        String cloudAPI = "/identity/oauth2/verificationCodes" + suffix;
        JSONObject jsonObject = null;
        switch (requestID) {
            case FLAG_SMS_CODE_LOGIN: //登录时获取短信验证码
                jsonObject = getLoginRegisterCodeParam("login", phoneOrEmail);
                break;
            case FLAG_SMS_CODE_REGISTER: //注册时获取短信验证码
                jsonObject = getLoginRegisterCodeParam("register", phoneOrEmail);
                break;
            case FLAG_SMS_CODE_SET_PWD: //设置密码时获取短信验证码
                jsonObject = getSetPwdCodeParam("phone", phoneOrEmail);
                break;
            case FLAG_EMAIL_CODE_SET_PWD: //设置密码时获取邮箱验证码
                // Only the email reset changes the connection, so the server sends the code by
                // email instead of by text message.
                suffix = "?connection=email";
                cloudAPI = "/identity/oauth2/verificationCodes" + suffix;
                jsonObject = getSetPwdCodeParam("email", phoneOrEmail);
                break;
            default:
                break;
        }

        CloudRequest.post(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(requestID)
                .setRequestParam(jsonObject)
                .execute();
    }

    /**
     * The account is stored before the request because the listener's saveLoginInfo writes this
     * field on success; a request ID not in the switch posts a null body.
     */
    public void loginCloudService(int requestID, String account, String pwdOrCode) {
        this.accountUser = account;
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX();
        String suffix = "";
        JSONObject jsonObject = null;
        switch (requestID) {
            case FLAG_LOGIN_USER_PWD: //用户密码登录
            case FLAG_LOGIN_EMAIL_PWD: //邮箱密码登录
            case FLAG_LOGIN_PHONE_PWD: //手机密码登录
                jsonObject = getLoginParamByAccount(account, pwdOrCode);
                break;
            case FLAG_LOGIN_PHONE_CODE: //手机验证码登录
                jsonObject = getLoginParamByCode(account, pwdOrCode);
                break;
            default:
                break;
        }

        // suffix stays empty, so every login kind posts to the same token path and the body alone
        // sets the method.
        String cloudAPI = "/identity/oauth2/token" + suffix;

        CloudRequest.post(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(requestID)
                .setRequestParam(jsonObject)
                .execute();
    }

    /**
     * Every registration kind posts to the same accounts path with type=user; the body fields
     * (username, email or phone) tell the server which kind it is.
     */
    public void registerCloudService(int requestID, String account, String password) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX();
        String suffix = "?type=user";
        JSONObject jsonObject = null;
        switch (requestID) {
            case FLAG_REGISTER_USER_PWD: //用户注册
                jsonObject = getRegisterParamByUser(account, password);
                break;
            case FLAG_REGISTER_EMAIL_PWD: //邮箱注册
                jsonObject = getRegisterParamByEmail(account, password);
                break;
            case FLAG_REGISTER_PHONE_CODE: //手机号注册
                jsonObject = getRegisterParamByCode(account, password);
                break;
            default:
                break;
        }
        String cloudAPI = "/identity/accounts" + suffix;

        CloudRequest.post(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(requestID)
                .setRequestParam(jsonObject)
                .execute();
    }

    /**
     * Defaults to the phone path. The old-password path adds the token as access_token.
     */
    public void setAccountPwd(int requestID, String user, String codeOrOldPwd, String newPwd) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX();
        String cloudAPI = "/identity/accounts/passwords?by=phone";
        JSONObject jsonObject = null;
        switch (requestID) {
            case FLAG_SET_PWD_SMS_CODE: //短信验证码设置密码
                jsonObject = getSetPwdParamByPhone(user, codeOrOldPwd, newPwd);
                cloudAPI = "/identity/accounts/passwords?by=phone";
                break;
            case FLAG_SET_PWD_EMAIL_CODE: //邮箱验证码设置密码
                jsonObject = getSetPwdParamByEmail(user, codeOrOldPwd, newPwd);
                cloudAPI = "/identity/accounts/passwords?by=email";
                break;
            case FLAG_SET_PWD_OLD_PWD: //用户输入旧密码修改新密码
                // Only this path needs the saved token, since the user proves identity with the
                // old password rather than a code.
                cloudAPI = "/identity/accounts/passwords?by=password"
                        + "&access_token=" + accessToken;
                jsonObject = replaceOldPwd(codeOrOldPwd, newPwd);
                break;
            default:
                break;
        }

        CloudRequest.post(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(requestID)
                .setRequestParam(jsonObject)
                .execute();
    }

    private class CloudRequestListenerImpl implements ICloudRequestListener {

        /**
         * All four fields must exist in the reply, even token_type and expires_in, which are read
         * but not stored; if any is missing, getString throws and nothing is saved.
         */
        private void saveLoginInfo(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String loginId = jsonObject.getString("account_id");
                String loginToken = jsonObject.getString("access_token");
                jsonObject.getString("token_type");
                jsonObject.getString("expires_in");

                SharedPreferences.Editor editor = mContext
                        .getSharedPreferences(CLOUD_LOGIN_INFO, Context.MODE_PRIVATE).edit();
                editor.putString(ACCOUNT_USER, accountUser);
                editor.putString(ACCOUNT_ID, loginId);
                editor.putString(ACCESS_TOKEN, loginToken);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRequestResponse(String uid, Object o, int respondCode, int apiFlag) {
            // Logs the thread name because the reply may arrive off the main thread.
            Log.i("CloudService", "thread = " + Thread.currentThread().getName()
                            + " : respondCode = " + respondCode
                            + " : apiFlag = " + apiFlag
            );

            // 请求失败时，以响应中的错误码代替 HTTP 状态码
            if (respondCode >= 400) {
                // On an error status the body's "code" field replaces the HTTP status, so an HTTP
                // 400 with {"code":"123"} reaches the listener as 123; if the body is not JSON or
                // has no code, the HTTP status is kept.
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String string = jsonObject.getString("code");
                    respondCode = Integer.valueOf(string.replace("\"", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            switch (apiFlag) {
                case FLAG_LOGIN_USER_PWD:
                case FLAG_LOGIN_EMAIL_PWD:
                case FLAG_LOGIN_PHONE_PWD:
                case FLAG_LOGIN_PHONE_CODE:
                    // Every login saves its credentials, but only on status 201.
                    if (respondCode == 201) {
                        saveLoginInfo(o.toString());
                    }
                    if (cloudServiceResponseListen != null) {
                        cloudServiceResponseListen.onResponse(apiFlag, respondCode);
                    }
                    break;
                // These flags, like the default case, only forward flag and code; only the login
                // flags save anything.
                case FLAG_SET_PWD_OLD_PWD:
                case FLAG_REGISTER_EMAIL_PWD:
                    if (cloudServiceResponseListen != null) {
                        cloudServiceResponseListen.onResponse(apiFlag, respondCode);
                    }
                    break;
                default:
                    if (cloudServiceResponseListen != null) {
                        cloudServiceResponseListen.onResponse(apiFlag, respondCode);
                    }
            }

        }

    }

}
