/*
 * Keeps all state in memory for the life of the process. The data file's rows are split on '|' and
 * picked out by their first field, and that list never changes after the constructor. Known apps,
 * customers, tokens, subscriptions, devices, uploads, tickets and the pushed-event count grow as
 * requests arrive. start must run before port or stop, which read the server it creates; down and
 * up toggle a 503 for every path ending in a given suffix. handle logs each request, applies that
 * outage check first, then routes by path, and any RuntimeException from a handler, such as a bad
 * cast or the nested JSON reader's error, is sent back as a 400 carrying its message. Account
 * calls only resolve tokens handed out by token, so a customer must first come from a register or
 * a subscription sync before logout, devices or the download e-mail answer anything but 401.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the program's outside services, none of which can be reached here: the server list (api.example
 * /be-data/v5/server_list and its backup copy on raw.githubusercontent.com .../v5/sl/{hash}), the IP checkers
 * (ipinfo.service.example, ipinfo.backup.example /v1/ip), the account service (account*.example /api/1/...),
 * the help desk (helpdesk.example /api/v2/tickets, /api/v2/uploads) and the metrics and analytics pushes
 * (metrics.example /v2/push, metrics-api.example /v1/analytics/push). One HTTP server on the loopback address;
 * the program's requests reach it when its setting {@code backend.url} points at it (client/BackendHosts.kt).
 *
 * <p>Run: {@code java [-Dnative.key=<key>] stubs/backend/Backend.java [port] [data file]} (port 8480, data
 * stubs/backend/backend-data.txt). The server list goes out as the program reads it: the list's JSON encrypted
 * with AES/CBC/PKCS7 under the key of the program's native key library ({@code native.key}, the same setting its
 * stand-in in the tests takes), one byte of IV length, the IV, then the cipher text. Without a key it goes out
 * as plain JSON.
 */
public final class Backend {

