// Stand-in for the two outside services the app calls over plain http: the constellation reading
// service (GET /constellation/getAll) and the app's update service (GET /myapplication/version).
// Neither can be reached here. The app reaches this server as its http proxy (http.proxyHost and
// http.proxyPort), so the URLs in its code stay; the JDK server routes a proxy's absolute-form
// request line by its path.
//
// Run: java stubs/ConstellationServer.java <port> [versionCode] [versionName]
// The update service serves versionCode and versionName, by default 1 and "1.0".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ConstellationServer {
    static final List<String> SIGNS = Arrays.asList("水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座");
    static final List<String> TYPES = Arrays.asList("today", "tomorrow", "week", "month", "year");
    static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "蓝色", "紫色", "白色", "黑色"};
    static final String[] MOODS = {"顺利", "平稳", "起伏", "渐入佳境", "有惊喜"};
    static final String[] ADVICE = {"宜多听取朋友的意见", "不宜冲动做决定", "适合制定新计划",
            "记得劳逸结合", "把握眼前的机会", "耐心会带来回报"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String versionCode = args.length > 1 ? args[1] : "1";
        String versionName = args.length > 2 ? args[2] : "1.0";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/constellation/getAll", exchange -> {
            Map<String, String> query = query(exchange);
            send(exchange, reading(query.get("consName"), query.get("type"), LocalDate.now()));
        });
        server.createContext("/myapplication/version", exchange -> send(exchange,
                "{\"versionCode\":" + Integer.parseInt(versionCode) + ",\"versionName\":\"" + versionName + "\"}"));
        server.start();
        System.out.println("ConstellationServer listening on 127.0.0.1:" + port);
    }

    /** One sign's reading for one period, drawn from a seed of the sign, the type and the date. */
    static String reading(String sign, String type, LocalDate date) {
        if (!SIGNS.contains(sign) || !TYPES.contains(type)) {
            return "{\"error_code\":1,\"reason\":\"unknown consName or type\"}";
        }
        Random random = new Random((sign + type + date).hashCode());
        StringBuilder json = new StringBuilder("{\"name\":\"" + sign + "\"");
        switch (type) {
            case "today":
            case "tomorrow":
                json.append(",\"summary\":\"").append(text("整体运势", random))
                        .append("\",\"health\":\"").append(60 + random.nextInt(40))
                        .append("\",\"color\":\"").append(COLORS[random.nextInt(COLORS.length)])
                        .append("\",\"QFriend\":\"").append(SIGNS.get(random.nextInt(SIGNS.size())))
                        .append("\",\"number\":\"").append(1 + random.nextInt(9))
                        .append("\",\"all\":").append(1 + random.nextInt(5))
                        .append(",\"work\":").append(1 + random.nextInt(5))
                        .append(",\"love\":").append(1 + random.nextInt(5))
                        .append(",\"money\":").append(1 + random.nextInt(5));
                break;
            case "week":
                texts(json, random, "money", "love", "job");
                break;
            case "month":
                texts(json, random, "money", "love", "work");
                break;
            default:
                texts(json, random, "finance", "love", "career");
        }
        return json.append('}').toString();
    }

    /** Money, love and career texts under the keys that the period uses. */
    static void texts(StringBuilder json, Random random, String money, String love, String career) {
        json.append(",\"").append(money).append("\":\"").append(text("财运", random))
                .append("\",\"").append(love).append("\":\"").append(text("爱情运", random))
                .append("\",\"").append(career).append("\":\"").append(text("事业运", random)).append('"');
    }

    static String text(String topic, Random random) {
        return topic + MOODS[random.nextInt(MOODS.length)] + "，" + ADVICE[random.nextInt(ADVICE.length)] + "。";
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
