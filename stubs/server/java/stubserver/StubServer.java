// Stand-in of the app's REST server (test class path only): an HTTPS server on 127.0.0.1 with the key
// of the certificate the app pins, answering every ApiService path, plain and encrypted, from the
// state in StubData. Run: java stubserver.StubServer [port]; in tests: StubServer.start(0).
package stubserver;

import cn.dorlalor.app.rest.crypto.CryptoUtils;
import cn.dorlalor.app.rest.crypto.Encryptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request's query string and form body are merged into one parameter map, with body values
 * winning on a shared name. A path under /encrypt/ has that prefix dropped, and its parameters are
 * replaced by the JSON object decrypted from its "key" field. /location/ip is answered from
 * StubData's IP prefixes; any other path with a RestApi handler runs through the synchronized
 * call, which wraps the result or Fail as {code, errorMsg, result}. An encrypted path then has
 * that reply encrypted inside a "resText" envelope, while any exception gives a 500. Instances
 * come only from start, which sets the server that port, url, stop and main rely on.
 */
public class StubServer {

    private static final char[] KEY_STORE_PASSWORD = "dorlalor".toCharArray();

    private final RestApi api = new RestApi(new StubData());
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .create();
    private HttpsServer server;

    /** Starts a server on 127.0.0.1 at the port (0 = any free port). */
    public static StubServer start(int port) throws Exception {
        StubServer stub = new StubServer();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = openKeyStore()) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext context = tlsContext();
        context.init(keyManagers.getKeyManagers(), null, null);
        stub.server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        stub.server.setHttpsConfigurator(new HttpsConfigurator(context));
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    /**
     * Robolectric puts Conscrypt before the JDK's providers, and the JDK's own TLS engine then fails to
     * start; so Conscrypt's TLS serves wherever Conscrypt is on the class path, the JDK's elsewhere.
     */
    private static SSLContext tlsContext() throws Exception {
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
            return SSLContext.getInstance("TLS", conscrypt);
        } catch (ClassNotFoundException e) {
            return SSLContext.getInstance("TLS");
        }
    }

    private static InputStream openKeyStore() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server.p12");
        return in != null ? in : new FileInputStream(new File("stubs/server/resources/server.p12"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, e.g. https://127.0.0.1:8443/ */
    public String url() {
        return "https://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to the mobile and not yet used, as the phone would show it; null if none. */
    public synchronized String smsCode(String mobile) {
        String[] sent = api.db.smsCodes.get(mobile);
        return sent == null ? null : sent[0];
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        stub.api.smsOut = System.out;
        System.out.println("Stand-in REST server at " + stub.url() + " (seed account 13800000000 / a123456)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            boolean encrypted = path.startsWith("/encrypt/");
            if (encrypted) {
                path = path.substring("/encrypt".length());
                params = decrypt(params.get("key"));
            }
            if ("/location/ip".equals(path)) {
                String ip = params.get("ip");
                body = location(ip != null ? ip : exchange.getRemoteAddress().getAddress().getHostAddress());
            } else if (api.handler(path) == null) {
                status = 404;
                body = error("404", path + " not found");
            } else {
                body = call(api.handler(path), params);
                if (encrypted) {
                    // The code also stays on top, where TokenExpiredInterceptor looks for 21013.
                    JsonObject envelope = new JsonObject();
                    envelope.add("code", gson.fromJson(body, JsonObject.class).get("code"));
                    envelope.addProperty("resText", Encryptor.encrypt(body));
                    envelope.addProperty("isEnc", "Y");
                    body = envelope.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error("500", e.toString());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs a handler on the state and answers {code, errorMsg, result}; seed links point at this server. */
    private synchronized String call(RestApi.Handler handler, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        try {
            Object result = handler.handle(params);
            reply.addProperty("code", "0");
            reply.addProperty("errorMsg", "");
            reply.add("result", gson.toJsonTree(result));
        } catch (RestApi.Fail fail) {
            reply.addProperty("code", fail.code);
            reply.addProperty("errorMsg", fail.getMessage());
        }
        return gson.toJson(reply).replace("{host}", "https://127.0.0.1:" + port());
    }

    private static String error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("errorMsg", message);
        return error.toString();
    }

    /** The JSON object of all params that an encrypted request carries in its "key" field. */
    private Map<String, String> decrypt(String key) throws Exception {
        Map<String, String> params = new HashMap<>();
        JsonObject json = gson.fromJson(CryptoUtils.decrypt(key, "CHANGEME"), JsonObject.class);
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            params.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
        }
        return params;
    }

    /** The province and city of the IP, shaped as the app's Location reads it. */
    private String location(String ip) {
        JsonObject location = new JsonObject();
        for (Map.Entry<String, String[]> region : api.db.ipRegions.entrySet()) {
            if (ip.startsWith(region.getKey())) {
                JsonObject detail = new JsonObject();
                detail.addProperty("province", region.getValue()[0]);
                detail.addProperty("city", region.getValue()[1]);
                JsonObject content = new JsonObject();
                content.add("addressDetail", detail);
                location.add("content", content);
                location.addProperty("status", 0);
                return location.toString();
            }
        }
        location.addProperty("status", 1);
        return location.toString();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
