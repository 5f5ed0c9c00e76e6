package com.callavex.http;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

/** The doorbell cloud through DHSender, against the stand-in on loopback (it answers with the fields it got). */
@RunWith(RobolectricTestRunner.class)
public class DHSenderTest {
    private final DHSender dh = DHSender.getInstance();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private DoorbellCloudServer server;

    @SuppressWarnings("rawtypes")
    interface Call {
        void send(DHSubscriberListener listener) throws Exception;
    }

    /** Sends one request and waits on the main looper for what the listener hears (the reply or the Throwable). */
    @SuppressWarnings("unchecked")
    private static <R> R call(Call call) throws Exception {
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
        return (R) got.get();
    }

    /** The "data" of a JSON reply. */
    private static JsonObject data(Call call) throws Exception {
        return ((JsonObject) call(call)).getAsJsonObject("data");
    }

    @Before
    public void setUp() throws Exception {
        server = new DoorbellCloudServer();
        server.start(0);
        HttpRegistrant.getInstance().init(ctx, "app", "tok", "1.2.3.4");
        dh.initContext(ctx);
        dh.setHostApi(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void upgradeCheckGoesToTheDoorbellHost() throws Exception {
        // asked first: it must pick the doorbell base itself, not the one used last (a stopped server)
        assertEquals("2.0", data(l -> dh.getPuGongYingUpdateInfo("s", "2.0", "1", l, false)).get("versionname").getAsString());
        assertEquals("2.0", data(l -> dh.getAppUpgradeAddress("2.0", l, false)).get("versionname").getAsString());
    }

    @Test
    public void loginAndUser() throws Exception {
        assertEquals("000000", data(l -> dh.queryUserInfo(l, false)).get("sessionid").getAsString());
        JsonObject login = data(l -> dh.login("13800000000", "pw", "", l, false));
        assertEquals("8fe4c11451281c094a6578e6ddbf5eed", login.get("fnewpassword").getAsString());
        assertFalse(login.get("userid").getAsString().isEmpty());
        assertNotNull(data(l -> dh.phoneRigster("13900000000", "Ann", "pw", "1234", l, false)).get("userid"));

        // logged in at the account cloud: the doorbell calls carry that session
        HttpRegistrant.getInstance().saveUserIdAndSessionId("7", "4242");
        HttpRegistrant.getInstance().saveIsToLogin(true);
        assertEquals("4242", data(l -> dh.queryUserInfo(l, false)).get("sessionid").getAsString());
        assertTrue(call(l -> dh.updateUserInfo("Ann", "4242", l, false)) instanceof DHBaseResult);
        assertTrue(call(l -> dh.pwdModify("pw2", "pw", l, false)) instanceof DHBaseResult);
        assertTrue(call(l -> dh.logout("4242", l, false)) instanceof DHBaseResult);
    }

    @Test
    public void groups() throws Exception {
        String group = data(l -> dh.createGroup("s", "Home", l, false)).get("groupid").getAsString();
        assertTrue(call(l -> dh.joinGroup(group, l, false)) instanceof DHBaseResult);
        assertEquals(group, data(l -> dh.getGroupInfo(group, l, false)).get("groupids").getAsString());
        assertTrue(data(l -> dh.getMyGroupList("s", "7", l, false)).get("list").isJsonArray());
        assertTrue(call(l -> dh.updateGroupInfo("Flat", group, l, false)) instanceof DHBaseResult);
    }

    @Test
    public void devices() throws Exception {
        assertTrue(data(l -> dh.getMyDeviceList("s", "7", l, false)).get("list").isJsonArray());
        assertEquals("d1", data(l -> dh.getDeviceInfo("d1", l, false)).get("userids").getAsString());
        assertTrue(call(l -> dh.updateDeviceInfo("1.0", "d1", "a", "b", "m", l, false)) instanceof DHBaseResult);
        assertTrue(call(l -> dh.unbindDevice("d1", l, false)) instanceof DHBaseResult);
    }

    @Test
    public void songsAndVoiceFiles() throws Exception {
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        String url = data(l -> dh.uploadAudioFile("s", voice.getPath(), l, false)).get("fileurl").getAsString();
        ResponseBody body = call(l -> dh.downloadAudioFile(url, l, false));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, body.bytes());
        assertEquals(404, ((HttpException) call(l -> dh.downloadAudioFile("missing", l, false))).code());
        assertTrue(data(l -> dh.getDeviceSongList("s", "d1", "10", "1", l, false)).get("list").isJsonArray());
    }

    @Test
    public void messages() throws Exception {
        assertTrue(data(l -> dh.getSystemMessagesList(l, false)).get("list").isJsonArray());
        assertEquals("9", data(l -> dh.getSysteMsessageInfo("9", l, false)).get("messageid").getAsString());
        assertNotNull(data(l -> dh.getDoorbellLeaveMessageWaitTime(l, false)));
        assertTrue(call(l -> dh.saveUserFeedback("s", "fine", l, false)) instanceof DHBaseResult);
    }

    @Test
    public void pushToken() throws Exception {
        assertTrue(call(l -> dh.bindingPushToken("dev", "key", "secret", "client", "android", "s", "7", l, false)) instanceof DHBaseResult);
        assertEquals("tkn", data(l -> dh.uploadUserPhoneToken("tkn", l, false)).get("token").getAsString());
        assertTrue(call(l -> dh.unbindALiPush("name", l, false)) instanceof DHBaseResult);
    }
}
