// Stand-in for the camera cloud that com.nordavik.Library.cloud calls (the real one commands
// cameras and can't be had here): it answers each /apis/v1 path with the reply the managers parse,
// built from the request, and keeps the accounts' tokens and devices. Nothing is paid for: cloud
// storage is refused and no event is stored. CloudServiceConfig.setServer points the clients at one
// base, but no client reaches this server: they speak only HTTPS, with the client certificate and
// CA that SSLKey's native methods hide, and every call stops there (this server speaks plain HTTP).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraCloudServer extends StandinServer {
    private static final Pattern ACCOUNT_DEVICES = Pattern.compile("device-app/accounts/([^/]+)/devices(?:/([^/]+))?(/.*)?");
    private static final Pattern DEVICE = Pattern.compile("device-app/([^/]+)/(accounts|binding_info|attributes/.+|events.*)");

    private final Map<String, String> tokens = new HashMap<>(); // access token -> account id
    private final Map<String, Map<String, JsonObject>> devices = new HashMap<>(); // account id -> uid -> device
    private int counter = 1000;

    @Override
    protected synchronized Reply answer(Request r) {
        String path = r.path.startsWith("apis/v1/") ? r.path.substring(8) : r.path;
        JsonObject body = r.body.trim().startsWith("{") ? JsonParser.parseString(r.body).getAsJsonObject() : new JsonObject();
        JsonObject o = new JsonObject();
        switch (path) {
            case "identity/oauth2/token": {
                String user = body.has("username") ? body.get("username").getAsString() : "";
                String token = "token" + (++counter);
                tokens.put(token, "account-" + Math.abs(user.hashCode()));
                o.addProperty("account_id", tokens.get(token));
                o.addProperty("access_token", token);
                o.addProperty("token_type", "bearer");
                o.addProperty("expires_in", "3600");
                return Reply.json(201, o);
            }
            case "identity/oauth2/verificationCodes":
            case "identity/accounts":
            case "custommgr/feedbacks":
                return Reply.json(201, o);
            case "identity/accounts/passwords":
            case "uid-identity/version":
                return Reply.json(200, o);
            default:
                break;
        }
        Matcher m = DEVICE.matcher(path);
        if (m.matches() && (m.group(2).equals("accounts") || m.group(2).equals("binding_info"))) {
            // no token: who the device is bound to
            JsonArray accounts = new JsonArray();
            for (Map.Entry<String, Map<String, JsonObject>> account : devices.entrySet()) {
                if (account.getValue().containsKey(m.group(1))) {
                    accounts.add(account.getKey());
                }
            }
            o.addProperty("uid", m.group(1));
            o.add("accounts", accounts);
            return Reply.json(200, o);
        }
        String account = tokens.get(r.get("access_token"));
        if (account == null) {
            o.addProperty("code", 401);
            return Reply.json(401, o);
        }
        if (m.matches()) {
            if (m.group(2).startsWith("attributes/")) {
                o.addProperty("name", m.group(2).substring(11));
                return Reply.json(200, o);
            }
            // events: none is stored without cloud storage
            if (r.method.equals("DELETE")) {
                return Reply.json(200, o);
            }
            if (m.group(2).equals("events/group")) {
                return Reply.json(200, new JsonArray());
            }
            if (m.group(2).equals("events")) {
                o.add("events", new JsonArray());
                return Reply.json(200, o);
            }
            o.addProperty("code", 404);
            return Reply.json(404, o);
        }
        m = ACCOUNT_DEVICES.matcher(path);
        if (!m.matches() || !m.group(1).equals(account)) {
            o.addProperty("code", 404);
            return Reply.json(404, o);
        }
        Map<String, JsonObject> mine = devices.computeIfAbsent(account, k -> new LinkedHashMap<>());
        String uid = m.group(2), rest = m.group(3);
        if (uid == null) {
            if (r.method.equals("PUT") && body.has("devices")) {
                for (JsonElement device : body.getAsJsonArray("devices")) {
                    JsonObject d = device.getAsJsonObject();
                    d.add("actions", new JsonArray());
                    mine.put(d.get("uid").getAsString(), d);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject d : mine.values()) {
                list.add(d);
            }
            o.add("devices", list);
            return Reply.json(200, o);
        }
        if (rest == null) {
            if (r.method.equals("DELETE")) {
                mine.remove(uid);
                return new Reply(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            }
            if (r.method.equals("PUT")) {
                body.addProperty("uid", uid);
                body.add("actions", new JsonArray());
                mine.put(uid, body);
            }
            return mine.containsKey(uid) ? Reply.json(200, mine.get(uid)) : Reply.json(404, o);
        }
        if (rest.equals("/attributes")) {
            return Reply.json(200, body);
        }
        // the cloudstorage_beta action: not paid for
        o.addProperty("code", 402);
        return Reply.json(402, o);
    }
}
