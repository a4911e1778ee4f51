/*
 * Stand-in for every backend the app and its SDKs call: one HTTP server on 127.0.0.1:80 and one
 * HTTPS server on 127.0.0.1:443 (JDK com.sun.net.httpserver), routing by the Host header to one
 * Backend each. stubs/hosts maps the code's host names here; the certificate is made by
 * stubs/keystore.sh. Data files live in stubs/server/data; image paths under /img/ on any host
 * answer a plain placeholder. Run alone: see README.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One backend: the hosts it answers for, and the work it does. */
    public interface Backend {
        List<String> hosts();

        void handle(Call call) throws IOException;
    }

    static final List<Backend> BACKENDS = List.of(
            new VideoBackend(),
            new ContentBackend(),
            new AvcBackend(),
            new AuthBackend(),
            new CrossAuthBackend(),
            new PushAuthBackend(),
            new GloboIdBackend(),
            new VendingBackend(),
            new SessionBackend()
    );

    private static boolean started;

    private StandInServer() {
    }

    /**
     * Starts both servers once per JVM; later calls do nothing, also from another Robolectric
     * sandbox (a class loader of its own, so the mark is a system property).
     */
    public static synchronized void start() throws Exception {
        if (started || Boolean.getBoolean("standin.started")) return;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", StandInServer::route);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        started = true;
        System.setProperty("standin.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keys", "target/stand-in-keys.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: started in @BeforeClass, before Robolectric installs
        // Conscrypt, whose EC parameters the JDK's TLS set-up cannot use.,
        // Sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first, they fail to load.
        context.createSSLEngine();
        return context;
    }

    private static void route(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        try {
            if (call.method.equals("GET") && call.path.startsWith("/img/")) {
                call.reply(200, "image/png", placeholder(call.path.split("/")[2]));
                return;
            }
            for (Backend backend : BACKENDS) {
                if (backend.hosts().contains(call.host)) {
                    backend.handle(call);
                    if (!call.answered()) call.status(404);
                    return;
                }
            }
            call.status(404);
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (!call.answered()) call.status(500);
        } finally {
            exchange.close();
        }
    }

    /** A plain 64×64 square for an image path the answers name, one colour per kind (its first folder). */
    private static byte[] placeholder(String kind) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((kind.hashCode() & 0xff) / 255f, 0.5f, 0.6f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:80 and :443; Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
