/*
 * Stand-in for the event's server, which can't be had: the congress API that api.EventApi calls under
 * https://api.congress-app.example/portal/ext/mobile/, and the images and pages the app loads from
 * secure.eventhost.example, secure.portal.example, secure.congress.example and secure.venue.example.
 * It runs on the JDK's own HttpsServer on port 443. The app reaches it with its URLs unchanged: the JVM
 * hosts file stubs/server/hosts (-Djdk.net.hosts.file) maps those host names to 127.0.0.1, and the trust
 * store stubs/server/truststore.p12 (-Djavax.net.ssl.trustStore, password "eventserver") holds the
 * self-signed certificate of stubs/server/server.p12; surefire's argLine sets both. Answers are computed
 * from stubs/server/data (EventData) and from what the app posted (Posts).
 * Tests call EventServer.start(); EventServer.main runs it alone.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class EventServer {

    public static final int PORT = 443;
    static final String PASSWORD = "eventserver";
    /** Set once a server runs in this JVM (Robolectric loads this class once per sandbox). */
    private static final String RUNNING = "event.server.running";

    private static HttpsServer server;
    private static final Posts posts = new Posts();

    private final EventData data;

    private EventServer(EventData data) {
        this.data = data;
    }

    /**
     * Starts the server once per JVM; later calls return at once. Its folder is the system property
     * "event.server.dir", by default stubs/server under the working directory.
     */
    public static synchronized void start() {
        if (server != null || Boolean.getBoolean(RUNNING)) {
            return;
        }
        Path dir = Paths.get(System.getProperty("event.server.dir", "stubs/server"));
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            // sets up the JDK's TLS classes now, on its own providers: Robolectric later puts Conscrypt
            // first, which lacks some of the curves they list
            tls.createSSLEngine();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.setExecutor(Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "event-server");
                thread.setDaemon(true);
                return thread;
            }));
            https.createContext("/", new EventServer(new EventData(dir.resolve("data")))::handle);
            https.start();
            server = https;
            System.setProperty(RUNNING, "true");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("event server stand-in did not start on port " + PORT + ": " + e, e);
        }
    }

    /** What the app posted to the server started by this class. */
    public static Posts posts() {
        return posts;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Event server stand-in: https://127.0.0.1:" + PORT + "/ serving "
                + Paths.get(System.getProperty("event.server.dir", "stubs/server")).toAbsolutePath());
    }

    private record Reply(int status, String type, byte[] body, String location) {
        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply html(int status, String title, String body) {
            String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + body + "</body></html>\n";
            return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply file(Path file, String type) throws IOException {
            return file == null ? error(404, "No such file") : new Reply(200, type, Files.readAllBytes(file), null);
        }

        static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("ERRORMSG", message);
            return json(status, error);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            reply = route(exchange, exchange.getRequestMethod(), query(exchange.getRequestURI().getRawQuery()), body);
        } catch (RuntimeException | IOException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        if (reply.location() != null) {
            exchange.getResponseHeaders().set("Location", reply.location());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        exchange.getResponseBody().write(reply.body());
        exchange.close();
    }

    private Reply route(HttpExchange exchange, String method, Map<String, String> q, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = path.toLowerCase(Locale.ROOT);
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        switch (route) {
            case "/portal/ext/mobile/apiv5.ashx":
                return get ? apiV5(q) : notAllowed();
            case "/portal/ext/mobile/apiv6.ashx":
            case "/register/ext/mobile/apiv6.ashx":
                if (get && "splashList".equals(q.get("file"))) {
                    return Reply.json(200, data.splashList());
                } else if (get && "splash".equals(q.get("file"))) {
                    return Reply.file(data.file("splash", q.get("name")), "image/png");
                } else if (post && "beacons".equals(q.get("file")) && "1".equals(q.get("statistic"))) {
                    return statistics(body);
                }
                return Reply.error(404, "Unknown request");
            case "/portal/ext/mobile/attendee.ashx":
                return get && "identity".equals(q.get("op")) ? identity(q)
                        : get ? documents(q)
                        : post && q.containsKey("login") ? login(q.get("login"), q.get("pwd"))
                        : post && q.containsKey("code") ? verifyPhone(q) : notAllowed();
            case "/portal/ext/mobile/callback.aspx":
                return post ? callback(q) : notAllowed();
            case "/portal/ext/mobile/eval.aspx":
                return post ? evaluation(q) : notAllowed();
            case "/portal/ext/mobile/selfie.aspx":
                return post ? selfie(exchange.getRequestHeaders().getFirst("Content-Type"), q, body) : notAllowed();
            case "/portal/ext/mobile":
                if (post && "install".equals(q.get("action"))) {
                    return recorded("install", Map.of("id", q.getOrDefault("id", ""), "long", q.getOrDefault("long", "0"),
                            "lat", q.getOrDefault("lat", "0")));
                }
                return Reply.error(404, "Unknown action");
            case "/register/ext/mobile":
                return get && "plan".equals(q.get("file")) ? Reply.file(data.file("images", "plan.png"), "image/png")
                        : Reply.error(404, "Unknown file");
            case "/register/ext/mobile/authenticate/":
                return authenticate(exchange, method, q, body);
            case "/register/ext/chairman.aspx":
                return get ? moderator(q) : notAllowed();
            case "/register/ext/page.aspx":
                return get ? Reply.file(data.file("pages", q.get("name") + ".html"), "text/html; charset=utf-8") : notAllowed();
            default:
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (get && route.startsWith("/register/ext/images/")) {
                    return Reply.file(data.file("images", name), "image/png");
                } else if (get && route.startsWith("/register/ext/documents/")) {
                    return Reply.file(data.file("documents", name), "application/pdf");
                }
                return Reply.error(404, "Unknown path " + path);
        }
    }

    private static Reply notAllowed() {
        return Reply.error(405, "Method not allowed");
    }

    /** APIV5.ashx: the event's data, one set per "file". */
    private Reply apiV5(Map<String, String> q) {
        String file = q.getOrDefault("file", "");
        switch (file) {
            case "settings": return Reply.json(200, data.settings());
            case "": return Reply.json(200, data.index());
            case "sessions": return Reply.json(200, data.sessions());
            case "faculties": return Reply.json(200, data.faculties());
            case "bravano": return Reply.json(200, data.bravano());
            case "interventions": return Reply.json(200, data.interventions());
            case "abstractslist": return Reply.json(200, data.abstractsSince(q.get("since")));
            case "abstracts": return Reply.json(200, data.abstractAreas());
            case "beacons": return Reply.json(200, data.beacons());
            case "push": return Reply.json(200, data.push());
            case "splash": return Reply.json(200, data.splash());
            case "myvisits":
                JsonObject attendee = data.attendee("SignHash", q.get("mobilehash"));
                return attendee == null ? Reply.error(401, "Unknown attendee") : Reply.json(200, posts.myVisits(attendee));
            default: return Reply.error(404, "Unknown file " + file);
        }
    }

    /** The answer to login, identity and phone verification: the attendee's profile, or a refusal. */
    private static Reply profile(JsonObject attendee, String refusal) {
        JsonObject response = new JsonObject();
        if (attendee == null) {
            response.addProperty("SignHash", "");
            response.addProperty("ERRORMSG", refusal);
            return Reply.json(200, response);
        }
        for (String key : new String[] {"Number", "Firstname", "Lastname", "Email", "Culture", "SignHash", "PictureUrl",
                "CentersOfInterest"}) {
            response.add(key, attendee.get(key));
        }
        response.addProperty("MSG", "Welcome, " + EventData.text(attendee, "Firstname") + " " + EventData.text(attendee, "Lastname"));
        return Reply.json(200, response);
    }

    private Reply identity(Map<String, String> q) {
        return profile(data.attendee("SignHash", q.get("signhash")), "Unknown attendee");
    }

    private JsonObject signIn(String login, String password) {
        JsonObject attendee = data.attendee("Login", login);
        attendee = attendee != null ? attendee : data.attendee("Email", login);
        return attendee != null && EventData.text(attendee, "Password").equals(password) ? attendee : null;
    }

    private Reply login(String login, String password) {
        return profile(signIn(login, password), "Invalid login or password");
    }

    private Reply verifyPhone(Map<String, String> q) {
        JsonObject attendee = data.attendee("Phone", q.get("phone"));
        boolean valid = attendee != null && EventData.text(attendee, "SmsCode").equals(q.get("code"));
        return profile(valid ? attendee : null, "Invalid code");
    }

    /** attendee.ashx GET: the attendee's documents. */
    private Reply documents(Map<String, String> q) {
        JsonObject attendee = data.attendee("SignHash", q.get("signhash"));
        JsonObject response = new JsonObject();
        response.add("Files", attendee == null ? new JsonArray() : attendee.get("Documents"));
        return Reply.json(200, response);
    }

    /** The entity the app marks ("session", "faculty", "bravano", "abstract"), looked up by id, or null. */
    private JsonObject entity(String entity, String id) {
        switch (entity) {
            case "session": return data.session(id);
            case "faculty": return data.speaker(id);
            case "bravano": return data.exhibitor(id);
            case "abstract": return data.abstractById(id);
            default: return null;
        }
    }

    /**
     * callback.aspx: a page record ("page"), a note ("note"), a Q&A post ("question"), or a favourite set
     * (or cleared with op=remove) on the entity given as "session=<id>", "faculty=<id>", ...
     */
    private Reply callback(Map<String, String> q) {
        if (q.containsKey("page")) {
            return recorded("page", Map.of("deviceID", q.getOrDefault("deviceID", ""), "page", q.get("page")));
        }
        JsonObject attendee = data.attendee("SignHash", q.get("mobilehash"));
        if (attendee == null) {
            return Reply.error(401, "Unknown attendee");
        }
        if (q.containsKey("question")) {
            Map<String, Object> fields = new LinkedHashMap<>(q);
            fields.put("attendee", EventData.text(attendee, "Number"));
            return recorded("qanda", fields);
        }
        for (String entity : new String[] {"session", "faculty", "bravano", "abstract"}) {
            if (!q.containsKey(entity)) {
                continue;
            }
            if (entity(entity, q.get(entity)) == null) {
                return Reply.error(404, "Unknown " + entity + " " + q.get(entity));
            }
            String number = EventData.text(attendee, "Number");
            int id = Integer.parseInt(q.get(entity));
            if (q.containsKey("note")) {
                posts.note(number, entity, id, q.get("note"));
            } else {
                posts.favourite(number, entity, id, !"remove".equals(q.get("op")));
            }
            return Reply.json(200, new JsonObject());
        }
        return Reply.error(400, "No entity");
    }

    /** eval.aspx: a question on an intervention (type=question), or an attendee's rating of an entity. */
    private Reply evaluation(Map<String, String> q) {
        if ("question".equals(q.get("type"))) {
            if (data.intervention(q.getOrDefault("intervention", "")) == null) {
                return Reply.error(404, "Unknown intervention " + q.get("intervention"));
            }
            return recorded("question", Map.of("intervention", q.get("intervention"), "question", q.getOrDefault("question", ""),
                    "deviceID", q.getOrDefault("deviceID", "")));
        }
        JsonObject attendee = data.attendee("SignHash", q.get("mobilehash"));
        if (attendee == null) {
            return Reply.error(401, "Unknown attendee");
        }
        if (entity(q.getOrDefault("type", ""), q.getOrDefault("id", "")) == null || !q.getOrDefault("eval", "").matches("-?[0-9]+")) {
            return Reply.error(400, "Unknown " + q.get("type") + " " + q.get("id") + " or rating " + q.get("eval"));
        }
        return recorded("evaluation", Map.of("type", q.get("type"), "id", q.get("id"), "eval", q.get("eval"),
                "comments", q.getOrDefault("comments", ""), "attendee", EventData.text(attendee, "Number")));
    }

    /** APIV6.ashx file=beacons&statistic=1: a JSON array of beacon notification statistics. */
    private static Reply statistics(byte[] body) {
        JsonElement statistics;
        try {
            statistics = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return Reply.error(400, "Not JSON");
        }
        if (!statistics.isJsonArray()) {
            return Reply.error(400, "Not a JSON array");
        }
        for (JsonElement statistic : statistics.getAsJsonArray()) {
            Map<String, Object> fields = new LinkedHashMap<>();
            statistic.getAsJsonObject().entrySet().forEach(field -> fields.put(field.getKey(), field.getValue().getAsString()));
            posts.record("statistic", fields);
        }
        return Reply.json(200, new JsonObject());
    }

    /** selfie.aspx: a multipart upload; each part with a file name is kept. */
    private Reply selfie(String contentType, Map<String, String> q, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return Reply.error(400, "Not multipart");
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int kept = 0;
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            String name = headerValue(headers, "filename=\"", "\"");
            if (name != null) {
                Map<String, Object> selfie = new HashMap<>();
                selfie.put("mobilehash", q.getOrDefault("mobilehash", ""));
                selfie.put("deviceID", q.getOrDefault("deviceID", ""));
                selfie.put("name", name);
                selfie.put("contentType", String.valueOf(headerValue(headers, "Content-Type: ", "\r\n")));
                selfie.put("data", Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                posts.record("selfie", selfie);
                kept++;
            }
            start = next;
        }
        return kept == 0 ? Reply.error(400, "No file") : Reply.json(200, new JsonObject());
    }

    private static String headerValue(String headers, String prefix, String end) {
        int from = headers.indexOf(prefix);
        if (from < 0) {
            return null;
        }
        from += prefix.length();
        int to = headers.indexOf(end, from);
        return headers.substring(from, to < 0 ? headers.length() : to);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }

    private static Reply recorded(String kind, Map<String, Object> record) {
        posts.record(kind, new LinkedHashMap<>(record));
        return Reply.json(200, new JsonObject());
    }

    /**
     * The registration site's sign-in page (WebViewerActivity, WebLoginActivity): a form whose valid login
     * redirects to the same page with "signhash=<the attendee's SignHash>", which the app picks up.
     */
    private Reply authenticate(HttpExchange exchange, String method, Map<String, String> q, byte[] body) {
        if (method.equals("POST")) {
            Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
            JsonObject attendee = signIn(form.get("login"), form.get("pwd"));
            if (attendee != null) {
                String page = "https://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
                return new Reply(302, "text/plain", new byte[0], page + "?e=1540&signhash=" + EventData.text(attendee, "SignHash"));
            }
        }
        JsonObject attendee = data.attendee("SignHash", q.get("signhash"));
        if (attendee != null) {
            return Reply.html(200, "Signed in", "<p>Signed in as " + escape(EventData.text(attendee, "Firstname") + " "
                    + EventData.text(attendee, "Lastname")) + ".</p>");
        }
        return Reply.html(200, "Sign in", (method.equals("POST") ? "<p>Invalid login or password.</p>" : "")
                + "<form method=\"post\" action=\"?e=1540\"><p><label>Login <input name=\"login\"></label></p>"
                + "<p><label>Password <input name=\"pwd\" type=\"password\"></label></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form>");
    }

    /** chairman.aspx: for a chair of the session, the questions sent on its interventions. */
    private Reply moderator(Map<String, String> q) {
        JsonObject attendee = data.attendee("SignHash", q.get("mobilehash"));
        JsonObject session = data.session(q.getOrDefault("session", ""));
        if (session == null) {
            return Reply.html(404, "Moderation", "<p>Unknown session.</p>");
        }
        if (attendee == null || !session.getAsJsonArray("Chairs").asList().stream()
                .anyMatch(chair -> chair.getAsString().equals(EventData.text(attendee, "Number")))) {
            return Reply.html(403, "Moderation", "<p>Only the chairs of this session can moderate it.</p>");
        }
        StringBuilder questions = new StringBuilder();
        for (Map<String, Object> question : posts.records("question")) {
            JsonObject intervention = data.intervention((String) question.get("intervention"));
            if (EventData.text(intervention, "SessionId").equals(EventData.text(session, "Id"))) {
                questions.append("<li>").append(escape(EventData.text(intervention, "Code"))).append(": ")
                        .append(escape((String) question.get("question"))).append("</li>");
            }
        }
        return Reply.html(200, "Moderation", "<h1>" + escape(EventData.text(session, "Title")) + "</h1>"
                + (questions.length() == 0 ? "<p>No questions yet.</p>" : "<ul>" + questions + "</ul>"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
