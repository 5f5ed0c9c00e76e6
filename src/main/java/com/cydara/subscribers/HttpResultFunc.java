/*
 * Maps each HttpResult in an RxJava chain and returns it unchanged after updating stored login
 * state. Codes that HttpUtils.whetherReSend lists record the path on the service hub and become an
 * ApiException, which ends the chain before any state is saved. Otherwise the webType given at
 * construction picks the handling. Login results save the user and session IDs and build a token,
 * logout clears the logged-in flag, and other calls clear it only on code 23.
 */
package com.cydara.subscribers;

import android.text.TextUtils;

import com.cydara.entity.HttpResult;
import com.cydara.entity.LoginResult;
import com.cydara.http.HttpMethods;
import com.cydara.http.HttpRegistrant;
import com.cydara.utils.ApiException;
import com.cydara.utils.HttpUtils;

import io.reactivex.functions.Function;

public class HttpResultFunc<T> implements Function<HttpResult, HttpResult> {
    /**
     * Values for webType; any value other than 1 or 2 gets the ordinary handling.
     */
    public static final int TYPE_ORDINARY = 0;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;

    private int webType;


    public HttpResultFunc(int webType) {
        this.webType = webType;
    }


    @Override
    public HttpResult apply(HttpResult httpResult) throws Exception {
        //如果服务器异常
        if (HttpUtils.whetherReSend(httpResult.getError_code())) {
            // The path is recorded before the throw, so the subscriber's onError receives an
            // ApiException built from the server's code.
            HttpMethods.getInstance().getServiceHub().addRunedPath();
            throw new ApiException(httpResult.getError_code());
        }
        //保存取得的userID和sessionid以及token
        if (webType == TYPE_LOGIN) {
            if (httpResult.getError_code().equals("0")) {
                // Login calls must produce a LoginResult here; any other HttpResult subtype throws
                // ClassCastException.
                LoginResult loginResult = (LoginResult) httpResult;
                HttpRegistrant.getInstance().saveUserIdAndSessionId(loginResult.getUserID(), loginResult.getSessionID());
                HttpRegistrant.getInstance().saveIsToLogin(true);//已登录，存相关数据
                //保存token
                String token = "";
                // The token stays empty unless the session ID, both verify codes and the user ID
                // are all non-empty.
                if (TextUtils.isEmpty(loginResult.getSessionID())) {
                    token = "";
                } else if (TextUtils.isEmpty(loginResult.getP2PVerifyCode1())) {
                    token = "";
                } else if (TextUtils.isEmpty(loginResult.getP2PVerifyCode2())) {
                    token = "";
                } else if (TextUtils.isEmpty(loginResult.getUserID())) {
                    token = "";
                } else {
                    // Each part must parse as a decimal int or NumberFormatException escapes; the
                    // IDs were already saved above. Each part becomes 8 hex digits, so the token
                    // is 32 characters, e.g. user ID 255 starts it with 000000ff.
                    int userid = Integer.parseInt(loginResult.getUserID());
                    int sessionId = Integer.parseInt(loginResult.getSessionID());
                    int p2PVerifyCode1 = Integer.parseInt(loginResult.getP2PVerifyCode1());
                    int p2PVerifyCode2 = Integer.parseInt(loginResult.getP2PVerifyCode2());
                    token = HttpUtils.numToHex32(userid) + HttpUtils.numToHex32(sessionId) + HttpUtils.numToHex32(p2PVerifyCode1) + HttpUtils.numToHex32(p2PVerifyCode2);
                }
                HttpRegistrant.getInstance().saveVasToken(token);

            } else if (httpResult.getError_code().equals("23")) {
                // Code 23 on login marks the user as not logged in; other failure codes leave the
                // flag as it was.
                HttpRegistrant.getInstance().saveIsToLogin(false);
            }
        } else if (webType == TYPE_LOGOUT) {
            HttpRegistrant.getInstance().saveIsToLogin(false);
        } else {
            //错误码23时标记为未登录
            if (httpResult.getError_code().equals("23")) {
                HttpRegistrant.getInstance().saveIsToLogin(false);
            }
        }
        return httpResult;
    }
}
