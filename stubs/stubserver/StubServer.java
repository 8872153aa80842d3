// Stand-in for the publisher's and ElteNix's HTTPS servers: answers what a test or run puts into it.
package stubserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.util.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final Map<String, byte[]> answers = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private static final Set<String> files = new HashSet<>();
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        // threads inherit daemon status from the thread that starts the server
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        t.join();
        started = true;
    }

    public static synchronized void answer(String path, String body) {
        answers.put(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static synchronized void file(String path, byte[] data) {
        answers.put(path, data);
        files.add(path);
    }

    public static synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(records.getOrDefault(path, new ArrayList<Map<String, String>>()));
    }

    public static synchronized void reset() {
        answers.clear();
        files.clear();
        records.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        parse(body.toString("UTF-8"), p);
        byte[] b;
        boolean file;
        synchronized (StubServer.class) {
            records.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
            b = answers.get(path + "?f=" + p.get("f"));
            if (b == null) b = answers.get(path);
            file = files.contains(path);
        }
        // files go out as plain bytes: the JDK's getContent() hands those back as a stream, as Android's does
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(b == null ? 404 : 200, b == null || b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        if (b != null) out.write(b);
        out.close();
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }
}
