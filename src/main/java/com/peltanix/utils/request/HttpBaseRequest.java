/*
 * Runs a request on an AsyncTask worker thread and hands the outcome to a RequestListener on the
 * UI thread, together with a status code. doInBackground reads its string arguments as path,
 * method and body, then sends POST through postRequest and GET through getRequest. Subclasses
 * override those two methods. The base class posts the body after passing it through
 * EncryptUtils.EncryptAES and has no GET of its own.
 */
package com.peltanix.utils.request;

import android.os.AsyncTask;
import android.util.Log;

import com.peltanix.utils.EncryptUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpBaseRequest extends AsyncTask<String, Integer, Object> {
    protected RequestListener listener = null;

    /**
     * Stays at 404 when no call is made, when the method is unknown, or when a POST gets no body
     * back.
     */
    protected int mResponseCode = 404;

    public HttpBaseRequest(RequestListener l) {
        listener = l;
    }

    protected void onPreExecute() {
    }


    /**
     * Returns the response body decoded as UTF-8, or null on any exception; the HTTP status itself
     * is not read. A new client is built for each call, and params.getBytes() uses the platform
     * default charset.
     */
    private String httpPost(String url, String params) {
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
        org.apache.http.client.methods.HttpPost httpPost = new HttpPost();

        try {
            httpPost.setURI(new URI(url));
            httpPost.addHeader("Content-Type", "application/json");
            final ByteArrayEntity entity = new ByteArrayEntity(EncryptUtils.EncryptAES(params.getBytes()));
            httpPost.setEntity(entity);
            Log.i("WL", "request " + url);
            org.apache.http.HttpResponse response = httpClient.execute(httpPost);
            return EntityUtils.toString(response.getEntity(), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    protected String postRequest(String url, String params) {
        return httpPost(url, params);

    }

    protected String getRequest(String path) {
        return null;
    }

    @Override
    protected Object doInBackground(String... requests) {
        String result = null;
        String method = "";
        String str = "";
        int number = requests.length;
        // One argument means a GET of requests[0]; a second sets the method; a third is the body
        // or, for GET, a suffix added to the path. For ("/a", "GET", "?x=1") the GET path becomes
        // "/a?x=1".
        if (number > 0) {
            String path = requests[0];
            if (number == 1) method = "GET";
            if (number > 1) method = requests[1];
            if (number > 2) str = requests[2];
            Log.i("WL Auth", "number = " + number);
            Log.i("WL Auth", "api = " + path);
            Log.i("WL Auth", "method = " + method);
            Log.i("WL Auth", "str = " + str);
            if (method.equalsIgnoreCase("POST")) {
                result = postRequest(path, str);


                // The POST result is wrapped as {"API": path, "Data": body}; when body is null,
                // org.json's put drops the key, so only "API" remains and the code stays 404.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("API", path);
                    jsonObj.put("Data", result);
                } catch (JSONException e) {
                }
                if (result != null) {
                    mResponseCode = 200;
                }
                return jsonObj;
            } else if (method.equalsIgnoreCase("GET")) {
                result = getRequest(path+str);
                // Set to 200 whatever getRequest returned, including null.
                mResponseCode = 200;

                return result;
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground; result is a JSONObject for POST, a String or
        // null for GET, and null otherwise.
        if (listener != null) {
            listener.onRequestResponse(result, mResponseCode);
        }
    }


}
