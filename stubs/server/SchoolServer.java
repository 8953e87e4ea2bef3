// Stands in for the app's real JSON-RPC server (<base>/app-proxy-school/jsonrpc/<method>), which can't be had: a small working replacement on 127.0.0.1 that answers from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class SchoolServer {
    static final String PATH = "/app-proxy-school/jsonrpc/", FILES = "/files/";
    static final Gson GSON = new Gson();

    interface Method { Object call(Req r); }

    static class RpcError extends RuntimeException {
        final String code;
        RpcError(String code, String message) { super(message); this.code = code; }
    }

    /** One call: its params, the store, and the session behind its ak. */
    static class Req {
        final JsonObject p; final Store s;
        Req(JsonObject p, Store s) { this.p = p; this.s = s; }

        Store.User me() {
            String ak = str("ak");
            Long id = s.sessions.get(ak);
            Store.User u = id == null ? null : s.user(id);
            if (u == null && s.ended.contains(ak)) throw new RpcError("009", "您的账号已在其他设备登录");
            if (u == null) throw new RpcError("111", "会话已失效，请重新登录");
            return u;
        }
        JsonElement get(String k) { JsonElement e = p.get(k); return e == null || e.isJsonNull() ? null : e; }
        String str(String k) { JsonElement e = get(k); return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
        String need(String k, String what) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) throw new RpcError("1000", what + "不能为空");
            return v.trim();
        }
        long num(String k, long def) {
            try { JsonElement e = get(k); return e == null ? def : e.getAsLong(); } catch (RuntimeException ex) { return def; }
        }
        int integer(String k, int def) { return (int) num(k, def); }
        List<JsonElement> list(String k) {
            JsonElement e = get(k);
            if (e != null && e.isJsonPrimitive()) { try { e = JsonParser.parseString(e.getAsString()); } catch (RuntimeException ex) { return new ArrayList<>(); } }
            List<JsonElement> out = new ArrayList<>();
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x);
            return out;
        }
        List<Integer> ints(String k) { List<Integer> out = new ArrayList<>(); for (JsonElement e : list(k)) out.add(e.getAsInt()); return out; }
        List<String> strs(String k) { List<String> out = new ArrayList<>(); for (JsonElement e : list(k)) out.add(e.getAsString()); return out; }
        List<Long> longs(String k) { List<Long> out = new ArrayList<>(); for (JsonElement e : list(k)) out.add(e.getAsLong()); return out; }
        /** The subject filter: absent or -1 means every subject. */
        int subjectId() { return integer("subjectId", -1); }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> state(boolean ok) { return m("state", ok); }

    /** Pages are 1-based, 20 items by default: {total, list}. */
    static Map<String, Object> page(Req r, List<?> all) {
        int size = Math.max(1, r.integer("pageSize", 20)), num = Math.max(1, r.integer("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size);
        return m("total", all.size(), "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    static RpcError fail(String message) { return new RpcError("1000", message); }

    private final HttpServer http;
    final Store store;
    private final File dir;
    private final Map<String, Method> methods = new HashMap<>();

    private SchoolServer(HttpServer http, Store store, File dir) {
        this.http = http;
        this.store = store;
        this.dir = dir;
        store.filesUrl = "http://127.0.0.1:" + http.getAddress().getPort() + FILES;
        Accounts.register(methods);
        Teaching.register(methods);
        Statistics.register(methods);
        http.createContext(PATH, this::handle);
        http.createContext(FILES, this::file);
    }

    public static SchoolServer start(int port) {
        try {
            File seed = new File(System.getProperty("server.seed", "stubs/server/seed.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            SchoolServer server = new SchoolServer(http, Store.load(seed), seed.getAbsoluteFile().getParentFile());
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("server did not start: " + e.getMessage(), e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Sets the lowest client version the server supports (an older client must upgrade); returns the one it replaces. */
    public String lowestVersion(String version) {
        synchronized (store) { String old = store.version.lowestVersion; store.version.lowestVersion = version; return old; }
    }

    /** The PNG pictures and the update package beside the seed file, by name. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(FILES.length());
        File f = new File(dir, name);
        if (!name.matches("[\\w-]+\\.(png|apk)") || !f.isFile()) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
        byte[] out = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject req = new JsonObject();
        try { JsonElement e = JsonParser.parseString(body); if (e.isJsonObject()) req = e.getAsJsonObject(); } catch (RuntimeException ignored) { }
        String name = ex.getRequestURI().getPath().substring(PATH.length());
        if (name.startsWith("fileUpload.do/")) name = name.substring("fileUpload.do/".length());
        if (name.isEmpty() && req.has("method")) name = req.get("method").getAsString();
        JsonElement params = req.has("params") ? req.get("params") : req;
        if (params.isJsonArray() && params.getAsJsonArray().size() > 0) params = params.getAsJsonArray().get(0);
        Map<String, Object> reply = m("jsonrpc", "2.0", "id", req.get("id"));
        synchronized (store) {
            try {
                Method method = methods.get(name);
                if (method == null) throw new RpcError("404", "方法不存在：" + name);
                reply.put("result", method.call(new Req(params.isJsonObject() ? params.getAsJsonObject() : new JsonObject(), store)));
            } catch (RpcError e) {
                reply.put("error", m("code", e.code, "message", e.getMessage(), "reason", e.getMessage(), "action", "", "sn", ""));
            } catch (RuntimeException e) {
                reply.put("error", m("code", "001", "message", "服务器内部错误", "reason", String.valueOf(e), "action", "", "sn", ""));
            }
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    public static void main(String[] args) {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server listening on http://127.0.0.1:" + server.port() + PATH + "<method>");
    }
}
