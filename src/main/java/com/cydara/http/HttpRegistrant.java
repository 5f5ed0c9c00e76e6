/*
 * Lazily created singleton that stores app credentials, a user and session pair, a login flag and
 * a token in shared preferences through SharedPrefreUtils. It also hands domain lists to
 * ServicePath. init must run first, because it sets the context that every other method passes to
 * the preference helper, and it then starts HttpSender with that context. HttpSender reads the
 * same preference keys on each request, so values saved here reach later requests without
 * rebuilding the client.
 */
package com.cydara.http;

import android.content.Context;
import android.text.TextUtils;

import com.cydara.utils.SharedPrefreUtils;

import java.util.List;

public class HttpRegistrant {

    private Context context;

    /**
     * HttpSender refers to these same constants. Changing a value here changes the preference key
     * both classes use, and data stored under the old key is no longer found.
     */
    public static final String VAS_TOKEN = "TOKEN";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String HTTP_APPID = "HTTP_APPID";
    public static final String HTTP_APPTOKEN = "HTTP_APPTOKEN";
    public static final String HTTP_USERID = "HTTP_USERID";
    public static final String HTTP_SESSIONID = "HTTP_SESSIONID";
    public static final String IS_TO_LOGIN = "IS_TO_LOGIN";

    private static class HttpRegistrantHolder {
        private static final HttpRegistrant INSTANCE = new HttpRegistrant();
    }

    public static final HttpRegistrant getInstance() {
        return HttpRegistrantHolder.INSTANCE;
    }


    public void saveVasToken(String token) {
        SharedPrefreUtils.getInstance().putStringData(context, VAS_TOKEN, token);
    }


    public String getVasToken() {
        return SharedPrefreUtils.getInstance().getStringData(context, VAS_TOKEN);
    }

    public String getAPPTOKEN() {
        return SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPTOKEN);
    }

    public String getAPPID() {
        return SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPID);
    }

    public void init(Context context, String appId, String token, String name) {
        this.context = context;
        saveAPPIDAndToken(appId, token, name);
        HttpSender.getInstance().initContext(context);
    }

    /**
     * Writes the app id and app token only when the stored value is empty or differs, but always
     * overwrites the stored version with name. For example, a stored app id equal to appId is left
     * untouched.
     */
    private void saveAPPIDAndToken(String appId, String token, String name) {
        String app = SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPID);
        String apptoken = SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPTOKEN);
        SharedPrefreUtils.getInstance().putStringData(context, APP_VERSION, name);
        if (!TextUtils.isEmpty(app) && app.equals(appId)) {

        } else {
            SharedPrefreUtils.getInstance().putStringData(context, HTTP_APPID, appId);
        }
        if (!TextUtils.isEmpty(apptoken) && apptoken.equals(token)) {

        } else {
            SharedPrefreUtils.getInstance().putStringData(context, HTTP_APPTOKEN, token);
        }
    }

    /**
     * Has the same effect as HttpSender.setDomainNames and returns this for chaining.
     */
    public HttpRegistrant setDomainNames(List<String> domainNames) {
        ServicePath.getInstance().setCloud_links_Service(domainNames);
        return this;
    }

    public void saveUserIdAndSessionId(String UserId, String SessionID) {
        SharedPrefreUtils.getInstance().putStringData(context, HTTP_USERID, UserId);
        SharedPrefreUtils.getInstance().putStringData(context, HTTP_SESSIONID, SessionID);
    }

    public void saveIsToLogin(boolean isToLogin) {
        SharedPrefreUtils.getInstance().putBooleanData(context, IS_TO_LOGIN, isToLogin);
    }


}
