// Stand-in for the account, device and value-added cloud that com.cydara.http.HttpMethods calls
// (the real one commands devices and can't be had here). Point the client at it with
// HttpSender.getInstance().setMode(HttpMode.DEBUG, server.url()). It answers each HttpService path
// with a reply of the shape its entity class parses, built from the request; it keeps in memory the
// sessions, the passwords set, the devices each user syncs, the invitations and the guests. Nothing is paid for: the
// value-added calls find no cloud record and no permission.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountCloudServer extends StandinServer {
    /** Request not from the app the server was made for (the client treats it as a failed server). */
    public static final String APP_REFUSED = "1001";
    /** No live session for the request's UserID/SessionID (or Token). */
    public static final String NOT_LOGGED_IN = "23";
    /** The invitation, device or guest named doesn't exist. */
    public static final String UNKNOWN = "2";
    /** The password (as the client hashes it) is not the account's. */
    public static final String WRONG_PASSWORD = "3";

    private static final List<String> PUBLIC = Arrays.asList("login", "ThirdLogin", "register", "sendEmail",
            "getPhoneCode", "verifyPhoneCode", "getCheckPhoneVKey", "resetPwd", "getAccountExist", "getAccountByPhoneNO",
            "getCountryCodeList", "getLogoStartInfo", "appUpdate", "getDeviceVersionUpdateInfo", "addFeedback",
            "uploadImage", "uploadLocation");
    private static final List<String> VALUE_ADDED = Arrays.asList("bindALiPush", "unBindALiPush", "clearCloudMsgList",
            "loadCloudMsgList", "getCloudMsgDetail", "removeCloudMsgById", "getPlaybackDownloadUrl", "noteMonitorEvent",
            "getPlaybackList", "getPermission", "queryAllDeviceVasPermission");

    private static class Session {
        int userId;
        String account;
        int sessionId, code1, code2;

        String vasToken() {
            return String.format("%08x%08x%08x%08x", userId, sessionId, code1, code2);
        }
    }

    private static class Device {
        String[] fields; // ModifyTime, DeviceInfoVersion, GroupID, DeviceID, Permission, SecretKey, RemarkName
        String guestKey = "";
        int changed;
        final Map<String, String> guests = new LinkedHashMap<>(); // guest user id -> permission
    }

    private final String appId, appToken;
    private final Map<String, Integer> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, String[]> accountInfo = new HashMap<>(); // Email, CountryCode, PhoneNO
    private final Map<Integer, String> passwords = new HashMap<>(); // as sent (MD5); none set: any is taken
    private final Map<Integer, TreeMap<String, Device>> devices = new HashMap<>();
    private final Map<String, String[]> invites = new HashMap<>(); // owner id, DeviceID, Permission
    private int counter = 1000;

    /** Serves the app registered with this app id and token (HttpRegistrant.init). */
    public AccountCloudServer(String appId, String appToken) {
        this.appId = appId;
        this.appToken = appToken;
    }

    @Override
    protected synchronized Reply answer(Request r) {
        String path = r.path;
        if (!appId.equals(r.get("AppID")) || !appToken.equals(r.get("AppToken"))) {
            return reply(APP_REFUSED);
        }
        Session session = sessions.get(r.get("SessionID"));
        if (session != null && !String.valueOf(session.userId).equals(r.get("UserID"))) {
            session = null;
        }
        if (VALUE_ADDED.contains(path)) {
            return valueAdded(path, r, session != null && session.vasToken().equals(r.get("Token")));
        }
        if (session == null && !PUBLIC.contains(path)) {
            return reply(NOT_LOGGED_IN);
        }
        JsonObject o = ok();
        switch (path) {
            case "login":
            case "ThirdLogin": {
                boolean third = path.equals("ThirdLogin");
                Session s = new Session();
                s.account = third ? "third:" + r.get("UnionID") : r.get("User");
                s.userId = userId(s.account);
                if (!third && passwords.containsKey(s.userId) && !passwords.get(s.userId).equals(r.get("Pwd"))) {
                    return reply(WRONG_PASSWORD);
                }
                s.sessionId = ++counter;
                s.code1 = s.account.hashCode();
                s.code2 = s.sessionId * 31 + s.userId;
                sessions.put(String.valueOf(s.sessionId), s);
                if (!accountInfo.containsKey(s.userId)) {
                    boolean email = s.account.contains("@");
                    accountInfo.put(s.userId, new String[]{email ? s.account : "", "", email || third ? "" : s.account});
                }
                o.addProperty("UserID", String.valueOf(s.userId));
                o.addProperty("SessionID", String.valueOf(s.sessionId));
                o.addProperty("P2PVerifyCode1", String.valueOf(s.code1));
                o.addProperty("P2PVerifyCode2", String.valueOf(s.code2));
                if (third) {
                    o.addProperty("AutoAllotID", String.valueOf(s.userId));
                    o.addProperty("Reserve", 0);
                }
                return Reply.json(200, o);
            }
            case "register": {
                String account = r.get("Email").isEmpty() ? r.get("PhoneNO") : r.get("Email");
                accountInfo.put(userId(account), new String[]{r.get("Email"), r.get("CountryCode"), r.get("PhoneNO")});
                passwords.put(userId(account), r.get("Password"));
                return Reply.json(200, o);
            }
            case "exit_application":
                sessions.remove(r.get("SessionID"));
                return Reply.json(200, o);
            case "getAccountByPhoneNO": {
                int id = userId(r.get("PhoneNO"));
                o.addProperty("ID", String.valueOf(id));
                o.addProperty("VKey", String.format("%08x", (id + r.get("PhoneNO")).hashCode()));
                o.addProperty("PhoneNo", r.get("PhoneNO"));
                o.addProperty("CountryCode", r.get("CountryCode"));
                return Reply.json(200, o);
            }
            case "getCheckPhoneVKey":
                o.addProperty("ID", r.get("CellID"));
                o.addProperty("VKey", r.get("VKey"));
                return Reply.json(200, o);
            case "getAccountInfo": {
                String[] info = accountInfo.get(session.userId);
                o.addProperty("Email", info[0]);
                o.addProperty("CountryCode", info[1]);
                o.addProperty("PhoneNO", info[2]);
                return Reply.json(200, o);
            }
            case "setAccountInfo": {
                String[] info = accountInfo.get(session.userId);
                String[] given = {r.get("Email"), r.get("CountryCode"), r.get("PhoneNO")};
                for (int i = 0; i < 3; i++) {
                    if (!given[i].isEmpty()) {
                        info[i] = given[i];
                    }
                }
                return Reply.json(200, o);
            }
            case "addDevice":
            case "modifyDevice":
            case "deviceBindMaster": {
                Device d = put(session.userId, new String[]{r.get("ModifyTime"), r.get("DeviceInfoVersion"), r.get("GroupID"),
                        r.get("DeviceID"), r.get("Permission"), r.get("SecretKey"), r.get("RemarkName")});
                if (path.equals("deviceBindMaster")) {
                    d.guestKey = r.get("GuestKey");
                }
                return Reply.json(200, o);
            }
            case "deleteDevice":
            case "deleteMasterInfo":
                devices(session.userId).remove(r.get("DeviceID"));
                counter++;
                return Reply.json(200, o);
            case "upgradeDeviceInfo":
                for (String row : r.get("DeviceInfo").split(",")) {
                    String[] f = row.split("\\|", -1);
                    if (f.length < 8) {
                        continue;
                    }
                    if (f[0].equals("2")) {
                        devices(session.userId).remove(f[4]);
                        counter++;
                    } else {
                        put(session.userId, Arrays.copyOfRange(f, 1, 8));
                    }
                }
                return Reply.json(200, o);
            case "loadDeviceInfo":
            case "getDeviceList":
                return Reply.json(200, deviceList(o, devices(session.userId), r));
            case "lockDeviceBindMaster":
            case "getDevicePwd": {
                Device d = devices(session.userId).get(r.get("DeviceID"));
                if (d == null) {
                    return reply(UNKNOWN);
                }
                o.addProperty("DeviceID", d.fields[3]);
                o.addProperty("GuestKey", d.guestKey);
                o.addProperty("SecretKey", d.fields[5]);
                return Reply.json(200, o);
            }
            case "getInviteCode": {
                if (!devices(session.userId).containsKey(r.get("DeviceID"))) {
                    return reply(UNKNOWN);
                }
                String code = String.format("%08X", ++counter * 7919);
                invites.put(code, new String[]{String.valueOf(session.userId), r.get("DeviceID"), r.get("Permission")});
                o.addProperty("ShareLink", url() + "share?InviteCode=" + code);
                o.addProperty("InviteCode", code);
                o.addProperty("SharerName", session.account);
                return Reply.json(200, o);
            }
            case "getSharedDeviceInfo": {
                String[] invite = invites.get(r.get("InviteCode"));
                Device d = invite == null ? null : devices(Integer.parseInt(invite[0])).get(invite[1]);
                if (d == null) {
                    return reply(UNKNOWN);
                }
                d.guests.put(String.valueOf(session.userId), invite[2]);
                o.addProperty("DeviceID", invite[1]);
                o.addProperty("GuestKey", d.guestKey);
                o.addProperty("SharerID", invite[0]);
                o.addProperty("SharerName", account(Integer.parseInt(invite[0])));
                o.addProperty("DeviceRemarkName", d.fields[6]);
                o.addProperty("Permission", invite[2]);
                return Reply.json(200, o);
            }
            case "getGuestList": {
                Device d = devices(session.userId).get(r.get("DeviceID"));
                if (d == null) {
                    return reply(UNKNOWN);
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> guest : d.guests.entrySet()) {
                    JsonObject g = new JsonObject();
                    g.addProperty("Name", account(Integer.parseInt(guest.getKey())));
                    g.addProperty("ImageID", "");
                    g.addProperty("GuestID", guest.getKey());
                    g.addProperty("Permission", guest.getValue());
                    g.addProperty("CreateTime", "");
                    g.addProperty("ImageURL", "");
                    list.add(g);
                }
                o.addProperty("GuestCount", String.valueOf(list.size()));
                o.addProperty("GuestMax", "10");
                o.addProperty("CanShareCount", Math.max(10 - list.size(), 0));
                o.add("GuestList", list);
                return Reply.json(200, o);
            }
            case "deleteGuestInfo":
            case "ModifyVisitorPermission": {
                Device d = devices(session.userId).get(r.get("DeviceID"));
                String guest = r.get("GuestID");
                if (d == null || !d.guests.containsKey(guest)) {
                    return reply(UNKNOWN);
                }
                if (path.equals("deleteGuestInfo")) {
                    d.guests.remove(guest);
                } else {
                    d.guests.put(guest, r.get("Permission"));
                }
                return Reply.json(200, o);
            }
            case "appUpdate":
                // The running version is the latest one.
                o.addProperty("UpdateFlag", 0);
                o.addProperty("VersionNO", Integer.parseInt(r.get("AppVersion").isEmpty() ? "0" : r.get("AppVersion")));
                o.addProperty("URL", "");
                o.add("UpgInfo", new JsonArray());
                return Reply.json(200, o);
            case "getDeviceVersionUpdateInfo": {
                // Every version asked about is the latest one.
                JsonArray versions = new JsonArray();
                for (String version : r.get("CodeID").split("\\|")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("Version", version);
                    v.addProperty("UpgradeInfo", "");
                    versions.add(v);
                }
                o.addProperty("VersionNOCount", String.valueOf(versions.size()));
                o.add("VersionInfo", versions);
                return Reply.json(200, o);
            }
            case "addFeedback":
                o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("msg", "ok");
                return Reply.json(200, o);
            case "uploadImage": {
                JsonArray queue = new JsonArray();
                for (byte[] file : r.files.values()) {
                    JsonObject q = new JsonObject();
                    q.addProperty("subcode", 0);
                    q.addProperty("submsg", "ok");
                    q.addProperty("furl", url() + "images/" + String.format("%08x", Arrays.hashCode(file)) + ".jpg");
                    queue.add(q);
                }
                o = new JsonObject();
                o.addProperty("totalcount", String.valueOf(queue.size()));
                o.addProperty("code", 0);
                o.addProperty("msg", "ok");
                o.add("queuelist", queue);
                return Reply.json(200, o);
            }
            case "modifyLoginPassword":
                if (passwords.containsKey(session.userId) && !passwords.get(session.userId).equals(r.get("OldPassword"))) {
                    return reply(WRONG_PASSWORD);
                }
                // fall through: the new password is set
            case "initPassword":
                passwords.put(session.userId, r.get("NewPassword"));
                return Reply.json(200, o);
            case "getAlarmRecordList": case "getAlarmMessage": case "getCountryCodeList": case "sendEmail":
            case "getPhoneCode": case "getLogoStartInfo": case "getSystemMessage": case "getSystemMessageByMsgId":
            case "getAccountExist": case "resetPwd": case "verifyPhoneCode": case "modifyNikeName": case "setBindDeviceAccount": case "getBindDeviceAccountList":
            case "getMallUrl": case "deleteBindDeviceAccount": case "setStoreId": case "uploadLocation":
                return Reply.json(200, o);
            default:
                return new Reply(404, "text/plain", new byte[0]);
        }
    }

    /** The value-added service: nothing is paid for, so there is no record, playback or permission. */
    private Reply valueAdded(String path, Request r, boolean tokenOk) {
        if (!tokenOk) {
            return reply(NOT_LOGGED_IN);
        }
        JsonObject o = ok();
        switch (path) {
            case "loadCloudMsgList":
            case "getPlaybackList":
                o.add("data", new JsonArray());
                break;
            case "getPlaybackDownloadUrl":
                o.addProperty("data", "");
                break;
            case "getPermission": {
                JsonObject p = new JsonObject();
                p.addProperty("status", "0");
                p.addProperty("orderid", "");
                o.add("data", p);
                break;
            }
            case "queryAllDeviceVasPermission": {
                JsonArray packages = new JsonArray();
                for (String id : r.get("DeviceList").split("[,|]")) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    JsonObject p = new JsonObject();
                    p.addProperty("device_id", id);
                    for (String service : new String[]{"p_storage", "p_alert", "p_live", "p_tel"}) {
                        p.addProperty(service, "0");
                    }
                    packages.add(p);
                }
                JsonObject data = new JsonObject();
                data.addProperty("fcouponid", "");
                data.add("devices_packages", packages);
                o.add("data", data);
                break;
            }
            default:
                break;
        }
        return Reply.json(200, o);
    }

    private JsonObject deviceList(JsonObject o, TreeMap<String, Device> all, Request r) {
        int count = r.get("RequestCount").isEmpty() ? 0 : Integer.parseInt(r.get("RequestCount"));
        int since = r.get("MyUpgradeFlag").isEmpty() ? 0 : Integer.parseInt(r.get("MyUpgradeFlag"));
        String pre = r.get("PreDeviceID");
        List<String> rows = new ArrayList<>(), changed = new ArrayList<>();
        int after = 0;
        for (Device d : all.values()) {
            if (d.changed > since) {
                changed.add(d.fields[3]);
            }
            if (!pre.isEmpty() && d.fields[3].compareTo(pre) <= 0) {
                continue;
            }
            after++;
            if (count <= 0 || rows.size() < count) {
                String[] f = d.fields.clone();
                f[6] = URLEncoder.encode(f[6], StandardCharsets.UTF_8);
                rows.add(String.join("|", f) + "|1");
            }
        }
        o.addProperty("LastUpgradeFlag", String.valueOf(counter));
        o.addProperty("AllDeviceCount", String.valueOf(all.size()));
        o.addProperty("ResponeCount", String.valueOf(rows.size()));
        o.addProperty("SurplusCount", after - rows.size());
        o.addProperty("DeviceInfo", String.join(",", rows));
        o.addProperty("UpgCheckList", String.join("|", changed));
        return o;
    }

    private Device put(int userId, String[] fields) {
        Device d = devices(userId).get(fields[3]);
        if (d == null) {
            d = new Device();
            devices(userId).put(fields[3], d);
        }
        d.fields = fields;
        d.changed = ++counter;
        return d;
    }

    private TreeMap<String, Device> devices(int userId) {
        return devices.computeIfAbsent(userId, k -> new TreeMap<>());
    }

    /** A numeric account is its own id (as the client sends it), any other gets the next free one. */
    private int userId(String account) {
        try {
            return Integer.parseInt(account);
        } catch (NumberFormatException e) {
            return accounts.computeIfAbsent(account, k -> ++counter);
        }
    }

    private String account(int userId) {
        for (Session s : sessions.values()) {
            if (s.userId == userId) {
                return s.account;
            }
        }
        return String.valueOf(userId);
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "0");
        return o;
    }

    private static Reply reply(String errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", errorCode);
        return Reply.json(200, o);
    }
}
