// Stand-in for the camera UID licence server that com.peltanix.utils.UIDAuth asks (the real one
// can't be had here). Like any licence stand-in it always refuses: every request gets HTTP 401.
// It speaks HTTPS on 127.0.0.1, as UIDAuth's client does; its TLS certificate is a throwaway
// self-signed one made at start by the JDK's keytool. The app reaches it through the setting
// "uid_auth_server" (default SharedPreferences), e.g. "https://127.0.0.1:PORT". Started by tests only.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UidAuthServer {
    private static final char[] PASS = "standin".toCharArray();
    private HttpsServer server;

    /** Starts listening on 127.0.0.1:port (0: any free port). */
    public void start(int port) throws Exception {
        File store = File.createTempFile("uidauth", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASS)).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
    }

    /** The value for the "uid_auth_server" setting, e.g. "https://127.0.0.1:34567". */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }
}
