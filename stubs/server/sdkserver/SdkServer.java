// Stand-in for the SDK server and the two OAuth providers (sign-in and billing services, not rebuilt), on the JDK's com.sun.net.httpserver
// at 127.0.0.1. Tests start it in-process; alone: java stubs/server/sdkserver/SdkServer.java [port]
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer
{
  public final HttpServer http;
  // Orders are answered unpaid unless a test sets this.
  public volatile boolean pay;
  // The last request of each ac ("params" for a request without one).
  public final Map<String, Map<String, String>> last = new ConcurrentHashMap<>();
  // Live sessions: sessionid to uid.
  public final Map<String, String> sessions = new ConcurrentHashMap<>();
  private int nextUid = 1000;

  public SdkServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort();
  }

  private static void parse(String form, Map<String, String> into) {
    if (form == null || form.isEmpty()) return;
    for (String pair : form.split("&")) {
      String[] kv = pair.split("=", 2);
      into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    Map<String, String> q = new LinkedHashMap<>();
    parse(ex.getRequestURI().getRawQuery(), q);
    parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
    String path = ex.getRequestURI().getPath();
    Map<String, String> out = path.equals("/oauth2.0/me") ? Map.of("openid", "openid-" + q.get("access_token"))
        : !path.startsWith("/oauth2") ? sdk(q)
        : q.containsKey("code") ? Map.of("access_token", "token-" + q.get("code")) : Map.of("error", "no code");
    StringBuilder json = new StringBuilder("{");
    for (Map.Entry<String, String> e : out.entrySet()) {
      json.append(json.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
    }
    byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(200, body.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(body);
    }
  }

  // The SDK API at /sdkapi.php: the fields received, with status 1 unless a rule below says otherwise.
  private Map<String, String> sdk(Map<String, String> q) {
    Map<String, String> out = new LinkedHashMap<>(q);
    String ac = q.getOrDefault("ac", "params");
    last.put(ac, q);
    out.put("status", "1");
    switch (ac) {
      case "getloginkey":
        String uid = q.getOrDefault("uid", "u" + nextUid++);
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, uid);
        out.put("uid", uid);
        out.put("sessionid", sid);
        break;
      case "logout":
        sessions.values().removeIf(u -> u.equals(q.get("username")));
        break;
      case "roleinfo":
      case "getyue":
      case "bindaccount":
        if (!sessions.containsKey(q.getOrDefault("sessionid", ""))) {
          out.put("status", "0");
          out.put("msg", "no live session");
        }
        break;
      case "barurl":
        out.put("url", url() + "/bar?appid=" + q.get("appid"));
        break;
    }
    if (q.getOrDefault("params", "").contains("\"orderid\"") && !pay) {
      out.put("status", "0");
      out.put("msg", "unpaid");
    }
    return out;
  }

  private static String quote(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  public static void main(String[] args) throws IOException {
    System.out.println("SDK stand-in server at " + new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
  }
}
