// Stand-in for the game's server, which can't be had here: a small working replacement on this
// machine's loopback address, with rules of its own. JDK only, so it also runs by itself:
//     java stubs/server/gameserver/GameServer.java 8088
// and the channel is pointed at it with -Djsmaster.server=http://127.0.0.1:8088.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test login, login verify, create order, YSDK pay confirm, QQ member gift and track log. It knows
 * the users it verified (by open id), the tokens it issued and the orders it created; it confirms
 * only a known order of the user that a known token belongs to. Answers are JSON with code 1 for
 * success, except the QQ gift, which answers the gift page's address as its body.
 */
public class GameServer {
    private static final String API = "/h5/api/combine_sdk";
    private static final Pattern OPEN_ID = Pattern.compile("\"openID\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int orderCount;

    private static class User {
        String name;
        long registerTime = System.currentTimeMillis() / 1000;
        double money;
        int payTimes;
    }

    private static class Order {
        User user;
        double amount;
        boolean paid;
    }

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    /** The value for the jsmaster.server setting, e.g. http://127.0.0.1:8088. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("game server at " + server.address() + "; run the channel with -Djsmaster.server="
                + server.address());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals(API + "/user/test_login.php")) {
            answer = testLogin(form);
        } else if (path.equals(API + "/user/login_verify.php")) {
            answer = verify(form);
        } else if (path.equals(API + "/pay/order.php")) {
            answer = order(form);
        } else if (path.equals(API + "/pay/ysdk_pay.php")) {
            answer = confirm(form);
        } else if (path.equals(API + "/gift/qqvip.php")) {
            answer = "http://" + exchange.getRequestHeaders().getFirst("Host") + API + "/gift/page?role="
                    + URLEncoder.encode(form.getOrDefault("role", ""), "UTF-8") + "&openid="
                    + URLEncoder.encode(form.getOrDefault("openid", ""), "UTF-8");
        } else if (path.equals(API + "/gift/page")) {
            answer = "<html><body>QQ会员礼包 " + exchange.getRequestURI().getQuery() + "</body></html>";
        } else if (path.equals(API + "/log/track.php")) {
            System.out.println("track " + form.get("type") + ": " + form.get("msg"));
            answer = answer(1, "ok");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A non-empty username and password pass; data carries them on to the verify step. */
    private String testLogin(Map<String, String> form) {
        String name = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return answer(0, "用户名或密码为空");
        }
        return answer(1, "ok", "openID", name, "accessToken", password);
    }

    /** A login with an open id gives a new token; the first one of an open id registers the user. */
    private String verify(Map<String, String> form) throws IOException {
        Matcher openId = OPEN_ID.matcher(URLDecoder.decode(form.getOrDefault("login_data", ""), "UTF-8"));
        if (!openId.find() || openId.group(1).isEmpty()) {
            return answer(0, "登录数据无效");
        }
        User user = users.get(openId.group(1));
        boolean register = user == null;
        if (register) {
            user = new User();
            user.name = "js" + (users.size() + 10001);
            users.put(openId.group(1), user);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return answer(1, "ok", "token", token, "username", user.name, "register", register,
                "register_time", String.valueOf(user.registerTime),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "money", String.valueOf(user.money), "pay_times", String.valueOf(user.payTimes));
    }

    /** A known user and a positive amount create an order; ext is the order's number for the channel. */
    private String order(Map<String, String> form) {
        User user = null;
        for (User known : users.values()) {
            if (known.name.equals(form.get("username"))) {
                user = known;
            }
        }
        double amount = parseAmount(form.get("amount"));
        if (user == null || amount <= 0) {
            return answer(0, user == null ? "用户不存在" : "金额无效");
        }
        Order order = new Order();
        order.user = user;
        order.amount = amount;
        String orderId = "JS" + System.currentTimeMillis() + (++orderCount);
        orders.put(orderId, order);
        return answer(1, "ok", "order_id", orderId, "money", form.get("amount"), "ext", orderId);
    }

    /** 1018 for an unknown token; code 0 (try again) for an order that token's user does not have. */
    private String confirm(Map<String, String> form) {
        User user = tokens.get(form.get("access_token"));
        if (user == null) {
            return answer(1018, "用户失效");
        }
        Order order = orders.get(form.get("out_trade_no"));
        if (order == null || order.user != user || !user.name.equals(form.get("user_id"))) {
            return answer(0, "订单未到账");
        }
        if (!order.paid) {
            order.paid = true;
            user.money += order.amount;
            user.payTimes++;
        }
        return answer(1, "ok");
    }

    private static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** {"code":code,"msg":msg,"data":{key:value,...}}; strings are quoted, other values written as they are. */
    private static String answer(int code, String msg, Object... data) {
        StringBuilder sb = new StringBuilder("{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":{");
        for (int i = 0; i < data.length; i += 2) {
            Object value = data[i + 1];
            sb.append(i == 0 ? "" : ",").append(quote((String) data[i])).append(':')
                    .append(value instanceof String ? quote((String) value) : String.valueOf(value));
        }
        return sb.append("}}").toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
