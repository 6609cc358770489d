// Stand-in for the app's backend (the SuperMapAPP servlets), for local runs and tests.
// Catalogue data is read from stubs/server/data.json, static files from stubs/server/files/;
// users are copied into memory at start and submissions are kept in memory only.
package com.example.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SuperMapServer {
    private static final Path DATA = Paths.get("stubs/server/data.json");
    private static final Path FILES = Paths.get("stubs/server/files");
    private static final Set<String> RECRUIT_TYPES = Set.of("校招", "社招", "实习生");
    private static final String[] USER_FIELDS = {"name", "tel", "email", "company", "job"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> submissions = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public SuperMapServer(int port) throws IOException {
        data = gson.fromJson(Files.readString(DATA, StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("users")) {
            Map<String, String> u = new HashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) u.put(f.getKey(), f.getValue().getAsString());
            users.put(u.get("username"), u);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    public synchronized List<Map<String, String>> submitted(String servlet) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : submissions.getOrDefault(servlet, List.of())) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) file(ex, path.substring(7));
            else if (path.equals("/home_add.png") || path.equals("/kb.png")) file(ex, path.substring(1));
            else if (path.startsWith("/SuperMapAPP/")) {
                String rest = path.substring(13);
                int slash = rest.indexOf('/');
                String servlet = slash < 0 ? rest : rest.substring(0, slash);
                String segment = slash < 0 ? "" : rest.substring(slash + 1);
                Map<String, String> q = new LinkedHashMap<>();
                parse(ex.getRequestURI().getRawQuery(), q);
                if (servlet.equals("GetPage")) page(ex, segment.isEmpty() ? q.getOrDefault("name", "") : segment);
                else {
                    String answer;
                    synchronized (this) { answer = servlet(servlet, q); }
                    if (answer == null) send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
                    else send(ex, 200, "text/plain; charset=utf-8", bytes(URLEncoder.encode(answer, StandardCharsets.UTF_8)));
                }
            } else send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", bytes("error"));
        } finally {
            ex.close();
        }
    }

    /** Computes the text answer of a servlet, or null for an unknown servlet. */
    private String servlet(String name, Map<String, String> q) {
        Map<String, String> user = users.get(q.getOrDefault("username", ""));
        switch (name) {
            case "GetBanner": return json(data.get("banners"));
            case "GetTempMainButton": return json(data.get("modules"));
            case "CloudLoginS":
                return user != null && user.get("password").equals(q.get("password")) ? "1" : "0";
            case "GetUserInfo": {
                JsonObject o = new JsonObject();
                if (user != null) for (String f : USER_FIELDS) o.addProperty(f, user.getOrDefault(f, ""));
                return gson.toJson(o);
            }
            case "EditName": case "EditTel": case "EditEmail": case "EditCompany": case "EditJob": {
                String field = name.substring(4).toLowerCase();
                if (user == null || blank(q.get(field))) return "false";
                user.put(field, q.get(field));
                return "true";
            }
            case "AddFormalUser":
                if (user == null || !has(q, "projectname", "developer", "enduser")) return "false";
                user.put("formal", "checking");
                return store(name, q);
            case "GetFormalUser": return user == null ? "false" : user.get("formal");
            case "GetProduction": {
                String type = q.getOrDefault("type", "");
                JsonArray out = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!type.isEmpty() && !type.equals(p.get("type").getAsString())) continue;
                    JsonObject o = new JsonObject();
                    o.add("id", p.get("id"));
                    o.add("name", p.get("name"));
                    out.add(o);
                }
                return json(out);
            }
            case "AddEmailAppointment":
                return has(q, "productionid", "content", "email", "name", "company", "job") && product(q) ? store(name, q) : "false";
            case "AddTelAppointment":
                return has(q, "productionid", "name", "company", "tel", "content") && product(q) ? store(name, q) : "false";
            case "AddDefect":
                return has(q, "productionid", "name", "email", "content") && product(q) ? store(name, q) : "false";
            case "AddRecruitApplication":
                return has(q, "type", "recruitname", "recruittime", "name", "age", "sex", "edu", "tel", "email",
                        "school", "zy", "shry", "zwjs") && RECRUIT_TYPES.contains(q.get("type")) ? store(name, q) : "false";
            case "AddTrainingSignUp":
                return has(q, "company", "name", "tel", "trainingid")
                        && find("trainings", "id", q.get("trainingid")) ? store(name, q) : "false";
            case "GetRecruit": {
                JsonArray out = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("recruits"))
                    if (e.getAsJsonObject().get("type").getAsString().equals(q.get("type"))) out.add(e);
                return json(out);
            }
            case "GetTraining": return json(data.get("trainings"));
            case "GetCommunicate": return json(data.get("communicate"));
            case "GetPXVideoInfo": {
                JsonElement level = data.getAsJsonObject("videos").get(q.getOrDefault("levelid", ""));
                return json(level == null ? new JsonArray() : level);
            }
            default: return null;
        }
    }

    private void page(HttpExchange ex, String name) throws IOException {
        JsonObject p = data.getAsJsonObject("pages").get(name) instanceof JsonObject o ? o : null;
        if (p == null) { send(ex, 404, "text/plain; charset=utf-8", bytes("not found")); return; }
        String title = p.get("title").getAsString();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + p.get("text").getAsString() + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", bytes(html));
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path f = FILES.resolve(name);
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private String store(String servlet, Map<String, String> q) {
        submissions.computeIfAbsent(servlet, k -> new ArrayList<>()).add(new LinkedHashMap<>(q));
        return "true";
    }

    private boolean product(Map<String, String> q) {
        for (JsonElement e : data.getAsJsonArray("products"))
            if (e.getAsJsonObject().get("id").getAsString().equals(q.get("productionid").trim())) return true;
        return false;
    }

    private boolean find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return true;
        return false;
    }

    private static boolean has(Map<String, String> q, String... keys) {
        for (String k : keys) if (blank(q.get(k))) return false;
        return true;
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    /** Serialises data, turning every string that starts with "/" into an absolute URL on this server. */
    private String json(JsonElement e) { return gson.toJson(absolute(e)); }

    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), absolute(f.getValue()));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/"))
            return new JsonPrimitive(url() + e.getAsString());
        return e;
    }

    private static void parse(String s, Map<String, String> m) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!k.isEmpty()) m.putIfAbsent(k, v);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }
}
