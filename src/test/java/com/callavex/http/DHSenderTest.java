/*
 * Runs DHSender's account, group, device, audio-file, upgrade, system-message and push calls end
 * to end against a DoorbellCloudServer that is started on a free port before each test and stopped
 * after it. Every request goes through call(), which gives DHSender a listener that stores the
 * reply or the Throwable and then waits until one has arrived. data() and refused() unwrap that
 * result into a reply's "data" object or a failed call's HTTP status. user() and login() keep the
 * session both in a field and in HttpRegistrant, so calls that take no session argument, such as
 * queryUserInfo, act for the user logged in last, and a test switches user just by logging in
 * again.
 */
package com.callavex.http;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydara.http.HttpRegistrant;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import standin.DoorbellCloudServer;

/** The doorbell cloud through DHSender, against the stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DHSenderTest {
    /**
     * Every test shares this one instance, so setUp has to re-point it at each new server.
     */
    private final DHSender dh = DHSender.getInstance();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private DoorbellCloudServer server;
    /**
     * Set by login(); tests pass it to the calls that take the session as an argument.
     */
    private String session; // of the user logged in last

    @SuppressWarnings("rawtypes")
    interface Call {
        /**
         * Lets a test write a request as a lambda that receives the listener to hand to DHSender;
         * anything it throws leaves call() unchanged.
         */
        void send(DHSubscriberListener listener) throws Exception;
    }

    /** Sends one request and waits on the main looper for what the listener hears (the reply or the Throwable). */
    @SuppressWarnings("unchecked")
    private static <R> R call(Call call) throws Exception {
        // Null means nothing has been heard yet, which is the condition waitFor polls on; a reply
        // of null would therefore not count as heard.
        AtomicReference<Object> got = new AtomicReference<>();
        call.send(new DHSubscriberListener() {
            @Override
            public void onNext(Object o) {
                got.set(o);
            }

            @Override
            public void onError(Throwable e) {
                got.set(e);
            }
        });
        waitFor("reply", () -> got.get() != null);
        // The unchecked cast lets the caller pick the type: data() expects a JsonObject, refused()
        // an HttpException and voiceFiles a ResponseBody, so a wrong expectation fails with
        // ClassCastException at the caller.
        return (R) got.get();
    }

    /** The "data" of a JSON reply. */
    private static JsonObject data(Call call) throws Exception {
        // A refused request yields an HttpException here, so data() on a failing call fails at the
        // cast instead of returning.
        return ((JsonObject) call(call)).getAsJsonObject("data");
    }

    @Before
    public void setUp() throws Exception {
        server = new DoorbellCloudServer();
        // Port 0 lets the server take any free port; url() then gives the base that the sender is
        // pointed at.
        server.start(0);
        HttpRegistrant.getInstance().init(ctx, "app", "tok", "1.2.3.4");
        dh.initContext(ctx);
        // Because dh is shared, this must run in every test so that requests reach this test's
        // server and not the stopped one from the test before.
        dh.setHostApi(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The HTTP status of a refused call. */
    private static int refused(Call call) throws Exception {
        // Only valid when the call fails with an HTTP error; a success or any other Throwable
        // fails the cast.
        return ((HttpException) call(call)).code();
    }

    /** Registers the phone with this password, logs it in and keeps its session as the app does; gives the user id. */
    private String user(String phone, String password) throws Exception {
        // Type "1" is the code request used before registration; the code is then read back from
        // what the server recorded as sent to that phone.
        call(l -> dh.getPhoneSmsCode(phone, "1", "", l, false));
        call(l -> dh.phoneRigster(phone, "Ann", password, server.sentCode(phone), l, false));
        return login(phone, password);
    }

    private String login(String phone, String password) throws Exception {
        JsonObject login = data(l -> dh.login(phone, password, "", l, false));
        session = login.get("sessionid").getAsString();
        // Saving the id and session in HttpRegistrant and marking the user as logged in is what
        // lets later calls without a session argument succeed.
        HttpRegistrant.getInstance().saveUserIdAndSessionId(login.get("userid").getAsString(), session);
        HttpRegistrant.getInstance().saveIsToLogin(true);
        return login.get("userid").getAsString();
    }

    @Test
    public void registerAndLogin() throws Exception {
        call(l -> dh.getPhoneSmsCode("13800000000", "1", "", l, false));
        String code = server.sentCode("13800000000");
        // The checks cover each refusal in turn: 403 for a wrong code, 409 for a second
        // registration of the same phone, 401 for a wrong password and 404 for an unknown phone.
        assertEquals(403, refused(l -> dh.checkPhoneSmsCode("13800000000", "x" + code, "", l, false)));
        // A success that carries no data comes back as DHBaseResult rather than JSON.
        assertTrue(call(l -> dh.checkPhoneSmsCode("13800000000", code, "", l, false)) instanceof DHBaseResult);
        assertEquals(403, refused(l -> dh.phoneRigster("13800000000", "Ann", "pw", "x" + code, l, false)));
        String userId = data(l -> dh.phoneRigster("13800000000", "Ann", "pw", code, l, false)).get("userid").getAsString();
        assertEquals(409, refused(l -> dh.phoneRigster("13800000000", "Ann", "pw", code, l, false)));
        assertEquals(401, refused(l -> dh.login("13800000000", "bad", "", l, false)));
        assertEquals(404, refused(l -> dh.login("13900000000", "pw", "", l, false)));
        JsonObject login = data(l -> dh.login("13800000000", "pw", "", l, false));
        // The two values are joined into one string so that a single assertion checks both the id
        // from registration and the nickname given there.
        assertEquals(userId + " Ann", login.get("userid").getAsString() + " " + login.get("fnickname").getAsString());
    }

    @Test
    public void userInfoAndPasswordChange() throws Exception {
        assertEquals(401, refused(l -> dh.queryUserInfo(l, false)));
        user("13800000000", "pw");
        assertTrue(call(l -> dh.updateUserInfo("Bob", session, l, false)) instanceof DHBaseResult);
        assertEquals("Bob", data(l -> dh.queryUserInfo(l, false)).get("fnickname").getAsString());
        // pwdModify takes the new password first and the current one second; a wrong current
        // password gives 401.
        assertEquals(401, refused(l -> dh.pwdModify("pw2", "bad", l, false)));
        assertTrue(call(l -> dh.pwdModify("pw2", "pw", l, false)) instanceof DHBaseResult);
        assertEquals(401, refused(l -> dh.login("13800000000", "pw", "", l, false)));
        assertTrue(call(l -> dh.logout(session, l, false)) instanceof DHBaseResult);
        // After logout the stored session is refused with 401, and the closing login confirms that
        // only the new password now works.
        assertEquals(401, refused(l -> dh.queryUserInfo(l, false)));
        login("13800000000", "pw2");
    }

    @Test
    public void codeResetsPassword() throws Exception {
        user("13800000000", "pw");
        // Type "2" asks for the code used by pwdReset, which needs no old password.
        call(l -> dh.getPhoneSmsCode("13800000000", "2", "", l, false));
        String code = server.sentCode("13800000000");
        assertEquals(403, refused(l -> dh.pwdReset("13800000000", "", "new", "x" + code, l, false)));
        assertTrue(call(l -> dh.pwdReset("13800000000", "", "new", code, l, false)) instanceof DHBaseResult);
        assertEquals(401, refused(l -> dh.login("13800000000", "pw", "", l, false)));
        login("13800000000", "new");
    }

    @Test
    public void groupsAndMembers() throws Exception {
        String bob = user("13900000000", "pw");
        // Ann registers last, so hers is the session used to create the group and to change its
        // members.
        String ann = user("13800000000", "pw");
        String group = data(l -> dh.createGroup(session, "Home", l, false)).get("groupid").getAsString();
        // "999" is no registered user, hence 404.
        assertEquals(404, refused(l -> dh.addGroupMember(session, group, "999", l, false)));
        assertTrue(call(l -> dh.addGroupMember(session, group, bob, l, false)) instanceof DHBaseResult);
        assertTrue(call(l -> dh.updateGroupInfo("Flat", group, l, false)) instanceof DHBaseResult);
        JsonObject info = data(l -> dh.getGroupInfo(group, l, false)).getAsJsonArray("list").get(0).getAsJsonObject();
        // members is compared as JSON array text, with the creator first and the added member
        // second.
        assertEquals("Flat [\"" + ann + "\",\"" + bob + "\"]", info.get("groupname").getAsString() + " " + info.get("members"));

        assertTrue(call(l -> dh.deleteGroupMember(session, bob, l, false)) instanceof DHBaseResult);
        // Switching the session to Bob makes getMyGroupList and joinGroup act for him.
        login("13900000000", "pw"); // Bob
        assertEquals(0, data(l -> dh.getMyGroupList(session, bob, l, false)).getAsJsonArray("list").size());
        assertTrue(call(l -> dh.joinGroup(group, l, false)) instanceof DHBaseResult);
        assertEquals(group, data(l -> dh.getMyGroupList(session, bob, l, false)).getAsJsonArray("list")
                .get(0).getAsJsonObject().get("groupid").getAsString());
    }

    @Test
    public void doorbellsAndSongs() throws Exception {
        String userId = user("13800000000", "pw");
        server.addDoorbell("13800000000", "d1", "DB-1", "1.0", "Ding", "Dong", "Chime");
        assertEquals("d1", data(l -> dh.getMyDeviceList(session, userId, l, false)).getAsJsonArray("list")
                .get(0).getAsJsonObject().get("deviceid").getAsString());
        // With the arguments "2", "2", the list holds only "Chime", the last of the three names
        // passed to addDoorbell.
        assertEquals("[\"Chime\"]", data(l -> dh.getDeviceSongList(session, "d1", "2", "2", l, false)).get("list").toString());
        // The same update is refused with "bad" as its third argument and accepted with an empty
        // one.
        assertEquals(401, refused(l -> dh.updateDeviceInfo("1.1", "d1", "bad", "pin", "DB-1", l, false)));
        assertTrue(call(l -> dh.updateDeviceInfo("1.1", "d1", "", "pin", "DB-1", l, false)) instanceof DHBaseResult);
        assertEquals("1.1", data(l -> dh.getDeviceInfo("d1", l, false)).getAsJsonArray("list")
                .get(0).getAsJsonObject().get("deviceversion").getAsString());
        assertTrue(call(l -> dh.unbindDevice("d1", l, false)) instanceof DHBaseResult);
        // Once unbound, the device is unknown to the server.
        assertEquals(404, refused(l -> dh.getDeviceInfo("d1", l, false)));
    }

    @Test
    public void voiceFiles() throws Exception {
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        // With no session and no user yet, the upload is refused with 401.
        assertEquals(401, refused(l -> dh.uploadAudioFile("", voice.getPath(), l, false)));
        user("13800000000", "pw");
        String url = data(l -> dh.uploadAudioFile(session, voice.getPath(), l, false)).get("fileurl").getAsString();
        // The download reply is the raw ResponseBody, so the four uploaded bytes can be compared
        // exactly.
        ResponseBody body = call(l -> dh.downloadAudioFile(url, l, false));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, body.bytes());
        assertEquals(404, refused(l -> dh.downloadAudioFile("missing", l, false)));
    }

    @Test
    public void upgradeCheckGoesToTheDoorbellHost() throws Exception {
        // The server offers version 2.1 with a two-byte file.
        server.setAppUpdate("2.1", new byte[]{9, 8});
        // asked first: it must pick the doorbell base itself, not the one used last (a stopped server)
        JsonObject update = data(l -> dh.getPuGongYingUpdateInfo("s", "2.0", "1", l, false));
        assertEquals("1 2.1", update.get("update").getAsString() + " " + update.get("versionname").getAsString());
        ResponseBody apk = call(l -> dh.downAppUpdateFile(update.get("fileurl").getAsString(), l, false));
        assertArrayEquals(new byte[]{9, 8}, apk.bytes());
        // Asking with 2.1, the offered version itself, gives update 0, while asking with 2.0 above
        // gave 1.
        assertEquals(0, data(l -> dh.getAppUpgradeAddress("2.1", l, false)).get("update").getAsInt());
    }

    @Test
    public void systemMessages() throws Exception {
        server.addSystemMessage("Welcome", "Hello");
        JsonObject item = data(l -> dh.getSystemMessagesList(l, false)).getAsJsonArray("list").get(0).getAsJsonObject();
        String id = item.get("messageid").getAsString();
        // The id comes from the list reply; "1" is not held by the server, so it gives 404.
        assertEquals("Hello", data(l -> dh.getSysteMsessageInfo(id, l, false)).get("content").getAsString());
        assertEquals(404, refused(l -> dh.getSysteMsessageInfo("1", l, false)));
    }

    @Test
    public void pushBindingAndPhoneToken() throws Exception {
        user("13800000000", "pw");
        // After client-1 is bound and tkn uploaded, queryUserInfo reports both; a second unbind of
        // the same client gives 404, which shows that the first one removed it.
        call(l -> dh.bindingPushToken("dev", "key", "secret", "client-1", "android", session, "", l, false));
        data(l -> dh.uploadUserPhoneToken("tkn", l, false));
        JsonObject info = data(l -> dh.queryUserInfo(l, false));
        assertEquals("[\"client-1\"] tkn", info.get("pushclients") + " " + info.get("token").getAsString());
        assertTrue(call(l -> dh.unbindALiPush("client-1", l, false)) instanceof DHBaseResult);
        assertEquals(404, refused(l -> dh.unbindALiPush("client-1", l, false)));
    }
}
