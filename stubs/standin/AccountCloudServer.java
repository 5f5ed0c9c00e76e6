// Stand-in for the account, device and value-added cloud that com.cydara.http.HttpMethods calls
// (the real one commands devices and can't be had here). Point the client at it with
// HttpSender.getInstance().setMode(HttpMode.DEBUG, server.url()). It answers each HttpService path
// with a reply of the shape its entity class parses, built from what it keeps in memory: the
// accounts (passwords, contact details, nickname, store id), the sessions, the verify codes it
// "sends" (sentCode gives them), the devices each user syncs, the invitations and guests, the
// accounts bound to a phone, the locations and feedback received. What only a device or the
// operator puts there (alarms, system messages, country codes, start logos, the mall address, app
// and firmware versions) is set by its setup calls; without them those calls answer empty or "no
// update". Nothing is paid for: the value-added calls find no cloud record and no permission.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import okio.ByteString;

public class AccountCloudServer extends StandinServer {
    /** Request not from the app the server was made for (the client treats it as a failed server). */
    public static final String APP_REFUSED = "1001";
    /** No live session for the request's UserID/SessionID (or Token). */
    public static final String NOT_LOGGED_IN = "23";
    /** The account, invitation, device, guest, bound account or message named doesn't exist. */
    public static final String UNKNOWN = "2";
    /** The password (as the client hashes it) is not the account's, or the new one and its confirmation differ. */
    public static final String WRONG_PASSWORD = "3";
    /** The verify code is not the last one sent to that phone, or no code was checked before a reset. */
    public static final String WRONG_CODE = "4";
    /** The e-mail address or phone number already has an account. */
    public static final String EXISTS = "5";

    private static final List<String> PUBLIC = Arrays.asList("login", "ThirdLogin", "register", "sendEmail",
            "getPhoneCode", "verifyPhoneCode", "getCheckPhoneVKey", "resetPwd", "getAccountExist", "getAccountByPhoneNO",
            "getCountryCodeList", "getLogoStartInfo", "appUpdate", "getDeviceVersionUpdateInfo", "addFeedback",
            "uploadImage", "uploadLocation");
    private static final List<String> VALUE_ADDED = Arrays.asList("bindALiPush", "unBindALiPush", "clearCloudMsgList",
            "loadCloudMsgList", "getCloudMsgDetail", "removeCloudMsgById", "getPlaybackDownloadUrl", "noteMonitorEvent",
            "getPlaybackList", "getPermission", "queryAllDeviceVasPermission");

    private static class Account {
        int id;
        String name, email, countryCode, phone, password, vKey, nickName = "", storeId = "";

        /** The name others see: the nickname, or the name the account was made with. */
        String shown() {
            return nickName.isEmpty() ? name : nickName;
        }
    }

    private static class Session {
        Account account;
        int sessionId, code1, code2;

        String vasToken() {
            return String.format("%08x%08x%08x%08x", account.id, sessionId, code1, code2);
        }
    }

    private static class Device {
        String[] fields; // ModifyTime, DeviceInfoVersion, GroupID, DeviceID, Permission, SecretKey, RemarkName
        String guestKey = "";
        int changed;
        final Map<String, String> guests = new LinkedHashMap<>(); // guest user id -> permission
    }

    private final String appId, appToken;
    private final Map<String, Account> accounts = new HashMap<>(); // by user id, e-mail, phone and third-party id
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<String> checked = new HashSet<>(); // phones whose code was checked, for one reset
    private final Map<Integer, TreeMap<String, Device>> devices = new HashMap<>();
    private final Map<String, String[]> invites = new HashMap<>(); // owner id, DeviceID, Permission
    private final Map<String, Map<String, String[]>> bound = new HashMap<>(); // phone -> bound phone -> country code, remark
    private final List<String> locations = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<JsonObject> alarms = new ArrayList<>(), systemMessages = new ArrayList<>();
    private final List<String> countryCodes = new ArrayList<>();
    private final Map<String, String> logos = new HashMap<>();
    private final TreeMap<Integer, String> firmware = new TreeMap<>(); // version -> upgrade notes
    private String mallUrl = "", appUrl = "";
    private int appVersion;
    private String[] appNotes = {};
    private int counter = 1000;

    /** Serves the app registered with this app id and token (HttpRegistrant.init). */
    public AccountCloudServer(String appId, String appToken) {
        this.appId = appId;
        this.appToken = appToken;
    }

