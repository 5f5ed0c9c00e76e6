/*
 * Specialises the base request so that GET goes over HTTPS through HttpsURLConnection and POST
 * returns null. The GET reports only the server's HTTP status code, as a string, instead of a
 * body. Each GET builds its own SSLContext from one static X509TrustManager. That manager is
 * shared by every request and keeps the first certificate array it is given.
 */
package com.peltanix.utils.request;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpsBaseRequest extends HttpBaseRequest {
    public HttpsBaseRequest(RequestListener l) {
        super(l);
    }

    @Override
    protected String postRequest(String path, String params) {
        // Because this returns null, a POST through this class yields JSON with only "API", and
        // the base keeps code 404.
        return null;
    }

    @Override
    protected String getRequest(String path) {
        return httpsGet(path);
    }

    /**
     * Returns the status code as decimal text, e.g. "200" or "404", and "" if the URL is malformed
     * or the connection fails; the base still reports 200 in every case.
     */
    private String httpsGet(String httpsUrl) {
        String response = "";
        try {
            URL url = new URL(httpsUrl);
            // --------------https----------------
            // 创建验证规则，这里要注意HostnameVerifier要导入的包
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession sslSession) {
                    return true;
                }
            };
            // 声明request连接服务器
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            // 设置验证规则
            urlConnection.setHostnameVerifier(hostnameVerifier);
            // 信任所有服务器证书
            TrustManager[] tm = {ignoreCertificationTrustManger};
            // 这里要使用SSLContext,SSLssl安全通道的方式
            SSLContext sslContext;
            // If the context cannot be built, the error is only printed and the connection keeps
            // its default socket factory.
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, tm, new SecureRandom());
                // 从上述SSLContext对象中得到SSLSocketFactory
                SSLSocketFactory ssf = sslContext.getSocketFactory();
                // 为urlconnection设置SSLSocketFactory 意思是为这次链接赋予一个安全链接方式吧
                urlConnection.setSSLSocketFactory(ssf);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            // getResponseCode connects and sends the request, so the verifier and socket factory
            // must be set before this call to take effect.
            response = "" + urlConnection.getResponseCode();
            // Releases the connection; no body is read.
            urlConnection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    // 信任所有服务器的证书
    private static TrustManager ignoreCertificationTrustManger = new X509TrustManager() {
        // Held by the single static instance, so it keeps the first chain seen by any connection
        // in the process, client or server side; later calls leave it unchanged.
        private X509Certificate[] certificates;

        @Override
        public void checkClientTrusted(X509Certificate[] certificates,
                                       String authType) throws CertificateException {
            if (this.certificates == null) {
                this.certificates = certificates;
                System.out.println("init at checkClientTrusted");
            }

        }

        @Override
        public void checkServerTrusted(X509Certificate[] ax509certificate,
                                       String s) throws CertificateException {
            if (this.certificates == null) {
                this.certificates = ax509certificate;
                System.out.println("init at checkServerTrusted");
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    };

}