    private final List<String[]> data = new ArrayList<>();
    private final byte[] key;
    private final Set<String> apps = ConcurrentHashMap.newKeySet();
    /**
     * Account state: customer id → e-mail ("" for a subscription without an account), → its subscription
     * (product id, transaction id) and → platforms of its devices; each user token given out → its customer id.
     */
    private final Map<String, String> customers = new ConcurrentHashMap<>();
    private final Map<String, String[]> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> tickets = new ArrayList<>();
    private final AtomicInteger events = new AtomicInteger();
    private final Set<String> down = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public Backend(Path dataFile, byte[] key) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            data.add(f);
            if (f[0].equals("app")) apps.add(f[1]);
        }
        this.key = key;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/backend/backend-data.txt");
        String key = System.getProperty("native.key");
        Backend backend = new Backend(file, key == null ? null : key.getBytes(StandardCharsets.UTF_8));
        backend.start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port()
                + (key == null ? " (server list in plain JSON: no native.key given)" : ""));
    }

    /** Starts serving on the loopback address; port 0 takes a free one. */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Makes the service under this path answer 503 from now on, as in an outage. */
    public void down(String path) {
        down.add(path);
    }

    /** Ends the outage that down(path) began. */
    public void up(String path) {
        down.remove(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Forwarded-Host") + " " + ex.getRequestURI());
            if (down.stream().anyMatch(path::endsWith)) {
                send(ex, 503, "text/plain", "down");
                return;
            }
            Matcher backup = Pattern.compile(".*/v5/sl/([0-9a-f]{32})").matcher(path);
            if (path.endsWith("/be-data/v5/server_list")) {
                if (query.get("app") != null) apps.add(query.get("app"));
                serverList(ex, query.getOrDefault("platform", ""), Boolean.parseBoolean(query.get("vip")),
                        query.getOrDefault("region", "").toUpperCase(Locale.ROOT), query.getOrDefault("app", ""));
            } else if (backup.matches()) {
                String[] appRegion = fromHash(backup.group(1));
                if (appRegion == null) send(ex, 404, "text/plain", "no list under this name");
                else serverList(ex, "android", true, appRegion[1], appRegion[0]);
            } else if (path.equals("/v1/ip")) {
                ipInfo(ex);
            } else if (path.equals("/whoami.txt")) {
                send(ex, 200, "text/plain", String.valueOf(tunnelAuthorised(ex)));
            } else if (path.startsWith("/api/1/")) {
                account(ex, path.substring("/api/1/".length()), text(body));
            } else if (path.equals("/api/v2/uploads")) {
                String token = UUID.randomUUID().toString();
                uploads.put(token, body);
                send(ex, 201, "application/json", "{\"upload\":{\"token\":\"" + token + "\",\"size\":" + body.length + "}}");
            } else if (path.equals("/api/v2/tickets")) {
                ticket(ex, text(body));
            } else if (path.equals("/v1/analytics/push") || path.equals("/v2/push")) {
                Object pushed = body.length == 0 ? null : Json.parse(text(body));
                int n = pushed instanceof List ? ((List<?>) pushed).size() : pushed == null ? 0 : 1;
                send(ex, 200, "application/json", "{\"accepted\":" + n + ",\"total\":" + events.addAndGet(n) + "}");
            } else {
                send(ex, 404, "text/plain", "not served: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    // ---- server list ----

    private void serverList(HttpExchange ex, String platform, boolean vip, String region, String app) throws IOException {
        List<String[]> free = servers("free", platform, region);
        List<String[]> paid = vip ? servers("vip", platform, region) : List.of();
        StringBuilder json = new StringBuilder("{\"modes\":[");
        join(json, rows("mode"), m -> "{\"key\":" + q(m[1]) + ",\"title\":" + q(m[2]) + ",\"services\":" + strings(m[3].split(",")) + "}");
        json.append("],\"default_services\":[");
        join(json, rows("service"), s -> service(s[1], s[2], s[3]));
        json.append("],\"servers\":[");
        join(json, free, this::server);
        json.append("],\"vip_servers\":[");
        join(json, paid, this::server);
        json.append("],\"optimal_free_locations\":").append(optimal(free, region))
                .append(",\"optimal_vip_locations\":").append(optimal(paid, region))
                .append(",\"templates\":{");
        join(json, rows("template"), t -> q(t[1]) + ":" + q(t[2]));
        json.append("}")
                .append(",\"_meta\":{\"config_version\":\"1\",\"rules_version\":\"1\",\"service_rules_version\":\"1\",\"generation_ts\":")
                .append(System.currentTimeMillis() / 1000).append(",\"generation_conditions\":{\"platform\":").append(q(platform))
                .append(",\"region\":").append(q(region)).append(",\"vip\":").append(vip).append(",\"app\":").append(q(app))
                .append(",\"build\":\"\"}}}");
        byte[] plain = json.toString().getBytes(StandardCharsets.UTF_8);
        if (key == null) send(ex, 200, "application/json", plain);
        else send(ex, 200, "application/octet-stream", encrypt(plain));
    }

    /** The servers of one tier offered on the platform to callers in the region. */
    private List<String[]> servers(String tier, String platform, String region) {
        List<String[]> out = new ArrayList<>();
        for (String[] s : rows("server")) {
            if (s[1].equals(tier) && List.of(s[8].split(",")).contains(platform)
                    && (s[9].equals("*") || List.of(s[9].split(",")).contains(region))) out.add(s);
        }
        return out;
    }

    /** The fastest locations: the least loaded server of the caller's own country first, then by load. */
    private String optimal(List<String[]> servers, String region) {
        List<String[]> sorted = new ArrayList<>(servers);
        sorted.sort(Comparator.<String[], Boolean>comparing(s -> !s[2].equals(region)).thenComparingInt(s -> Integer.parseInt(s[7])));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Math.min(3, sorted.size()); i++) names.add(sorted.get(i)[4]);
        return strings(names.toArray(new String[0]));
    }

    private String server(String[] s) {
        StringBuilder b = new StringBuilder("{\"country\":").append(q(s[2])).append(",\"country_name\":").append(q(s[3]))
                .append(",\"alias_name\":").append(q(s[4])).append(",\"host\":").append(q(s[5])).append(",\"password\":")
                .append(q(s[6])).append(",\"load\":").append(s[7]);
        if (!s[10].isEmpty()) {
            b.append(",\"services\":[");
            join(b, List.of(s[10].split(";")), x -> { String[] p = x.split(":"); return service(p[0], p[1], p[2]); });
            b.append("]");
        }
        return b.append("}").toString();
    }

    private static String service(String type, String ports, String timeout) {
        return "{\"type\":" + q(type) + ",\"ports\":[" + ports + "],\"timeout\":" + timeout + "}";
    }

    /** The app and region whose backup list has this name: md5 of "android_<app>_<REGION>.json". */
    private String[] fromHash(String hash) {
        for (String app : apps) {
            for (String region : Locale.getISOCountries()) {
                if (md5("android_" + app + "_" + region + ".json").equals(hash)) return new String[] {app, region};
            }
        }
        return null;
    }

    private byte[] decrypt(byte[] sealed) {
        try {
            int ivLength = sealed[0] & 0xff;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(sealed, 1, ivLength));
            return cipher.doFinal(sealed, 1 + ivLength, sealed.length - 1 - ivLength);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a body sealed under the native key", e);
        }
    }

    private byte[] encrypt(byte[] plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(iv.length);
            out.writeBytes(iv);
            out.writeBytes(cipher.doFinal(plain));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- IP info ----

    private void ipInfo(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            send(ex, 401, "application/json", "{\"error\":\"missing token\"}");
            return;
        }
        String forwarded = ex.getRequestHeaders().getFirst("X-Forwarded-For");
        String ip = forwarded != null ? forwarded.split(",")[0].trim() : ex.getRemoteAddress().getAddress().getHostAddress();
        BigInteger address = number(ip);
        StringBuilder json = new StringBuilder("{\"ip\":").append(q(ip));
        for (String[] r : rows("ip")) {
            if (address.compareTo(number(r[1])) >= 0 && address.compareTo(number(r[2])) <= 0) {
                json.append(",\"countryCode\":").append(q(r[3])).append(",\"region\":").append(q(r[4])).append(",\"city\":")
                        .append(q(r[5])).append(",\"postal\":").append(q(r[6])).append(",\"lat\":").append(r[7]).append(",\"lon\":")
                        .append(r[8]).append(",\"asNumber\":").append(r[9]).append(",\"isp\":").append(q(r[10]))
                        .append(",\"connectionType\":").append(q(r[11])).append(",\"geoNameId\":").append(r[12]);
                break;
            }
        }
        send(ex, 200, "application/json", json.append("}").toString());
    }

    private static BigInteger number(String ip) {
        try {
            return new BigInteger(1, InetAddress.getByName(ip.replaceAll("%.*", "")).getAddress());
        } catch (IOException e) {
            throw new IllegalArgumentException("not an address: " + ip);
        }
    }

    // ---- account ----

    /** Register, log out, devices, subscription sync and the download e-mail; the fields are read from the JSON body. */
    private void account(HttpExchange ex, String endpoint, String body) throws IOException {
        Map<?, ?> request = body.isBlank() ? Map.of() : (Map<?, ?>) Json.parse(body);
        // The program sends {"body": ...}: its request's JSON encrypted as the server list is (URL-safe Base64)
        if (request.get("body") instanceof String && key != null) {
            request = (Map<?, ?>) Json.parse(new String(decrypt(Base64.getUrlDecoder().decode((String) request.get("body"))), StandardCharsets.UTF_8));
        }
        String token = (String) request.get("userToken");
        String id = token == null ? null : tokens.get(token);
        switch (endpoint) {
            case "customer/register": {
                String email = (String) request.get("email");
                if (email == null || !email.contains("@")) {
                    send(ex, 400, "application/json", "{\"code\":\"invalid_email\",\"error\":\"an e-mail address is needed\"}");
                    return;
                }
                String owner = id;
                if (customers.entrySet().stream().anyMatch(c -> c.getValue().equalsIgnoreCase(email) && !c.getKey().equals(owner))) {
                    send(ex, 409, "application/json", "{\"code\":\"E1035\",\"error\":\"this e-mail address has an account\"}");
                    return;
                }
                if (id == null) id = customer("");
                customers.put(id, email);
                send(ex, 200, "application/json", "{\"userToken\":" + q(token(id, null)) + "}");
                return;
            }
            case "sync/subscription":
                // A subscription synced from a device without an account gets a customer of its own
                if (request.get("subscriptionToken") instanceof String && !((String) request.get("subscriptionToken")).isEmpty()) {
                    if (id == null) id = customer("");
                    subscriptions.put(id, new String[] {String.valueOf(request.get("subscriptionId")), String.valueOf(request.get("tid"))});
                }
                // fall through
            case "customer/logout":
            case "customer/devices":
            case "email/app/download":
                if (id == null) {
                    send(ex, 401, "application/json", "{\"code\":\"unknown_user\",\"error\":\"no customer with this token\"}");
                } else if (endpoint.equals("customer/logout")) {
                    List<String> own = devices.get(id);
                    if (!own.isEmpty()) own.remove(own.size() - 1);
                    // The device goes on without the account: a token of its own subscription alone
                    String device = customer("");
                    if (subscriptions.containsKey(id)) subscriptions.put(device, subscriptions.get(id));
                    send(ex, 200, "application/json", "{\"userToken\":" + q(token(device, "logout")) + ",\"code\":\"logged_out\"}");
                } else if (endpoint.equals("customer/devices")) {
                    List<String> own = devices.get(id);
                    StringBuilder json = new StringBuilder("{\"setup_devices_count\":" + own.size());
                    for (String os : new String[] {"ios", "android", "windows", "ipados", "macos"}) {
                        json.append(",\"setup_devices_count_").append(os).append("\":").append(own.stream().filter(os::equals).count());
                    }
                    send(ex, 200, "application/json", json.append(",\"userToken\":").append(q(token)).append("}").toString());
                } else {
                    send(ex, 200, "application/json", "{\"userToken\":" + q(token(id, null)) + ",\"code\":\"ok\"}");
                }
                return;
            default:
                send(ex, 404, "text/plain", "not served: /api/1/" + endpoint);
        }
    }

    private String customer(String email) {
        String id = UUID.randomUUID().toString();
        customers.put(id, email);
        devices.computeIfAbsent(id, t -> new ArrayList<>()).add("android");
        return id;
    }

    /**
     * A user token as the account service gives it: a JSON web token (unsigned here) whose claims are the
     * customer's e-mail, role, subscription and the device it is for; [role] null takes the customer's own.
     */
    private String token(String id, String role) {
        String email = customers.getOrDefault(id, "");
        String[] sub = subscriptions.get(id);
        long now = System.currentTimeMillis() / 1000;
        String claims = "{\"status_date\":" + now + ",\"device_id\":\"\",\"external_customer_id\":" + q(id)
                + ",\"sub_pl\":\"Android\",\"isRootDevice\":true,\"premium\":" + (sub != null)
                + ",\"all_roles\":[" + q(role != null ? role : email.isEmpty() ? "anonymous" : "customer") + "],\"id\":" + q(id)
                + ",\"exp\":" + (now + 30 * 24 * 3600) + ",\"iat\":" + now + ",\"plan\":" + q(sub == null ? "NONE" : plan(sub[0]))
                + ",\"email\":" + q(email) + ",\"status\":" + q(sub == null ? "free" : "active") + ",\"tid\":" + q(sub == null ? "" : sub[1]) + "}";
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String jwt = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
        tokens.put(jwt, id);
        return jwt;
    }

    /** The plan of a store product, by the period its id names. */
    private static String plan(String productId) {
        if (productId.contains("weekly")) return "weekly";
        if (productId.contains("month03")) return "3-month";
        if (productId.contains("month12") || productId.contains("yearly")) return "yearly";
        return productId.contains("month01") || productId.contains("monthly") ? "monthly" : "NONE";
    }

    // ---- help desk ----

    private void ticket(HttpExchange ex, String body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")
                || !new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).contains("/token:")) {
            send(ex, 401, "application/json", "{\"error\":\"Couldn't authenticate you\"}");
            return;
        }
        Object ticket = ((Map<?, ?>) Json.parse(body)).get("ticket");
        if (!(ticket instanceof Map)) {
            send(ex, 422, "application/json", "{\"error\":\"RecordInvalid\"}");
            return;
        }
        Object comment = ((Map<?, ?>) ticket).get("comment");
        Object token = comment instanceof Map ? ((Map<?, ?>) comment).get("uploads") : null;
        if (token instanceof String && !uploads.containsKey(token)) {
            send(ex, 422, "application/json", "{\"error\":\"unknown upload token\"}");
            return;
        }
        int id;
        synchronized (tickets) {
            tickets.add(body);
            id = tickets.size();
        }
        send(ex, 201, "application/json", "{\"ticket\":{\"id\":" + id + ",\"status\":\"new\"}}");
    }

    // ---- helpers ----

    /**
     * The VPN server's check inside the tunnel (whoami at 10.8.0.1:11111, which only the tunnel reaches): whether the
     * tunnel the request came through is authorised, i.e. it reached one of the data's servers with that server's
     * password (Super) or a user id of the connect configs (V2Ray). What the server sees of the tunnel comes in the
     * headers that the Cymetix stand-in sets: X-Forwarded-Host, X-Tunnel-Server, X-Tunnel-Auth.
     */
    private boolean tunnelAuthorised(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("X-Tunnel-Server");
        String auth = ex.getRequestHeaders().getFirst("X-Tunnel-Auth");
        if (!"10.8.0.1:11111".equals(ex.getRequestHeaders().getFirst("X-Forwarded-Host")) || host == null || auth == null
                || auth.isEmpty()) return false;
        String userId = "\"id\":" + q(auth);
        return rows("server").stream().anyMatch(s -> s[5].equals(host)
                && (s[6].equals(auth) || rows("template").stream().anyMatch(t -> t[2].contains(userId))));
    }

    private List<String[]> rows(String kind) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : data) if (r[0].equals(kind)) out.add(r);
        return out;
    }

    private static <T> void join(StringBuilder b, List<T> items, java.util.function.Function<T, String> f) {
        for (int i = 0; i < items.size(); i++) b.append(i > 0 ? "," : "").append(f.apply(items.get(i)));
    }

    private static String strings(String[] items) {
        StringBuilder b = new StringBuilder("[");
        join(b, List.of(items), Backend::q);
        return b.append("]").toString();
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** A small JSON reader for the request bodies: objects, arrays, strings, numbers, true/false/null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.space();
            if (j.i != s.length()) throw new IllegalArgumentException("not JSON at " + j.i);
            return v;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            if (i >= s.length()) throw new IllegalArgumentException("not JSON: ends early");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    space();
                    String k = string();
                    space();
                    expect(':');
                    m.put(k, value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("not JSON at " + i);
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("not JSON at " + i);
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) { i += word.length(); return word.equals("null") ? null : Boolean.valueOf(word); }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("not JSON at " + i);
            return Double.valueOf(s.substring(start, i));
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("not JSON at " + (i - 1));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
            i++;
            return b.toString();
        }
    }
}
