/*
 * AsyncTask that performs one HTTPS request and delivers the outcome to an ICloudRequestListener.
 * Setters fill server, path, method, session ID and UID before execution. doInBackground joins
 * server and path into the URL, sends the optional JSON argument as the body, and reads the reply
 * through responseData, which subclasses override. getResponse turns the reply into a JSONObject,
 * and onPostExecute passes it to the listener together with the recorded status code and the
 * session ID. mResponseCode is written on the background thread and read in onPostExecute.
 */
package com.nordavik.Library.cloud.request;

import android.os.AsyncTask;
import android.util.Log;

import com.nordavik.Library.cloud.callback.ICloudRequestListener;
import com.peltanix.utils.request.initSSL;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudService extends AsyncTask<JSONObject, Integer, Object> {
    private static final String TAG = "CloudService";

    /**
     * Defaults used when setCloudServer or setCloudAPI are not called. The URL is the plain
     * concatenation of the two, so a path without a leading slash runs straight into the host.
     */
    protected String CloudServer = "https://dev.cloud.example:30088";
    protected String CloudAPI = "/apis/v1/custommgr/feedbacks";
    protected String RequestMethod = "POST";
    protected int sessionID = 0;
    protected ICloudRequestListener listener = null;

    /**
     * Starts at 404, so the listener reports 404 if the status is never read, for example when
     * getResponseCode throws.
     */
    protected int mResponseCode = HttpURLConnection.HTTP_NOT_FOUND;
    protected String strUID;
    /**
     * Each entry is set as a request property by setHttpHeader; while this is null, no extra
     * headers are added.
     */
    protected Map<String, String> httpHeader = null;

    /**
     * Opens the connection and applies initSSL for the configured environment. It then sets
     * 60-second connect and read timeouts, the method, the headers and input. It writes the body
     * only when data is non-null, reads the reply through the overridable responseData, and
     * disconnects.
     */
    private Object SSLRequest(String url, String data) {
        Object result = null;
        URL urlWeb = null;
        HttpsURLConnection ulrConn = null;
        try {
            urlWeb = new URL(url);
            ulrConn = (HttpsURLConnection) urlWeb.openConnection();
            initSSL.initWithEnv(CloudServiceConfig.SERVER_ENV, ulrConn);
        } catch (MalformedURLException e) {
            Log.e(TAG + " URL ", e.toString());
        } catch (IOException e) {
            Log.e(TAG + " URL ", e.toString());
        }

        ulrConn.setConnectTimeout(60 * 1000);
        ulrConn.setReadTimeout(60 * 1000);

        try {
            ulrConn.setRequestMethod(RequestMethod);
        } catch (ProtocolException e) {
            Log.e(TAG + " Method", e.toString());
        }

        try {
            ulrConn = setHttpHeader(ulrConn);
        } catch (Exception e) {
            Log.e(TAG + " Header", e.toString());
        }

        ulrConn.setUseCaches(false);
        ulrConn.setDoInput(true);

        // Output is enabled only when there is a body, so a request without parameters opens no
        // output stream.
        if (data != null) {
            ulrConn.setDoOutput(true);
            requestData(ulrConn, data);
        }

        result = responseData(ulrConn);

        if (ulrConn != null) {
            ulrConn.disconnect();
        }

        return result;
    }

    private HttpsURLConnection setHttpHeader(HttpsURLConnection ulrConn) {
        if (null != httpHeader) {
            Iterator iter = httpHeader.keySet().iterator();
            String key = "";
            String Value = "";
            while (iter.hasNext()) {
                key = (String) iter.next();
                Value = httpHeader.get(key);
                ulrConn.setRequestProperty(key, Value);
            }
        }
        return ulrConn;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(JSONObject... JSO) {
        Object resData = null;
        String url = CloudServer + CloudAPI;
        JSONObject PushData = null;

        if (JSO != null) {
            PushData = JSO[0];
        }
        try {
            Log.i(TAG, RequestMethod + " Connect to " + url);
            if (PushData == null) {
                resData = SSLRequest(url, null);
            } else {
                Log.i(TAG, "post data " + PushData.toString());
                resData = SSLRequest(url, PushData.toString());
            }
        } catch (Exception e) {
            Log.e(TAG + " post", e.toString());
            resData = null;
        }

        return getResponse(resData);
    }

    /**
     * Converts the raw reply to JSON. Text of two or more characters is parsed as a JSON object,
     * while null, "" or a single character gives {}. Text that is not a JSON object, such as an
     * HTML error page, is wrapped as {"Response": text}.
     */
    protected Object getResponse(Object resData) {
        JSONObject JSO_Data = null;
        try {
            if (resData != null && resData.toString().length() > 1) {
                JSO_Data = new JSONObject(resData.toString());
            } else {
                JSO_Data = new JSONObject();
            }
        } catch (JSONException e) {
            JSO_Data = new JSONObject();
            try {
                JSO_Data.put("Response", resData);
            } catch (JSONException e2) {
                Log.e(TAG + " Response2 ", e.toString());
            }
        } catch (Exception e) {
            Log.i(TAG + " Response ", resData.toString());
            Log.e(TAG + " Response ", e.toString());
            JSO_Data = new JSONObject();
        }
        return JSO_Data;
    }

    @Override
    protected void onPostExecute(Object data) {
        if (listener != null) {
            listener.onRequestResponse(strUID, data, mResponseCode, sessionID);
        }
    }

    /**
     * Content-Length comes from the default-charset byte count, which matches the bytes written
     * below. Returns false when opening or writing the stream fails.
     */
    protected boolean requestData(HttpsURLConnection ulrConn, String data) {
        boolean result = false;
        ulrConn.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
        try {
            OutputStream out = ulrConn.getOutputStream();
            out.write(data.getBytes());
            out.flush();
            out.close();
            result = true;
        } catch (SSLHandshakeException e) {
            Log.e(TAG + " Out", e.toString());
        } catch (Exception e) {
            Log.e(TAG + " Out", e.toString());
        }
        return result;
    }


    /**
     * Reads the status first, then the body. The body comes from the input stream or, when that
     * throws on an HTTP error status, from the error stream, so error bodies are returned too.
     * Lines are joined without their line breaks. If no stream is available, the result is "".
     */
    protected Object responseData(HttpsURLConnection ulrConn) {
        Object result = null;
        try {
            mResponseCode = ulrConn.getResponseCode();
        } catch (IOException e) {
            Log.e(TAG + " get code", e.toString());
        }

        InputStream inStr = null;
        StringBuilder strBuild = new StringBuilder();
        try {
            inStr = ulrConn.getInputStream();
        } catch (IOException e) {
            inStr = ulrConn.getErrorStream();
            Log.e(TAG + " In", e.toString());
        }

        if (inStr != null) {
            InputStreamReader inStrRead = new InputStreamReader(inStr);
            BufferedReader reader = new BufferedReader(inStrRead);
            String inputLine = null;

            if (reader != null) {
                try {
                    while ((inputLine = reader.readLine()) != null) {
                        strBuild.append(inputLine);
                    }
                } catch (IOException e) {
                    Log.e(TAG + " Read", e.toString());
                }
            }

            try {
                inStr.close();
            } catch (IOException e) {
                Log.e(TAG + "  close", e.toString());
            }

            try {
                reader.close();
            } catch (IOException e) {
                Log.e(TAG + " close", e.toString());
            }
        }
        result = strBuild.toString();
        return result;
    }

    // 设置方法
    public void setMethod(String method) {
        RequestMethod = method;
    }

    // 设置请求API
    public void setCloudAPI(String api) {
        CloudAPI = api;
    }

    // 设置回调
    public void setOnResponseListen(ICloudRequestListener listener) {
        this.listener = listener;
    }

    // 云服务器
    public void setCloudServer(String configServer) {
        CloudServer = configServer;
    }

    // 设置回调序号
    public void setSessionID(int id) {
        sessionID = id;
    }

    public void setDeviceUID(String uid){
        this.strUID = uid;
    }
}
