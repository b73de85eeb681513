// Stand-in for the SDK's server: a small HTTP server on this machine (JDK com.sun.net.httpserver only)
// answering coin/add, config, miniprogram/task and sa as the protocol in the project describes.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** SDK 服务器替身: 加金币, 配置, 小程序任务, 神策上报 */
public class SdkServer {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Properties coins = load("coins.properties");
    private final Properties tasks = load("tasks.properties");
    private final String config = read("config.json");
    private final int downloadRateNumber = Integer.parseInt(find(config, "\"downloadRateNumber\"\\s*:\\s*(\\d+)"));
    /** 每台设备的金币总数 */
    private final Map<String, Integer> totals = new HashMap<>();
    /** 每台设备每天的发放次数, 键为 设备 id@日期 */
    private final Map<String, Integer> grants = new HashMap<>();

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/coin/add", ex -> {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String device = find(body, "\"deviceId\"\\s*:\\s*\"([^\"]*)\"");
            String from = find(body, "\"coinFrom\"\\s*:\\s*(\\d+)");
            String amount = from == null ? null : coins.getProperty(from);
            if (amount == null) {
                send(ex, 400, "{\"msg\":\"未知的金币来源\"}");
                return;
            }
            int coin = Integer.parseInt(amount.trim());
            int total = -1;
            synchronized (this) {
                String key = device + "@" + LocalDate.now();
                int count = grants.getOrDefault(key, 0);
                if (count < downloadRateNumber) {
                    grants.put(key, count + 1);
                    total = totals.getOrDefault(device, 0) + coin;
                    totals.put(device, total);
                }
            }
            if (total < 0) {
                send(ex, 400, "{\"msg\":\"今日奖励次数已达上限\"}");
                return;
            }
            send(ex, 200, "{\"userCoinDetail\":{\"operateCoin\":" + coin + ",\"userCoin\":" + total + "}}");
        });
        server.createContext("/config", ex -> send(ex, 200, config));
        server.createContext("/miniprogram/task", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            String id = query == null ? null : find(query, "(?:^|&)id=([^&]*)");
            id = id == null ? "" : URLDecoder.decode(id, StandardCharsets.UTF_8);
            String sourceId = tasks.getProperty("task." + id + ".sourceId");
            if (sourceId == null) {
                send(ex, 404, "{\"msg\":\"任务不存在\"}");
                return;
            }
            send(ex, 200, "{\"id\":\"" + id + "\",\"sourceId\":\"" + sourceId
                    + "\",\"path\":\"" + tasks.getProperty("task." + id + ".path") + "\"}");
        });
        server.createContext("/sa", ex -> {
            readAll(ex.getRequestBody());
            send(ex, 200, "ok");
        });
        server.setExecutor(executor);
        server.start();
    }

    /** 在该端口启动 (0 为任一空闲端口) */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    /** 实际端口 */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** 服务器地址, 以 / 结尾 */
    public String getHost() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** 停止 */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** 命令行启动: 端口取自 args[0], 默认 8080 */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getHost());
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static InputStream open(String name) {
        return SdkServer.class.getResourceAsStream("/stub/server/" + name);
    }

    private static String read(String name) throws IOException {
        try (InputStream in = open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static Properties load(String name) throws IOException {
        Properties p = new Properties();
        try (InputStream in = open(name)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return p;
    }
}
