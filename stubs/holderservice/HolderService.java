// Stand-in for the EFT holder service, the app's backend at UrlConstants.SURL (the real server can't be had here).
// It serves the requests that UrlConstants builds, on 127.0.0.1, from the seed data in holder-data.json beside it;
// tokens, sign records, hours and feedback are kept in memory.
package holderservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HolderService {

    /** The system property UrlConstants.SURL reads. */
    public static final String URL_PROPERTY = "holder.service.url";

    private static HolderService running;

    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** "eaiId/euiId" of a volunteer signed in and not yet out, to the sign-in time. */
    private final Map<String, Long> signedIn = new HashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();

    /** Starts the service once for this JVM and points the app's server setting at it. */
    public static synchronized HolderService start() throws IOException {
        if (running == null) {
            running = new HolderService("stubs/holderservice/holder-data.json");
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", running::handle);
            server.start();
            System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/aut/");
        }
        return running;
    }

    HolderService(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public synchronized JsonObject volunteer(int euiId) {
        return find("volunteers", "euiId", euiId);
    }

    /** Serves the given items as one list of the seed data from now on; returns the list it served before. */
    public synchronized JsonElement replace(String list, JsonElement items) {
        JsonElement served = data.get(list);
        data.add(list, items);
        return served;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // Repeated slashes are merged, as common web servers do
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject reply = reply(path, query);
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject reply(String path, Map<String, String> query) {
        if (path.equals("/aut/autuser/autuserLogin")) {
            return login(query.get("loginEmail"), query.get("password"));
        }
        JsonObject organiser = tokens.get(query.get("loginToken"));
        if (organiser == null) {
            JsonObject refused = result("0011", "登录已失效，请重新登录");
            // The feedback reply carries its code at the top level
            return path.equals("/aut/autuser/saverUserOpinion") ? refused.getAsJsonObject("resultMessage") : refused;
        }
        int eauId = organiser.get("eauId").getAsInt();
        switch (path) {
            case "/aut/index/queryIndex":
                JsonObject index = result("0012", "查询成功");
                index.add("autAppBannerModels", data.get("banners"));
                return index;
            case "/aut/autuser/queryActivity":
                return activities(eauId, "2".equals(query.get("type")));
            case "/aut/autuser/signActivity":
                return signIn(eauId, query.get("eaiId"), query.get("euiId"));
            case "/aut/autuser/signOutActivity":
                return signOut(query.get("eaiId"), query.get("euiId"));
            case "/aut/autuser/saverUserOpinion":
                Map<String, String> opinion = new HashMap<>(query);
                opinion.put("eauId", String.valueOf(eauId));
                feedback.add(opinion);
                JsonObject saved = new JsonObject();
                saved.addProperty("messageCode", "0012");
                saved.addProperty("message", "提交成功");
                return saved;
            default:
                return null;
        }
    }

    private JsonObject login(String email, String password) {
        for (JsonElement element : data.getAsJsonArray("organisers")) {
            JsonObject organiser = element.getAsJsonObject();
            if (organiser.get("email").getAsString().equals(email) && organiser.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, organiser);
                JsonObject reply = result("0015", "登录成功");
                reply.addProperty("loginEmail", email);
                reply.addProperty("loginToken", token);
                for (String field : new String[]{"eauId", "headSrc", "nickname", "autStatus", "eaiId"}) {
                    reply.add(field, organiser.get(field));
                }
                return reply;
            }
        }
        return result("0016", "邮箱或密码错误");
    }

    /** Type 1: the organiser's activities not ended; type 2: those with a volunteer signed in and not out. */
    private JsonObject activities(int eauId, boolean toSignOut) {
        JsonArray models = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (activity.get("eauId").getAsInt() != eauId) {
                continue;
            }
            boolean keep = activity.get("activityStatus").getAsInt() != 4;
            if (toSignOut) {
                keep = false;
                for (String key : signedIn.keySet()) {
                    keep |= key.startsWith(activity.get("eaiId").getAsString() + "/");
                }
            }
            if (keep) {
                models.add(activity);
            }
        }
        JsonObject reply = result("0015", "查询成功");
        reply.add("activityModels", models);
        return reply;
    }

    private JsonObject signIn(int eauId, String eaiId, String euiId) {
        JsonObject activity = find("activities", "eaiId", parse(eaiId));
        JsonObject volunteer = find("volunteers", "euiId", parse(euiId));
        if (activity == null || activity.get("eauId").getAsInt() != eauId) {
            return result("0021", "活动不存在");
        }
        if (volunteer == null) {
            return result("0021", "志愿者不存在");
        }
        if (signedIn.containsKey(eaiId + "/" + euiId)) {
            return result("0021", "该志愿者已签到");
        }
        long now = System.currentTimeMillis();
        signedIn.put(eaiId + "/" + euiId, now);
        JsonObject reply = result("0020", "签到成功");
        reply.add("userModel", volunteer);
        reply.addProperty("signTime", time(now));
        return reply;
    }

    private JsonObject signOut(String eaiId, String euiId) {
        Long signTime = signedIn.remove(eaiId + "/" + euiId);
        if (signTime == null) {
            return result("0021", "该志愿者未签到");
        }
        long now = System.currentTimeMillis();
        double attendHour = (now - signTime) / 3600000.0;
        JsonObject volunteer = find("volunteers", "euiId", parse(euiId));
        volunteer.addProperty("charitableLength", volunteer.get("charitableLength").getAsDouble() + attendHour);
        JsonObject reply = result("0020", "签退成功");
        reply.addProperty("signTime", time(signTime));
        reply.addProperty("signOutTime", time(now));
        reply.addProperty("attendHour", attendHour);
        return reply;
    }

    private JsonObject find(String list, String idField, int id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(idField).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static JsonObject result(String code, String message) {
        JsonObject resultMessage = new JsonObject();
        resultMessage.addProperty("messageCode", code);
        resultMessage.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("resultMessage", resultMessage);
        return reply;
    }
}
