package co.dortarix.openapi.stub;

import co.dortarix.openapi.client.AuthSignInterceptor;
import co.dortarix.openapi.config.ConfigParseUtil;
import co.dortarix.openapi.pojo.SendCouponParam;
import co.dortarix.openapi.util.JsonUtil;
import co.dortarix.openapi.util.NonceUtil;
import co.dortarix.openapi.util.RsaUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the remote coupon open API, which can't be reached here; it is not the real service.
 * It listens on 127.0.0.1 at the port of the settings' openapi.domain, refuses with 401 any request
 * whose Authorization header does not verify under the enterprise's public key, keeps sent coupons
 * in memory, and signs every JSON answer with the API's private key, as CouponDecoder checks it.
 * Its keys, app id and enterprise number come from coupon_api_stub.properties.
 */
public class CouponApiStub {

    private static final String PATH = "/v2/coupon/order";

    private final Properties keys = new Properties();

    private final Map<List<String>, SendCouponParam> orders = new ConcurrentHashMap<>();

    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new CouponApiStub().start();
        System.out.println("coupon API stand-in listening on " + ConfigParseUtil.parseConfig().getDomain());
    }

    public void start() throws IOException {
        try (InputStream in = CouponApiStub.class.getResourceAsStream("/coupon_api_stub.properties")) {
            keys.load(in);
        }
        int port = URI.create(ConfigParseUtil.parseConfig().getDomain()).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!authorized(exchange, body)) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            Object answer;
            if ("POST".equals(exchange.getRequestMethod())) {
                SendCouponParam order = JsonUtil.parseJSON(body, SendCouponParam.class);
                orders.put(Arrays.asList(order.getVoucherAccountNo(), order.getOrderNo()), order);
                answer = order;
            } else {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                answer = orders.get(Arrays.asList(query.get("voucherAccountNo"), query.get("orderNo")));
                if (answer == null) {
                    answer = Map.of("msg", "order not found");
                }
            }
            String json = JsonUtil.toJSON(answer);
            String timestamp = String.valueOf(System.currentTimeMillis());
            String nonce = NonceUtil.generateNonceStr();
            String signStr = String.format("%s\n%s\n%s\n", timestamp, nonce, json);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.getResponseHeaders().add("luckytimestamp", timestamp);
            exchange.getResponseHeaders().add("luckynonce", nonce);
            exchange.getResponseHeaders().add("luckysignature",
                    RsaUtil.sign(signStr.getBytes(StandardCharsets.UTF_8), keys.getProperty("stub.api.privatekey")));
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    /**
     * Rebuilds the text the client signed (method, path with raw query, timestamp, nonce, body) and
     * checks it, with the enterprise number and app id, against the Authorization header.
     */
    private boolean authorized(HttpExchange exchange, String body) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String prefix = AuthSignInterceptor.AUTH_TYPE + " ";
        if (header == null || !header.startsWith(prefix)) {
            return false;
        }
        Map<String, String> auth = new HashMap<>();
        for (String pair : header.substring(prefix.length()).split(",")) {
            String[] kv = pair.split("=", 2);
            auth.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        URI uri = exchange.getRequestURI();
        String url = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
        String signStr = String.format("%s\n%s\n%s\n%s\n%s\n", exchange.getRequestMethod(), url,
                auth.get("timestamp"), auth.get("nonce_str"), body);
        return keys.getProperty("stub.entno").equals(auth.get("ent_no"))
                && keys.getProperty("stub.appid").equals(auth.get("app_id"))
                && auth.get("signature") != null
                && RsaUtil.verify(signStr.getBytes(StandardCharsets.UTF_8), keys.getProperty("stub.ent.pubkey"),
                        auth.get("signature"));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
