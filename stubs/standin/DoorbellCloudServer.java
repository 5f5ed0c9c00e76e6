// Stand-in for the doorbell cloud that com.callavex.http.DHSender calls (the real one commands
// doorbells and can't be had here). Point the client at it with
// DHSender.getInstance().setHostApi(server.url()). It answers each DHService path with
// {"code":0,"msg":"ok","data":{...}}, the data built from the request's own fields plus the ids a
// call creates (login session, user, group); it keeps uploaded files so the downloads give them back.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorbellCloudServer extends StandinServer {
    private static final List<String> PATHS = Arrays.asList("addGroupMember", "bindingPushToken", "checkPhoneSmsCode",
            "createGroup", "deleteGroupMember", "getAppUpgradeAddress", "getDeviceInfo", "getDeviceSongList",
            "getDoorbellLeaveMessageWaitTime", "getGroupInfo", "getMyDeviceList", "getMyGroupList", "getPhoneSmsCode",
            "getPuGongYingUpdateInfo", "getSysteMsessageInfo", "getSystemMessagesList", "joinGroup", "login", "logout",
            "phoneRigster", "pwdModify", "pwdReset", "queryUserInfo", "saveUserFeedback", "unbindALiPush",
            "unbindDevice", "updateDeviceInfo", "updateGroupInfo", "updateUserInfo", "uploadVoiceFile",
            "uploadUserHead", "uploadUserPhoneToken");
    private static final List<String> DOWNLOADS = Arrays.asList("downAppUpdateFile", "downFile", "downloadVoiceFile");
    private static final List<String> LISTS = Arrays.asList("getMyDeviceList", "getMyGroupList", "getSystemMessagesList",
            "getDeviceSongList");
    /** Parameters every request carries, left out of the echoed data. */
    private static final List<String> COMMON = Arrays.asList("fappversion", "fipaddr", "fplatform", "fpkname", "fapplan");

    private final Map<String, byte[]> files = new HashMap<>();
    private int counter = 1000;

    @Override
    protected synchronized Reply answer(Request r) {
        if (DOWNLOADS.contains(r.path)) {
            byte[] file = files.get(r.get("fileurl"));
            return file == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "application/octet-stream", file);
        }
        if (!PATHS.contains(r.path)) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> field : r.params.entrySet()) {
            if (!COMMON.contains(field.getKey())) {
                data.addProperty(field.getKey(), field.getValue());
            }
        }
        switch (r.path) {
            case "login":
                data.addProperty("sessionid", String.valueOf(++counter));
                // fall through: the user id
            case "phoneRigster":
                data.addProperty("userid", String.valueOf(Math.abs(r.get("fphone").hashCode())));
                break;
            case "createGroup":
                data.addProperty("groupid", String.valueOf(++counter));
                break;
            case "uploadVoiceFile":
            case "uploadUserHead":
                for (byte[] file : r.files.values()) {
                    String name = r.path + "-" + (++counter);
                    files.put(name, file);
                    data.addProperty("fileurl", name);
                }
                break;
            default:
                if (LISTS.contains(r.path)) {
                    data.add("list", new JsonArray());
                }
                break;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return Reply.json(200, o);
    }
}
