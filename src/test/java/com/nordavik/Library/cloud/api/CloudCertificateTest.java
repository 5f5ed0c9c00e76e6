package com.nordavik.Library.cloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nordavik.Library.cloud.callback.ICloudServiceResponseListen;
import com.nordavik.Library.cloud.request.CloudServiceConfig;
import com.peltanix.utils.request.initSSL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The camera cloud's TLS client certificate and CA come from SSLKey's native methods, hidden from
 * the reader, and no native library is here: every request is built for its environment's host and
 * sent to the TLS set-up, ends there before any connection, and never reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCertificateTest {

    @Test
    public void everyCallEndsAtTheHiddenCertificate() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> heard = new CopyOnWriteArrayList<>();
        List<String> failures = new CopyOnWriteArrayList<>();
        // Records every listener method that is called. The test expects none.
        ICloudServiceResponseListen listener = (ICloudServiceResponseListen) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICloudServiceResponseListen.class}, (proxy, method, args) -> heard.add(method.getName()));
        // The previous handler is restored in finally so later tests keep it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The requests fail on their own threads, and this handler collects each failure's stack
        // trace.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            failures.add(trace.toString());
        });
        try {
            // Nothing in the app sets the environment; without one, hosts and ports read "null" and
            // each call fails at its URL instead.
            CloudServiceConfig.setAccessEnvironment(1);
            new CloudLoginRegister(ctx, listener).loginCloudService(CloudLoginRegister.FLAG_LOGIN_EMAIL_PWD, "a@example.com", "pw");
            new CloudDeviceManager(ctx, listener).getCloudDeviceList();
            new CloudEventManager(ctx, listener).getCloudGroupEvents("d1", 8, 0);
            new CloudPlatform(listener).CheckPlatformVersion();
            // Waits up to 500 × 10 ms, which is 5 s, for one failure from each of the four calls.
            for (int i = 0; i < 500 && failures.size() < 4; i++) {
                Thread.sleep(10);
            }
            // Runs any posted callback so it would be recorded in heard before the checks.
            ShadowLooper.idleMainLooper();

            assertEquals(4, failures.size());
            for (String failure : failures) {
                assertTrue(failure, failure.contains("at com.peltanix.utils.request.initSSL.initWithEnv")
                        && failure.contains("com.peltanix.utils.request.SSLKey"));
            }
            assertEquals("[]", heard.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The host check, set before the hidden certificate stops the set-up, takes the listed hosts and their subdomains, not names that contain one. */
    @Test
    public void hostCheckTakesListedHostsOnly() throws Exception {
        // openConnection does not connect, so no request is made here.
        HttpsURLConnection conn = (HttpsURLConnection) new URL("https://prod.api.camera.example/").openConnection();
        try {
            // The native method throws UnsatisfiedLinkError after the host check is already set.
            initSSL.initWithEnv(2, conn);
        } catch (UnsatisfiedLinkError hiddenCertificate) {
        }
        HostnameVerifier check = conn.getHostnameVerifier();
        assertTrue(check.verify("prod.api.camera.example", null));
        assertTrue(check.verify("storage.googleapis.com", null));
        assertTrue(check.verify("bucket.cosgz.myqcloud.com", null));
        // A listed host with ".net" appended, and a name that only contains a listed host, are
        // both refused.
        assertFalse(check.verify("prod.api.camera.example.net", null));
        assertFalse(check.verify("devstorage.googleapis.com", null));
    }
}
