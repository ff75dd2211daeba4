// Stand-in for the SDK's backend, on 127.0.0.1: the new version's endpoints (api/v1/tenant/sdk/...), the old
// version's endpoints (get-employee-token, nfc-status, feature-check, manage-feature, upload-file, company-scans,
// /api/check, search_json, /segment/v1/) and the face-match service (/face-match/). Accounts, companies, keys and the
// watch list come from a JSON data file (stubs/backend-data.json); everything stored at run time is kept in memory.
package stubs.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import stubs.backend.Http.Part;
import stubs.backend.Http.Req;

public final class StubBackend {
    private static final String NEW = "/api/v1/tenant/sdk/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private record Session(String owner, long expiresAt) {}
    private record Employee(String companyUuid, JsonObject employee) {}
    private record StoredFile(String owner, String contentType, byte[] data) {}
    private record Verification(String account, JsonObject body) {}

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>(), refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Employee> employeeTokens = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, Verification> verifications = new ConcurrentHashMap<>();
    private final Map<String, List<String>> features = new ConcurrentHashMap<>();
    private final List<JsonObject> scans = new CopyOnWriteArrayList<>();

    private StubBackend(int port, JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement c : arr(data, "companies")) features.put(str(c.getAsJsonObject(), "uuid"), strings(c.getAsJsonObject(), "features"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the accounts, companies and keys of dataFile. */
    public static StubBackend start(int port, Path dataFile) {
        try {
            return new StubBackend(port, JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** The features that the company has now, as feature-check answers them. */
    public List<String> features(String companyUuid) { return features.get(companyUuid); }

    /** Runs on its own: --port N (default 8080, 0 = free port) --data FILE (default stubs/backend-data.json). */
    public static void main(String[] args) {
        List<String> a = Arrays.asList(args);
        int i = a.indexOf("--port"), j = a.indexOf("--data");
        StubBackend b = start(i >= 0 ? Integer.parseInt(a.get(i + 1)) : 8080, Path.of(j >= 0 ? a.get(j + 1) : "stubs/backend-data.json"));
        System.out.println("Stub backend listening on " + b.baseUrl() + " (new version: " + b.baseUrl() + NEW.substring(1) + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        boolean isNew = path.startsWith(NEW), text = path.startsWith("/face-match");
        try (ex) {
            try {
                Req r = new Req(ex);
                Object res = route(r, r.method + " " + (path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path));
                if (res instanceof JsonObject o) json(ex, 200, o);
                else if (res instanceof StoredFile f) send(ex, 200, f.contentType(), f.data());
                else send(ex, 200, "text/plain; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Http.Error e) {
                if (text) send(ex, e.status, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
                else json(ex, e.status, isNew ? newError(e.getMessage()) : oldError(e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                json(ex, 500, isNew ? newError("Internal error: " + e) : oldError("Internal error: " + e));
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Paths as Retrofit builds them: new version under api/v1/tenant/sdk/, old version at the root; a trailing slash is optional. */
    private Object route(Req r, String call) throws IOException {
        if (call.startsWith("GET " + NEW + "verification/")) return getVerification(r, call.substring(("GET " + NEW + "verification/").length()));
        return switch (call) {
            case "POST " + NEW + "authenticate" -> authenticate(r);
            case "POST " + NEW + "token-refresh" -> tokenRefresh(r);
            case "POST " + NEW + "submit-an-artifact" -> submitArtifact(r);
            case "POST " + NEW + "verification" -> submitVerification(r);
            case "POST /get-employee-token" -> employeeToken(r);
            case "POST /nfc-status" -> nfcStatus(r);
            case "POST /feature-check" -> oldOk("Company features", featureData(company(r, r.form())));
            case "POST /manage-feature" -> manageFeature(r);
            case "POST /upload-file" -> uploadFile(r);
            case "POST /company-scans" -> companyScan(r);
            case "POST /api/check" -> check(r);
            case "POST /search_json" -> searchJson(r);
            case "POST /segment/v1" -> segment(r);
            case "POST /face-match" -> faceMatch(r);
            default -> {
                StoredFile f = call.startsWith("GET /files/") ? files.get(call.substring(11)) : null;
                if (f == null) throw new Http.Error(404, "No endpoint or file for " + r.method + " " + r.path);
                yield f;
            }
        };
    }

    // ---------------------------------------------------------------- new version (api/v1/tenant/sdk/)

    private JsonObject authenticate(Req r) {
        JsonObject b = r.json();
        String key = str(b, "sdk_key"), secret = str(b, "sdk_secret");
        if (key.isBlank() || secret.isBlank()) throw new Http.Error(400, "sdk_key and sdk_secret are required");
        JsonObject account = find(arr(data, "accounts"), a -> str(a, "sdk_key").equals(key) && str(a, "sdk_secret").equals(secret));
        if (account == null) throw new Http.Error(401, "Invalid SDK key or secret");
        long now = now(), accessLife = num(data, "access_token_lifetime_seconds", 3600), refreshLife = num(data, "refresh_token_lifetime_seconds", 86400);
        String access = token(), refresh = token();
        accessTokens.put(access, new Session(key, now + accessLife));
        refreshTokens.put(refresh, new Session(key, now + refreshLife));
        return newOk("Authenticated successfully", obj("access_token", access, "refresh_token", refresh,
                "access_token_expiry", accessLife, "refresh_token_expiry", refreshLife, "access_token_expire_at", now + accessLife,
                "refresh_token_expire_at", now + refreshLife, "sdk_config", account.has("sdk_config") ? account.get("sdk_config") : new JsonObject(),
                "type", "Bearer"));
    }

    private JsonObject tokenRefresh(Req r) {
        String refresh = str(r.json(), "refresh_token");
        Session s = refreshTokens.get(refresh);
        if (refresh.isBlank() || s == null || s.expiresAt() < now()) throw new Http.Error(401, "Invalid or expired refresh token");
        long now = now(), life = num(data, "access_token_lifetime_seconds", 3600);
        String access = token();
        accessTokens.put(access, new Session(s.owner(), now + life));
        return newOk("Token refreshed successfully", obj("access_token", access, "access_token_expiry", life, "access_token_expire_at", now + life));
    }

    /** Checks the bearer access token and the APP-KEY header; returns the account's sdk key. */
    private String sdkAuth(Req r) {
        Session s = r.token() == null ? null : accessTokens.get(r.token());
        if (s == null || s.expiresAt() < now()) throw new Http.Error(401, "Invalid or expired access token");
        if (!strings(data, "app_keys").contains(String.valueOf(r.header("APP-KEY")))) throw new Http.Error(403, "Invalid APP-KEY");
        return s.owner();
    }

    private JsonObject submitArtifact(Req r) {
        String account = sdkAuth(r);
        Part f = r.multipart().get("file");
        if (f == null || f.data().length == 0) throw new Http.Error(400, "A non-empty part named 'file' is required");
        if (Images.read(f.data()) == null) throw new Http.Error(400, "The uploaded file is not a readable image");
        return newOk("File uploaded successfully", obj("file_key", store(account, f.filename(), f.data())));
    }

    private JsonObject submitVerification(Req r) {
        String account = sdkAuth(r);
        JsonObject v = r.json();
        for (String k : new String[] {"metadata", "data"})
            if (!v.has(k) || !v.get(k).isJsonObject()) throw new Http.Error(400, "Field '" + k + "' (object) is required");
        int type = (int) num(v, "type", 0);
        if (type != 1 && type != 2) throw new Http.Error(400, "Field 'type' must be 1 (ID card) or 2 (passport)");
        if (v.has("artifacts")) {
            if (!v.get("artifacts").isJsonObject()) throw new Http.Error(400, "Field 'artifacts' must be an object");
            for (Map.Entry<String, JsonElement> a : v.getAsJsonObject("artifacts").entrySet()) {
                StoredFile f = files.get(a.getValue().isJsonPrimitive() ? a.getValue().getAsString() : "");
                if (f == null || !f.owner().equals(account)) throw new Http.Error(400, "Unknown file key for artifact '" + a.getKey() + "'");
            }
        }
        String id = UUID.randomUUID().toString();
        verifications.put(id, new Verification(account, v.deepCopy()));
        return newOk("Verification submitted successfully", obj("verification_id", id));
    }

    private JsonObject getVerification(Req r, String id) {
        String account = sdkAuth(r);
        Verification v = verifications.get(id);
        if (v == null || !v.account().equals(account)) throw new Http.Error(404, "Verification " + id + " not found");
        JsonObject b = v.body(), artifacts = new JsonObject();
        if (b.has("artifacts"))
            for (Map.Entry<String, JsonElement> a : b.getAsJsonObject("artifacts").entrySet())
                artifacts.addProperty(a.getKey(), r.origin(baseUrl()) + "files/" + a.getValue().getAsString());
        int type = (int) num(b, "type", 0), status = (int) num(b, "status", 0);
        return newOk("Verification retrieved successfully", obj("id", id, "data", b.get("data"), "metadata", b.get("metadata"),
                "artifacts", artifacts, "annotations", new JsonObject(), "type", obj("value", type, "title", type == 2 ? "Passport" : "ID Card"),
                "status", obj("value", status, "title", status == 1 ? "Completed" : status == 2 ? "Incomplete" : "Unknown")));
    }

    // ---------------------------------------------------------------- old version

    private JsonObject employeeToken(Req r) {
        String sdkToken = r.token();
        JsonObject company = find(arr(data, "companies"), c -> sdkToken != null && str(c, "sdk_token").equals(sdkToken));
        if (company == null) throw new Http.Error(401, "Invalid SDK token");
        String email = r.form().getOrDefault("email", "").trim();
        if (email.isEmpty()) throw new Http.Error(400, "email is required");
        JsonObject emp = find(arr(company, "employees"), e -> str(e, "email").equalsIgnoreCase(email));
        if (emp == null) throw new Http.Error(404, "No employee with e-mail " + email + " in this company");
        String t = token();
        employeeTokens.put(t, new Employee(str(company, "uuid"), emp));
        return oldOk("Employee token issued", obj("token", t, "email", str(emp, "email"), "is_dealer", bool(emp, "is_dealer"),
                "allowed_feature_management", bool(emp, "allowed_feature_management")));
    }

    private Employee employee(Req r) {
        Employee e = r.token() == null ? null : employeeTokens.get(r.token());
        if (e == null) throw new Http.Error(401, "Invalid or missing employee token");
        return e;
    }

    /** Checks the employee token and that it belongs to the company of the form's uuid. */
    private JsonObject company(Req r, Map<String, String> form) {
        Employee e = employee(r);
        String uuid = form.getOrDefault("uuid", "").trim();
        if (uuid.isEmpty()) throw new Http.Error(400, "uuid is required");
        if (!uuid.equals(e.companyUuid())) throw new Http.Error(403, "The token does not belong to company " + uuid);
        return find(arr(data, "companies"), c -> str(c, "uuid").equals(uuid));
    }

    private JsonObject nfcStatus(Req r) {
        JsonObject c = company(r, r.form());
        return oldOk("NFC status", obj("skip_nfc", bool(c, "skip_nfc"), "max_try", num(c, "max_try", 0)));
    }

    private JsonObject manageFeature(Req r) {
        Map<String, String> form = r.form();
        JsonObject c = company(r, form);
        JsonObject emp = employee(r).employee();
        if (!bool(emp, "is_dealer") || !bool(emp, "allowed_feature_management")) throw new Http.Error(403, "This employee may not manage features");
        Set<String> wanted = new LinkedHashSet<>();
        for (String f : form.getOrDefault("features", "").split(",")) if (!f.isBlank()) wanted.add(f.trim());
        if (wanted.isEmpty()) throw new Http.Error(400, "features is required (comma-separated)");
        List<String> all = strings(c, "all_features");
        for (String f : wanted) if (!all.contains(f)) throw new Http.Error(400, "Unknown feature '" + f + "'; known: " + all);
        features.put(str(c, "uuid"), new ArrayList<>(wanted));
        return oldOk("Features updated", featureData(c));
    }

    private JsonObject featureData(JsonObject company) {
        return obj("features", features.get(str(company, "uuid")), "all_features", strings(company, "all_features"));
    }

    private JsonObject uploadFile(Req r) {
        Employee e = employee(r);
        Map<String, Part> parts = r.multipart();
        Part img = parts.get("image"), type = parts.get("type");
        if (img == null || img.data().length == 0) throw new Http.Error(400, "A non-empty part named 'image' is required");
        String name = type != null && !type.text().isEmpty() ? type.text() : img.filename();
        String key = store(e.companyUuid(), name, img.data());
        return oldOk("File uploaded", obj("image_url", r.origin(baseUrl()) + "files/" + key, "name", name));
    }

    private JsonObject companyScan(Req r) {
        Map<String, String> form = r.form();
        JsonObject c = company(r, form);
        String type = form.getOrDefault("scan_type", ""), code = form.getOrDefault("scan_code", "").trim();
        if (!type.equals("Passport") && !type.equals("Card")) throw new Http.Error(400, "scan_type must be Passport or Card");
        if (code.isEmpty()) throw new Http.Error(400, "scan_code is required");
        JsonElement scanData;
        int status;
        try {
            scanData = JsonParser.parseString(form.getOrDefault("scan_data", "")).getAsJsonObject();
            status = Integer.parseInt(form.getOrDefault("scan_status", "").trim());
            LocalDateTime.parse(form.getOrDefault("scan_time", ""), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
        } catch (RuntimeException ex) {
            throw new Http.Error(400, "scan_data must be a JSON object, scan_status an integer and scan_time yyyy-MM-dd HH:mm:ss");
        }
        JsonObject scan = obj("id", scans.size() + 1, "uuid", str(c, "uuid"), "employee", str(employee(r).employee(), "email"),
                "scan_type", type, "scan_data", scanData, "scan_status", status, "scan_code", code, "scan_time", form.get("scan_time"));
        scans.add(scan);
        return oldOk("Scan saved", scan);
    }

    private JsonObject check(Req r) {
        String t = r.token();
        if (t == null || !(strings(data, "check_tokens").contains(t) || employeeTokens.containsKey(t))) throw new Http.Error(401, "Invalid or missing API token");
        String action = r.query.getOrDefault("action", "");
        if (!strings(data, "check_actions").contains(action)) throw new Http.Error(400, "Unknown action '" + action + "'");
        return obj("status", true, "message", "Action permitted", "action", action);
    }

    /** Matches each posted person against the watch list: same name (word order and case ignored, birth date equal when both are given) or same identifier. */
    private JsonObject searchJson(Req r) {
        JsonArray persons;
        List<String> checks;
        try {
            persons = JsonParser.parseString(r.query.getOrDefault("data", "")).getAsJsonArray();
            String c = r.query.get("checks");
            checks = c == null || c.isBlank() ? null : Arrays.asList(GSON.fromJson(c, String[].class));
        } catch (RuntimeException ex) {
            throw new Http.Error(400, "Query parameters data and checks must be JSON arrays");
        }
        JsonArray response = new JsonArray();
        for (JsonElement pe : persons) {
            JsonObject p = pe.getAsJsonObject();
            JsonArray hits = new JsonArray();
            for (JsonElement we : arr(data, "watch_list")) {
                JsonObject w = we.getAsJsonObject();
                boolean sameName = !nameKey(str(p, "name")).isEmpty() && nameKey(str(p, "name")).equals(nameKey(str(w, "name")))
                        && (blank(str(p, "birthDate")) || blank(str(w, "birthDate")) || str(p, "birthDate").equals(str(w, "birthDate")));
                boolean sameId = !blank(str(p, "identifier")) && str(p, "identifier").equalsIgnoreCase(str(w, "identifier"));
                if (!sameName && !sameId) continue;
                for (String topic : strings(w, "topics")) {
                    if (checks != null && !checks.contains(topic)) continue;
                    JsonObject hit = w.deepCopy();
                    hit.addProperty("topics", topic);
                    hit.addProperty("match", sameName ? "name" : "identifier");
                    hits.add(hit);
                }
            }
            response.add(hits);
        }
        return obj("status", true, "response", response);
    }

    private JsonObject segment(Req r) throws IOException {
        long started = System.nanoTime();
        Map<String, Part> parts = r.multipart();
        JsonObject keys = data.has("auto_crop") ? data.getAsJsonObject("auto_crop") : new JsonObject();
        Part key = parts.get("api_key"), secret = parts.get("api_secret"), file = parts.get("file");
        if (key == null || secret == null || !key.text().equals(str(keys, "api_key")) || !secret.text().equals(str(keys, "api_secret")))
            throw new Http.Error(401, "Invalid api_key or api_secret");
        BufferedImage img = file == null ? null : Images.read(file.data());
        if (img == null) throw new Http.Error(400, "Part 'file' must hold a readable image");
        BufferedImage cropped = Images.cropToContent(img);
        String stored = store("auto-crop", "cropped.png", Images.png(cropped));
        return obj("presigned_url", r.origin(baseUrl()) + "files/" + stored, "result_time", (System.nanoTime() - started) / 1e9,
                "width", cropped.getWidth(), "height", cropped.getHeight());
    }

    private String faceMatch(Req r) {
        Map<String, Part> parts = r.multipart();
        BufferedImage a = parts.containsKey("file1") ? Images.read(parts.get("file1").data()) : null;
        BufferedImage b = parts.containsKey("file2") ? Images.read(parts.get("file2").data()) : null;
        if (a == null || b == null) throw new Http.Error(400, "Parts file1 and file2 must both hold readable images");
        return Integer.toString(Images.faceMatch(a, b));
    }

    // ---------------------------------------------------------------- helpers

    private String store(String owner, String name, byte[] bytes) {
        String ext = name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
        String key = UUID.randomUUID() + ext;
        boolean png = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        boolean jpeg = bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
        files.put(key, new StoredFile(owner, png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream", bytes));
        return key;
    }

    /** A name's words, upper-cased and sorted: "Doe, John" and "JOHN DOE" give the same key. */
    private static String nameKey(String name) {
        return Arrays.stream(name.toUpperCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> !w.isEmpty()).sorted().collect(Collectors.joining(" "));
    }

    private static boolean blank(String s) { return s.isBlank() || s.equals("null"); }

    /** A JSON object from alternating keys and values (any value Gson can serialise). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e.deepCopy() : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** New version's envelope: data, message, consolidated_message, details. */
    private static JsonObject newOk(String message, JsonObject d) {
        return obj("data", d, "message", message, "consolidated_message", message, "details", new JsonObject());
    }

    private static JsonObject newError(String message) {
        return obj("message", message, "consolidated_message", message, "details", new JsonObject(), "errorMessage", message);
    }

    /** Old version's envelope: status, message, data. */
    private static JsonObject oldOk(String message, JsonObject d) { return obj("status", true, "message", message, "data", d); }

    private static JsonObject oldError(String message) { return obj("status", false, "message", message); }

    private static JsonObject find(JsonArray a, java.util.function.Predicate<JsonObject> test) {
        for (JsonElement e : a) if (e.isJsonObject() && test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray arr(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }

    private static List<String> strings(JsonObject o, String k) { return new ArrayList<>(Arrays.asList(GSON.fromJson(arr(o, k), String[].class))); }

    private static String str(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : ""; }

    private static boolean bool(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean(); }

    private static long num(JsonObject o, String k, long dflt) {
        if (o.has(k) && !(o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isNumber())) throw new Http.Error(400, "Field '" + k + "' must be a number");
        return o.has(k) ? o.get(k).getAsLong() : dflt;
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String token() { byte[] b = new byte[24]; RANDOM.nextBytes(b); return HexFormat.of().formatHex(b); }

    private static void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
