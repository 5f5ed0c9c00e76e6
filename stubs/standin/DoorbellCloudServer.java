// Stand-in for the doorbell cloud that com.callavex.http.DHSender calls (the real one commands
// doorbells and can't be had here). Point the client at it with
// DHSender.getInstance().setHostApi(server.url()). It answers each DHService path with
// {"code":0,"msg":"ok","data":{...}}, built from what it keeps in memory: the users (password,
// nickname, head picture, push bindings and phone token), the verify codes it "sends" (sentCode
// gives them), the sessions, the groups and their members, the uploaded files and the feedback.
// The doorbells on an account, the system messages, the app's latest version and the leave-message
// wait time come from its setup calls. A refused call gets an HTTP error with {"code","msg"}: 401 no
// session or a wrong password, 403 a wrong code, 404 nothing of that name, 409 already registered.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoorbellCloudServer extends StandinServer {
    private static final List<String> DOWNLOADS = Arrays.asList("downAppUpdateFile", "downFile", "downloadVoiceFile");
    /** Paths answered without a session. */
    private static final List<String> PUBLIC = Arrays.asList("getPhoneSmsCode", "checkPhoneSmsCode", "phoneRigster",
            "login", "pwdReset", "getSystemMessagesList", "getSysteMsessageInfo", "getAppUpgradeAddress",
            "getPuGongYingUpdateInfo", "getDoorbellLeaveMessageWaitTime");

    private static class User {
        String userId, phone, nickname, password, head = "", phoneToken = "";
        final Map<String, String> push = new LinkedHashMap<>(); // push client id -> device id
        final List<String> doorbells = new ArrayList<>();
    }

    private static class Group {
        String id, name, owner;
        final Set<String> members = new LinkedHashSet<>();
    }

    private final Map<String, User> users = new HashMap<>(); // by phone and user id
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String[]> doorbells = new HashMap<>(); // device id -> model, version, password
    private final Map<String, List<String>> songs = new HashMap<>(); // device id -> songs
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>(); // user id, remarks
    private String appVersion = "", appFile = "", waitTime;
    private int counter = 1000;

    /** A doorbell on the account of this registered phone, as its installation puts it there (password empty). */
    public synchronized void addDoorbell(String phone, String deviceId, String model, String version, String... songList) {
        users.get(phone).doorbells.add(deviceId);
        doorbells.put(deviceId, new String[]{model, version, ""});
        songs.put(deviceId, Arrays.asList(songList));
    }

    public synchronized void addSystemMessage(String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("messageid", String.valueOf(++counter));
        message.addProperty("title", title);
        message.addProperty("content", content);
        messages.add(message);
    }

    /** The app's latest version name (a.b.c) and its package, which downAppUpdateFile gives. */
    public synchronized void setAppUpdate(String versionName, byte[] apk) {
        appVersion = versionName;
        appFile = "app-" + versionName;
        files.put(appFile, apk);
    }

    public synchronized void setLeaveMessageWaitTime(int seconds) {
        waitTime = String.valueOf(seconds);
    }

    @Override
    protected synchronized Reply answer(Request r) {
        if (DOWNLOADS.contains(r.path)) {
            byte[] file = files.get(r.get("fileurl"));
            return file == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "application/octet-stream", file);
        }
        User user = sessions.get(r.get("sessionid"));
        if (user == null && !PUBLIC.contains(r.path)) {
            return refuse(401, "not logged in");
        }
        JsonObject data = new JsonObject();
        switch (r.path) {
            case "getPhoneSmsCode":
                sendCode(r.get("fphonenumb"));
                break;
            case "checkPhoneSmsCode":
                if (!codeOk(r.get("fphonenumb"), r.get("fcode"))) {
                    return refuse(403, "wrong code");
                }
                break;
            case "phoneRigster": {
                String phone = r.get("fphone");
                if (users.containsKey(phone)) {
                    return refuse(409, "already registered");
                }
                if (!codeOk(phone, r.get("fcode"))) {
                    return refuse(403, "wrong code");
                }
                User u = new User();
                u.userId = String.valueOf(++counter);
                u.phone = phone;
                u.nickname = r.get("fnickname");
                u.password = r.get("fnewpassword");
                users.put(phone, u);
                users.put(u.userId, u);
                data = info(u);
                break;
            }
            case "login": {
                User u = users.get(r.get("fphone"));
                if (u == null) {
                    return refuse(404, "no such user");
                }
                if (!u.password.equals(r.get("fnewpassword"))) {
                    return refuse(401, "wrong password");
                }
                String session = String.valueOf(++counter);
                sessions.put(session, u);
                data = info(u);
                data.addProperty("sessionid", session);
                break;
            }
            case "pwdReset": {
                User u = users.get(r.get("fphone"));
                if (u == null) {
                    return refuse(404, "no such user");
                }
                if (!codeOk(u.phone, r.get("fcode"))) {
                    return refuse(403, "wrong code");
                }
                u.password = r.get("fnewpassword");
                break;
            }
            case "logout":
                sessions.remove(r.get("sessionid"));
                break;
            case "queryUserInfo":
                data = info(user);
                break;
            case "updateUserInfo":
                user.nickname = r.get("fname");
                break;
            case "pwdModify":
                if (!user.password.equals(r.get("flastpassword"))) {
                    return refuse(401, "wrong password");
                }
                user.password = r.get("fnewpassword");
                break;
            case "saveUserFeedback":
                feedback.add(new String[]{user.userId, r.get("fremarks")});
                break;
            case "uploadVoiceFile":
            case "uploadUserHead":
                for (byte[] file : r.files.values()) {
                    String name = r.path + "-" + (++counter);
                    files.put(name, file);
                    data.addProperty("fileurl", name);
                    if (r.path.equals("uploadUserHead")) {
                        user.head = name;
                    }
                }
                break;
            case "bindingPushToken":
                user.push.put(r.get("fclientid"), r.get("fdeviceid"));
                break;
            case "unbindALiPush":
                if (user.push.remove(r.get("name")) == null) {
                    return refuse(404, "no such push client");
                }
                break;
            case "uploadUserPhoneToken":
                user.phoneToken = r.get("token");
                data.addProperty("token", user.phoneToken);
                break;
            case "getMyDeviceList":
            case "getDeviceInfo": {
                List<String> ids = r.path.equals("getMyDeviceList") ? user.doorbells : Arrays.asList(r.get("userids").split(","));
                JsonArray list = new JsonArray();
                for (String id : ids) {
                    if (!user.doorbells.contains(id)) {
                        return refuse(404, "no such doorbell");
                    }
                    String[] d = doorbells.get(id);
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceid", id);
                    item.addProperty("devicemodel", d[0]);
                    item.addProperty("deviceversion", d[1]);
                    list.add(item);
                }
                data.add("list", list);
                break;
            }
            case "getDeviceSongList": {
                String id = r.get("deviceid");
                if (!user.doorbells.contains(id)) {
                    return refuse(404, "no such doorbell");
                }
                // pages of pagesize songs, the first page 1
                int size = Integer.parseInt(r.get("pagesize")), from = (Integer.parseInt(r.get("pageindex")) - 1) * size;
                JsonArray list = new JsonArray();
                songs.get(id).subList(Math.min(from, songs.get(id).size()), Math.min(from + size, songs.get(id).size())).forEach(list::add);
                data.addProperty("total", songs.get(id).size());
                data.add("list", list);
                break;
            }
            case "updateDeviceInfo": {
                String[] d = user.doorbells.contains(r.get("deviceid")) ? doorbells.get(r.get("deviceid")) : null;
                if (d == null) {
                    return refuse(404, "no such doorbell");
                }
                if (!d[2].equals(r.get("oldpwd"))) {
                    return refuse(401, "wrong password");
                }
                d[0] = r.get("devicemodel");
                d[1] = r.get("deviceversion");
                d[2] = r.get("newpwd");
                break;
            }
            case "unbindDevice":
                if (!user.doorbells.removeAll(Arrays.asList(r.get("userids").split(",")))) {
                    return refuse(404, "no such doorbell");
                }
                break;
            case "createGroup": {
                Group g = new Group();
                g.id = String.valueOf(++counter);
                g.name = r.get("groupname");
                g.owner = user.userId;
                g.members.add(user.userId);
                groups.put(g.id, g);
                data = group(g);
                break;
            }
            case "joinGroup":
            case "addGroupMember":
            case "updateGroupInfo": {
                Group g = groups.get(r.get("groupid"));
                if (g == null) {
                    return refuse(404, "no such group");
                }
                if (r.path.equals("joinGroup")) {
                    g.members.add(user.userId);
                    break;
                }
                if (!g.members.contains(user.userId)) {
                    return refuse(401, "not a member");
                }
                if (r.path.equals("updateGroupInfo")) {
                    g.name = r.get("groupname");
                    break;
                }
                for (String id : r.get("userids").split(",")) {
                    if (!users.containsKey(id)) {
                        return refuse(404, "no such user");
                    }
                    g.members.add(id);
                }
                break;
            }
            case "deleteGroupMember": {
                // from the groups the user owns
                boolean removed = false;
                for (Group g : groups.values()) {
                    removed |= g.owner.equals(user.userId) && g.members.removeAll(Arrays.asList(r.get("userids").split(",")));
                }
                if (!removed) {
                    return refuse(404, "no such member");
                }
                break;
            }
            case "getGroupInfo":
            case "getMyGroupList": {
                JsonArray list = new JsonArray();
                if (r.path.equals("getGroupInfo")) {
                    for (String id : r.get("groupids").split(",")) {
                        if (!groups.containsKey(id)) {
                            return refuse(404, "no such group");
                        }
                        list.add(group(groups.get(id)));
                    }
                } else {
                    groups.values().stream().filter(g -> g.members.contains(user.userId)).forEach(g -> list.add(group(g)));
                }
                data.add("list", list);
                break;
            }
            case "getSystemMessagesList": {
                JsonArray list = new JsonArray();
                for (JsonObject m : messages) {
                    JsonObject item = new JsonObject();
                    item.add("messageid", m.get("messageid"));
                    item.add("title", m.get("title"));
                    list.add(item);
                }
                data.add("list", list);
                break;
            }
            case "getSysteMsessageInfo":
                for (JsonObject m : messages) {
                    if (m.get("messageid").getAsString().equals(r.get("messageid"))) {
                        data = m;
                    }
                }
                if (data.size() == 0) {
                    return refuse(404, "no such message");
                }
                break;
            case "getAppUpgradeAddress":
            case "getPuGongYingUpdateInfo": {
                boolean newer = newer(appVersion, r.get("versionname"));
                data.addProperty("update", newer ? 1 : 0);
                data.addProperty("versionname", newer ? appVersion : r.get("versionname"));
                data.addProperty("fileurl", newer ? appFile : "");
                break;
            }
            case "getDoorbellLeaveMessageWaitTime":
                if (waitTime != null) {
                    data.addProperty("waittime", waitTime);
                }
                break;
            default:
                return new Reply(404, "text/plain", new byte[0]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return Reply.json(200, o);
    }

    private static JsonObject info(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("userid", u.userId);
        data.addProperty("fphone", u.phone);
        data.addProperty("fnickname", u.nickname);
        data.addProperty("fheadurl", u.head);
        data.addProperty("token", u.phoneToken);
        JsonArray push = new JsonArray();
        u.push.keySet().forEach(push::add);
        data.add("pushclients", push);
        return data;
    }

    private static JsonObject group(Group g) {
        JsonObject data = new JsonObject();
        data.addProperty("groupid", g.id);
        data.addProperty("groupname", g.name);
        data.addProperty("owner", g.owner);
        JsonArray members = new JsonArray();
        g.members.forEach(members::add);
        data.add("members", members);
        return data;
    }

    /** Whether version a.b.c is above the other, part by part (a missing part is 0). */
    private static boolean newer(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static Reply refuse(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("msg", message);
        return Reply.json(status, o);
    }
}
