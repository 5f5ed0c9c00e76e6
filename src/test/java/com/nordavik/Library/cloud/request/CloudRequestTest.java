/*
 * Checks that cloud requests leave no executor threads running once answered, and that uploads and
 * downloads broken mid-stream are reported as failures. The transfer check avoids the network by
 * handing the services a hand-built HttpsURLConnection whose streams the test supplies.
 */
package com.nordavik.Library.cloud.request;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.nordavik.Library.cloud.api.CloudPlatform;
import com.nordavik.Library.cloud.callback.ICloudRequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * The cloud speaks https only with the hidden certificate, so the requests here are sent to a plain
 * http address (which ends them before any connection) or their reading and writing is given a
 * connection that breaks.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRequestTest {

    @Test
    public void requestsLeaveNoThreadBehind() throws Exception {
        // Threads alive before the requests; only threads started afterwards can count as left
        // behind.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        List<Integer> answered = new CopyOnWriteArrayList<>();
        // Each answer records its request ID, so two entries mean both the plain request (1) and
        // the download (2) answered; the feedback call takes no listener and is not counted.
        ICloudRequestListener listener = (uid, data, code, seq) -> answered.add(seq);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resource.jpg");
        CloudRequest.get(listener).setCloudServer("http://127.0.0.1:9").setCloudAPI("/events").setRequestID(1).execute();
        CloudDownloadRequest.getDownload(listener).setFile(file).setCloudServer("http://127.0.0.1:9").setCloudAPI("/resource")
                .setRequestID(2).execute();
        new CloudPlatform().RunFeedback("subject", "body", new ArrayList<>());

        waitFor("answers", () -> answered.size() == 2);
        // Executors' default thread factory names its threads pool-N-thread-M, so a new thread
        // with that prefix still alive after the answers means an executor kept running.
        waitFor("the requests' threads to end", 10, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
    }

    @Test
    public void brokenTransfersAreNoSuccess() throws Exception {
        OutputStream broken = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("connection reset");
            }
        };
        // Every write fails, so the upload must report false instead of success.
        assertFalse(new CloudUploadService().requestData(connection(null, broken), "{\"subject\":\"s\"}"));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "event.jpg");
        CloudDownloadService download = new CloudDownloadService();
        download.setFile(file);
        // 2000 bytes arrive, matching the declared content length of 2000, so the download
        // completes and returns its file.
        assertEquals(file, download.responseData(connection(new ByteArrayInputStream(new byte[2000]), null)));
        // Gives 1000 bytes of value 1 and then fails, stopping halfway through the 2000 declared
        // bytes, so the download must return null.
        InputStream halfWay = new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                if (sent++ < 1000) {
                    return 1;
                }
                throw new IOException("connection reset");
            }
        };
        assertNull(download.responseData(connection(halfWay, null)));
    }

    /** A connection answering 200 with 2000 bytes, whose streams are the given ones. */
    private static HttpsURLConnection connection(InputStream in, OutputStream out) throws IOException {
        // connect and disconnect do nothing, so the URL is never contacted; the cipher suite and
        // certificate overrides only fill in abstract methods and return null.
        return new HttpsURLConnection(new URL("https://cloud.example/apis/v1")) {
            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public int getContentLength() {
                return 2000;
            }

            @Override
            public InputStream getInputStream() {
                return in;
            }

            @Override
            public OutputStream getOutputStream() {
                return out;
            }

            @Override
            public String getCipherSuite() {
                return null;
            }

            @Override
            public Certificate[] getLocalCertificates() {
                return null;
            }

            @Override
            public Certificate[] getServerCertificates() {
                return null;
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }
}
