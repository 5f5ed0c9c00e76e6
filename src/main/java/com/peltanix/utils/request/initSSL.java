/*
 * Prepares an HttpsURLConnection for mutual TLS with a chosen server environment. initWithEnv
 * first stores the environment in AcceptAllTrustManager.ServerENV. It then installs a hostname
 * verifier limited to a fixed host list, and an SSL socket factory from a TLS context built with
 * AcceptAllTrustManager's client keys and chain check. It must run before the connection connects.
 */
package com.peltanix.utils.request;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class initSSL {
    /**
     * Lower-case names; a host passes if it equals one, ignoring case, or ends with a dot plus
     * one.
     */
    private static List<String> hosts = new ArrayList<String>();
    static {
        hosts.add("prod.api.camera.example");
        hosts.add("prod.ipc.api.camera.example");
        hosts.add("stag.api.camera.example");
        hosts.add("stag.ipc.api.camera.example");
        hosts.add("dev.api.camera.example");
        hosts.add("dev.ipc.api.camera.example");
        hosts.add("prod.api.camera-cn.example");
        hosts.add("prod.ipc.api.camera-cn.example");
        hosts.add("stag.api.camera-cn.example");
        hosts.add("stag.ipc.api.camera-cn.example");
        hosts.add("dev.api.camera-cn.example");
        hosts.add("dev.ipc.api.camera-cn.example");
        hosts.add("cosgz.myqcloud.com");
        hosts.add("storage.googleapis.com");
    }
    public static void initWithEnv(int env,HttpsURLConnection urlConnection){
        // Written first because the AcceptAllTrustManager built in setCertificates reads this
        // static when choosing certificates; the value also stays set for later callers.
        AcceptAllTrustManager.ServerENV = env;
        setHostnameVerifier(urlConnection);
        setCertificates(urlConnection);
    }

    private static void setCertificates(HttpsURLConnection urlConnection) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            AcceptAllTrustManager acceptAllTrustManager = new AcceptAllTrustManager();
            // A null SecureRandom makes the context use its default source of randomness. The same
            // instance supplies the chain check, and its key managers present the client
            // certificate when the server asks for one.
            sslContext.init(acceptAllTrustManager.getKeyManagerFactory().getKeyManagers(), new TrustManager[]{acceptAllTrustManager}, null);

        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        Log.i("Cloud","setCertificates");
    }

    private static void setHostnameVerifier(HttpsURLConnection urlConnection) {
        //验证域名
        urlConnection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                boolean isOk = false;
                for (String ok : hosts
                        ) {
                    // For example, "storage.googleapis.com" and "x.storage.googleapis.com" pass,
                    // while "xstorage.googleapis.com" does not, because the suffix test needs the
                    // leading dot.
                    if (host.equalsIgnoreCase(ok) || host.toLowerCase().endsWith("." + ok)) {
                        isOk = true;
                        break;
                    }

                }
                // A false result makes the connection fail with an IOException once the handshake
                // completes.
                if (!isOk){
                    Log.i("CloudService", "hostname error "+host);
                }
                return isOk;
            }
        });
        Log.i("Cloud","setHostnameVerifier");
    }
}
