/*
 * Stand-in for the servers the app talks to and that can't be had here: the signed-config sources, the media relay
 * and the APK mirrors. One small HTTPS server on this machine (localhost, port from the setting "stub.port",
 * 8443 by default, which the bundled config's sources, relays and site name) keeps files by path:
 * GET serves a file (with Range), PUT stores one, and serveConfig signs a given config payload with the test key
 * that the native core's stand-in trusts (stubs/torneno/config-test-key.seed) and serves it at /torneno-config.json.
 * Its TLS key and the trust store that the tests and the start command use are made by tools/android-build.sh.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Signature;
import java.security.spec.EdECPrivateKeySpec;
import java.security.spec.NamedParameterSpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static StubServer running;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    /** The files served, by path; PUT adds to it, and a test may remove one. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpsServer server;

    private StubServer(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** TLS with the stand-in's key (CN=localhost), which the tests' trust store trusts. */
    public static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** The one server of this process, started on first use. */
    public static synchronized StubServer get() throws Exception {
        if (running == null) running = new StubServer(Integer.getInteger("stub.port", 8443));
        return running;
    }

    /** Signs [payload] with the config test key and serves the envelope {"p","s"} as the config. */
    public void serveConfig(String payload) throws Exception {
        File seedFile = new File(System.getProperty("torneno.stubs", "stubs"), "torneno/config-test-key.seed");
        byte[] seed = HexFormat.of().parseHex(Files.readString(seedFile.toPath()).trim());
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(KeyFactory.getInstance("Ed25519")
            .generatePrivate(new EdECPrivateKeySpec(NamedParameterSpec.ED25519, seed)));
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        signer.update(bytes);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String envelope = "{\"p\":\"" + b64.encodeToString(bytes) + "\",\"s\":\"" + b64.encodeToString(signer.sign()) + "\"}";
        files.put("/torneno-config.json", envelope.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try (exchange) {
            if ("PUT".equals(exchange.getRequestMethod())) {
                files.put(path, exchange.getRequestBody().readAllBytes());
                exchange.sendResponseHeaders(201, -1);
                return;
            }
            byte[] body = files.get(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            int start = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && m.matches()) {
                start = Integer.parseInt(m.group(1));
                if (start >= body.length) {
                    exchange.getResponseHeaders().add("Content-Range", "bytes */" + body.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            }
            exchange.sendResponseHeaders(start > 0 || m != null && m.matches() ? 206 : 200, body.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, start, body.length - start);
            }
        }
    }
}