    /** An alarm of this device, as the device reports it: listed to the accounts that have the device. */
    public synchronized void addAlarm(String deviceId, String message) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("AlarmID", ++counter);
        alarm.addProperty("DeviceID", deviceId);
        alarm.addProperty("Message", message);
        alarm.addProperty("Time", System.currentTimeMillis() / 1000);
        alarms.add(alarm);
    }

    /** A system message of this seller, as the operator posts it. */
    public synchronized void addSystemMessage(String sellerId, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("MsgID", ++counter);
        message.addProperty("SellerID", sellerId);
        message.addProperty("Title", title);
        message.addProperty("Content", content);
        systemMessages.add(message);
    }

    public synchronized void setCountryCodes(String... codes) {
        countryCodes.clear();
        countryCodes.addAll(Arrays.asList(codes));
    }

    public synchronized void setLogoStartInfo(String sellerId, String imageUrl) {
        logos.put(sellerId, imageUrl);
    }

    public synchronized void setMallUrl(String url) {
        mallUrl = url;
    }

    /** The app's latest version (packed a.b.c.d, one byte a part, as the client sends its own), its package and notes. */
    public synchronized void setAppUpdate(int versionNO, String url, String... notes) {
        appVersion = versionNO;
        appUrl = url;
        appNotes = notes;
    }

    /** A released firmware (packed like the app's version); it updates the versions with the same first part. */
    public synchronized void addFirmware(int versionNO, String upgradeInfo) {
        firmware.put(versionNO, upgradeInfo);
    }

    @Override
    protected synchronized Reply answer(Request r) {
        String path = r.path;
        if (!appId.equals(r.get("AppID")) || !appToken.equals(r.get("AppToken"))) {
            return reply(APP_REFUSED);
        }
        Session session = sessions.get(r.get("SessionID"));
        if (session != null && !String.valueOf(session.account.id).equals(r.get("UserID"))) {
            session = null;
        }
        if (VALUE_ADDED.contains(path)) {
            return valueAdded(path, r, session != null && session.vasToken().equals(r.get("Token")));
        }
        if (session == null && !PUBLIC.contains(path)) {
            return reply(NOT_LOGGED_IN);
        }
        Account account = session == null ? null : session.account;
        int userId = session == null ? 0 : account.id;
        JsonObject o = ok();
        switch (path) {
            case "login": {
                Account a = find(r.get("User"));
                if (a == null) {
                    return reply(UNKNOWN);
                }
                if (!a.password.equals(r.get("Pwd"))) {
                    return reply(WRONG_PASSWORD);
                }
                return login(a, o, false);
            }
            case "ThirdLogin": {
                String id = "third:" + r.get("UnionID");
                if (!md5(r.get("UnionID") + r.get("ThirdType") + r.get("UnionID")).equals(r.get("Sign"))) {
                    return reply(WRONG_PASSWORD);
                }
                return login(accounts.containsKey(id) ? accounts.get(id) : add(id, "", "", "", ""), o, true);
            }
            case "register": {
                String email = r.get("Email"), phone = r.get("PhoneNO");
                if (find(email.isEmpty() ? phone : email) != null) {
                    return reply(EXISTS);
                }
                if (!r.get("Password").equals(r.get("RePassword"))) {
                    return reply(WRONG_PASSWORD);
                }
                if (email.isEmpty() && !codeOk(phone, r.get("PhoneVerifyCode"))) {
                    return reply(WRONG_CODE);
                }
                add(email.isEmpty() ? phone : email, email, r.get("CountryCode"), phone, r.get("Password"));
                return Reply.json(200, o);
            }
            case "exit_application":
                sessions.remove(r.get("SessionID"));
                return Reply.json(200, o);
            case "sendEmail":
            case "getPhoneCode": {
                String to = path.equals("sendEmail") ? r.get("Email") : r.get("PhoneNO");
                if (path.equals("sendEmail") && !accounts.containsKey(to)) {
                    return reply(UNKNOWN);
                }
                sendCode(to);
                return Reply.json(200, o);
            }
            case "verifyPhoneCode":
                if (!codeOk(r.get("PhoneNO"), r.get("VerifyCode"))) {
                    return reply(WRONG_CODE);
                }
                checked.add(r.get("PhoneNO"));
                return Reply.json(200, o);
            case "getAccountExist":
                return find(r.get("Account")) == null ? reply(UNKNOWN) : Reply.json(200, o);
            case "getAccountByPhoneNO": {
                Account a = accounts.get(r.get("PhoneNO"));
                if (a == null || !a.phone.equals(r.get("PhoneNO"))) {
                    return reply(UNKNOWN);
                }
                o.addProperty("ID", String.valueOf(a.id));
                o.addProperty("VKey", a.vKey);
                o.addProperty("PhoneNo", a.phone);
                o.addProperty("CountryCode", a.countryCode);
                return Reply.json(200, o);
            }
            case "getCheckPhoneVKey": {
                Account a = accounts.get(r.get("CellID"));
                if (a == null || !a.vKey.equals(r.get("VKey")) || !a.phone.equals(r.get("Phone"))) {
                    return reply(UNKNOWN);
                }
                if (!codeOk(a.phone, r.get("VerifyCode"))) {
                    return reply(WRONG_CODE);
                }
                checked.add(a.phone);
                o.addProperty("ID", String.valueOf(a.id));
                o.addProperty("VKey", a.vKey);
                return Reply.json(200, o);
            }
            case "resetPwd": {
                // the new password comes as typed: it is kept as the client sends it to login (MD5)
                Account a = accounts.get(r.get("CellID"));
                if (a == null || !a.phone.equals(r.get("Phone"))) {
                    return reply(UNKNOWN);
                }
                if (!r.get("NewPassWord").equals(r.get("ConfirmPassword"))) {
                    return reply(WRONG_PASSWORD);
                }
                if (!checked.remove(a.phone)) {
                    return reply(WRONG_CODE);
                }
                a.password = md5(r.get("NewPassWord"));
                return Reply.json(200, o);
            }
            case "getAccountInfo":
                o.addProperty("Email", account.email);
                o.addProperty("CountryCode", account.countryCode);
                o.addProperty("PhoneNO", account.phone);
                o.addProperty("NickName", account.nickName);
                o.addProperty("StoreID", account.storeId);
                return Reply.json(200, o);
            case "setAccountInfo": {
                String email = r.get("Email"), phone = r.get("PhoneNO");
                if (!account.password.equals(r.get("Password"))) {
                    return reply(WRONG_PASSWORD);
                }
                if (!phone.isEmpty() && !phone.equals(account.phone) && !codeOk(phone, r.get("PhoneVerifyCode"))) {
                    return reply(WRONG_CODE);
                }
                if (!email.isEmpty()) {
                    accounts.remove(account.email);
                    account.email = email;
                    accounts.put(email, account);
                }
                if (!phone.isEmpty()) {
                    accounts.remove(account.phone);
                    account.phone = phone;
                    accounts.put(phone, account);
                }
                if (!r.get("CountryCode").isEmpty()) {
                    account.countryCode = r.get("CountryCode");
                }
                return Reply.json(200, o);
            }
            case "modifyNikeName":
                account.nickName = r.get("NickName");
                return Reply.json(200, o);
            case "setStoreId":
                account.storeId = r.get("StoreID");
                return Reply.json(200, o);
            case "addDevice":
            case "modifyDevice":
            case "deviceBindMaster": {
                Device d = put(userId, new String[]{r.get("ModifyTime"), r.get("DeviceInfoVersion"), r.get("GroupID"),
                        r.get("DeviceID"), r.get("Permission"), r.get("SecretKey"), r.get("RemarkName")});
                if (path.equals("deviceBindMaster")) {
                    d.guestKey = r.get("GuestKey");
                }
                return Reply.json(200, o);
            }
            case "deleteDevice":
            case "deleteMasterInfo":
                devices(userId).remove(r.get("DeviceID"));
                counter++;
                return Reply.json(200, o);
            case "upgradeDeviceInfo":
                for (String row : r.get("DeviceInfo").split(",")) {
                    String[] f = row.split("\\|", -1);
                    if (f.length < 8) {
                        continue;
                    }
                    if (f[0].equals("2")) {
                        devices(userId).remove(f[4]);
                        counter++;
                    } else {
                        put(userId, Arrays.copyOfRange(f, 1, 8));
                    }
                }
                return Reply.json(200, o);
            case "loadDeviceInfo":
            case "getDeviceList":
                return Reply.json(200, deviceList(o, devices(userId), r));
            case "lockDeviceBindMaster":
            case "getDevicePwd": {
                Device d = devices(userId).get(r.get("DeviceID"));
                if (d == null) {
                    return reply(UNKNOWN);
                }
                o.addProperty("DeviceID", d.fields[3]);
                o.addProperty("GuestKey", d.guestKey);
                o.addProperty("SecretKey", d.fields[5]);
                return Reply.json(200, o);
            }
            case "getInviteCode": {
                if (!devices(userId).containsKey(r.get("DeviceID"))) {
                    return reply(UNKNOWN);
                }
                String code = String.format("%08X", ++counter * 7919);
                invites.put(code, new String[]{String.valueOf(userId), r.get("DeviceID"), r.get("Permission")});
                o.addProperty("ShareLink", url() + "share?InviteCode=" + code);
                o.addProperty("InviteCode", code);
                o.addProperty("SharerName", account.shown());
                return Reply.json(200, o);
            }
            case "getSharedDeviceInfo": {
                String[] invite = invites.get(r.get("InviteCode"));
                Device d = invite == null ? null : devices(Integer.parseInt(invite[0])).get(invite[1]);
                if (d == null) {
                    return reply(UNKNOWN);
                }
                d.guests.put(String.valueOf(userId), invite[2]);
                o.addProperty("DeviceID", invite[1]);
                o.addProperty("GuestKey", d.guestKey);
                o.addProperty("SharerID", invite[0]);
                o.addProperty("SharerName", accounts.get(invite[0]).shown());
                o.addProperty("DeviceRemarkName", d.fields[6]);
                o.addProperty("Permission", invite[2]);
                return Reply.json(200, o);
            }
            case "getGuestList": {
                Device d = devices(userId).get(r.get("DeviceID"));
                if (d == null) {
                    return reply(UNKNOWN);
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> guest : d.guests.entrySet()) {
                    JsonObject g = new JsonObject();
                    g.addProperty("Name", accounts.get(guest.getKey()).shown());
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
                Device d = devices(userId).get(r.get("DeviceID"));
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
            case "setBindDeviceAccount":
                bound.computeIfAbsent(r.get("PhoneNO"), k -> new LinkedHashMap<>())
                        .put(r.get("BindPhoneNo"), new String[]{r.get("BindCountryCode"), r.get("RemarkName")});
                return Reply.json(200, o);
            case "getBindDeviceAccountList": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String[]> b : bound.getOrDefault(r.get("PhoneNO"), new HashMap<>()).entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("CountryCode", b.getValue()[0]);
                    item.addProperty("PhoneNO", b.getKey());
                    item.addProperty("RemarkName", b.getValue()[1]);
                    list.add(item);
                }
                o.add("BindAccountList", list);
                return Reply.json(200, o);
            }
            case "deleteBindDeviceAccount":
                if (bound.getOrDefault(r.get("PhoneNO"), new HashMap<>()).remove(r.get("BindPhoneNo")) == null) {
                    return reply(UNKNOWN);
                }
                return Reply.json(200, o);
            case "getAlarmRecordList":
            case "getAlarmMessage": {
                List<JsonObject> mine = alarms.stream()
                        .filter(a -> devices(userId).containsKey(a.get("DeviceID").getAsString())).collect(Collectors.toList());
                return Reply.json(200, page(o, mine, "AlarmID",
                        r.get(path.equals("getAlarmMessage") ? "Option" : "PageIndex"), r.get("PageSize")));
            }
            case "getSystemMessage":
            case "getSystemMessageByMsgId": {
                List<JsonObject> seller = systemMessages.stream()
                        .filter(m -> m.get("SellerID").getAsString().equals(r.get("SellerID"))).collect(Collectors.toList());
                if (path.equals("getSystemMessage")) {
                    return Reply.json(200, page(o, seller, "MsgID", r.get("Option"), r.get("PageSize")));
                }
                for (JsonObject m : seller) {
                    if (m.get("MsgID").getAsString().equals(r.get("MsgIndex"))) {
                        o.add("Message", m);
                        return Reply.json(200, o);
                    }
                }
                return reply(UNKNOWN);
            }
            case "getCountryCodeList": {
                JsonArray list = new JsonArray();
                countryCodes.forEach(list::add);
                o.add("CountryCodeList", list);
                return Reply.json(200, o);
            }
            case "getLogoStartInfo":
                o.addProperty("ImageURL", logos.getOrDefault(r.get("SellerID"), ""));
                return Reply.json(200, o);
            case "getMallUrl":
                o.addProperty("MallUrl", mallUrl);
                return Reply.json(200, o);
            case "appUpdate": {
                int running = number(r.get("AppVersion"));
                boolean newer = appVersion > running;
                JsonArray notes = new JsonArray();
                for (int i = 0; newer && i < appNotes.length; i++) {
                    JsonObject note = new JsonObject();
                    note.addProperty("NO", String.valueOf(i + 1));
                    note.addProperty("Content", appNotes[i]);
                    notes.add(note);
                }
                o.addProperty("UpdateFlag", newer ? 1 : 0);
                o.addProperty("VersionNO", newer ? appVersion : running);
                o.addProperty("URL", newer ? appUrl : "");
                o.add("UpgInfo", notes);
                return Reply.json(200, o);
            }
            case "getDeviceVersionUpdateInfo": {
                // each version asked about gets the newest firmware of its line (first part), or itself
                JsonArray versions = new JsonArray();
                for (String asked : r.get("CodeID").split("\\|")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("Version", asked);
                    v.addProperty("UpgradeInfo", "");
                    for (Map.Entry<Integer, String> f : firmware.entrySet()) {
                        if (f.getKey() >>> 24 == number(asked) >>> 24 && f.getKey() > number(asked)) {
                            v.addProperty("Version", String.valueOf(f.getKey()));
                            v.addProperty("UpgradeInfo", f.getValue());
                        }
                    }
                    versions.add(v);
                }
                o.addProperty("VersionNOCount", String.valueOf(versions.size()));
                o.add("VersionInfo", versions);
                return Reply.json(200, o);
            }
            case "addFeedback":
                feedback.add(new LinkedHashMap<>(r.params));
                o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("msg", "ok");
                return Reply.json(200, o);
            case "uploadLocation":
                locations.add(r.get("PositionInfo"));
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
                if (!account.password.equals(r.get("OldPassword")) || !r.get("NewPassword").equals(r.get("ConfirmPassword"))) {
                    return reply(WRONG_PASSWORD);
                }
                // fall through: the new password is set
            case "initPassword":
                account.password = r.get("NewPassword");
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
        int count = number(r.get("RequestCount"));
        int since = number(r.get("MyUpgradeFlag"));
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

    private Reply login(Account a, JsonObject o, boolean third) {
        Session s = new Session();
        s.account = a;
        s.sessionId = ++counter;
        s.code1 = a.name.hashCode();
        s.code2 = s.sessionId * 31 + a.id;
        sessions.put(String.valueOf(s.sessionId), s);
        o.addProperty("UserID", String.valueOf(a.id));
        o.addProperty("SessionID", String.valueOf(s.sessionId));
        o.addProperty("P2PVerifyCode1", String.valueOf(s.code1));
        o.addProperty("P2PVerifyCode2", String.valueOf(s.code2));
        if (third) {
            o.addProperty("AutoAllotID", String.valueOf(a.id));
            o.addProperty("Reserve", 0);
        }
        return Reply.json(200, o);
    }

    /** A new account, found by its user id, its name and its e-mail address and phone number. */
    private Account add(String name, String email, String countryCode, String phone, String password) {
        Account a = new Account();
        a.id = ++counter;
        a.name = name;
        a.email = email;
        a.countryCode = countryCode;
        a.phone = phone;
        a.password = password;
        a.vKey = String.format("%08x", (a.id + name).hashCode());
        for (String key : new String[]{String.valueOf(a.id), name, email, phone}) {
            if (!key.isEmpty()) {
                accounts.put(key, a);
            }
        }
        return a;
    }

    /** The account of a user id, e-mail address or phone number; a user id with the high bit set is one with a leading 0. */
    private Account find(String user) {
        if (number(user) < 0) {
            user = String.valueOf(number(user) & 0x7fffffff);
        }
        return accounts.get(user);
    }

    /** The items whose id is above after (none: from the first), at most size of them, and how many are left. */
    private static JsonObject page(JsonObject o, List<JsonObject> items, String id, String after, String size) {
        JsonArray list = new JsonArray();
        int left = 0;
        for (JsonObject item : items) {
            if (item.get(id).getAsInt() <= number(after)) {
                continue;
            }
            if (list.size() < number(size)) {
                list.add(item);
            } else {
                left++;
            }
        }
        o.addProperty("Count", list.size());
        o.addProperty("SurplusCount", left);
        o.add("List", list);
        return o;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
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
