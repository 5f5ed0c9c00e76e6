package com.p2p.core.P2PSpecial;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydara.entity.AccountInfoResult;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.entity.GetDevicePwdResult;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.entity.HttpMode;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LoginResult;
import com.cydara.entity.UploadPictureResult;
import com.cydara.entity.VasAllDevicePermissionReuslt;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasDevicePermissionListResult;
import com.cydara.entity.VasPermissionResult;
import com.cydara.http.HttpMethods;
import com.cydara.http.HttpRegistrant;
import com.cydara.http.HttpSender;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.SubscriberListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AccountCloudServer;

/** The account, device and value-added cloud through the HttpSend facade, against the stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpSendTest {
    private final HttpSend send = HttpSend.getInstance();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AccountCloudServer server;

    @SuppressWarnings("rawtypes")
    interface Call {
        void send(SubscriberListener listener) throws Exception;
    }

    /** Sends one request and waits on the main looper for its reply: the onNext value, or "onError <code>". */
    @SuppressWarnings("unchecked")
    static <R> R call(Call call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        call.send(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                got.set(o);
            }

            @Override
            public void onError(String code, Throwable e) {
                got.set("onError " + code);
            }
        });
        waitFor("reply", () -> got.get() != null);
        return (R) got.get();
    }

    static String code(Object reply) {
        return reply instanceof HttpResult ? ((HttpResult) reply).getError_code() : String.valueOf(reply);
    }

    @Before
    public void setUp() throws Exception {
        server = new AccountCloudServer("app", "tok");
        server.start(0);
        HttpRegistrant.getInstance().init(ctx, "app", "tok", "1.2.3.4");
        HttpSender.getInstance().setMode(HttpMode.DEBUG, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginResult login(String account, String password) throws Exception {
        return call(l -> send.login(account, password, l));
    }

    @Test
    public void loginRegisterPasswordsAndAccountInfo() throws Exception {
        assertEquals("23", code(call(send::getAccountInfo)));
        assertEquals("0", code(call(l -> send.register("1", "ann@example.com", "", "", "pw1", "pw1", "", "0", l))));
        assertEquals("3", code(login("ann@example.com", "bad")));
        LoginResult login = login("ann@example.com", "pw1");
        assertEquals("0", login.getError_code());
        assertTrue(HttpRegistrant.getInstance().getVasToken().matches("[0-9a-f]{32}"));

        assertEquals("0", code(call(l -> send.modifyLoginPassword("token", "pw1", "pw2", l))));
        assertEquals("3", code(login("ann@example.com", "pw1")));
        assertEquals("0", code(login("ann@example.com", "pw2")));

        assertEquals("0", code(call(l -> send.setAccountInfo("5551234", "", "44", "pw2", "1", "", l))));
        AccountInfoResult info = call(send::getAccountInfo);
        assertEquals("ann@example.com 44 5551234", info.getEmail() + " " + info.getCountryCode() + " " + info.getPhone());

        assertEquals("0", code(call(send::exit_application)));
        assertEquals("23", code(call(send::getAccountInfo)));
        LoginResult weChat = call(l -> send.WeChatLogin("access", "openid", "nick", "union-1", l));
        assertEquals(weChat.getUserID(), ((LoginResult) call(l -> send.WeChatLogin("other", "o2", "n", "union-1", l))).getUserID());
    }

    @Test
    public void deviceListSyncAndBind() throws Exception {
        login("bob@example.com", "pw");
        call(l -> send.addDevice(new DeviceSync("1001", "k1", "100", "Hall"), l));
        call(l -> send.addDevice(new DeviceSync("1002", "k2", "100", "Porch"), l));
        call(l -> send.modifyDevice(new DeviceSync("1002", "k2", "101", "Back door"), l));

        LoadDeviceResult first = call(l -> send.readDevice("", 1, 0, "", l));
        assertEquals("1001", first.getDevices().get(0).getDeviceID());
        assertEquals(1, first.getSurplusCount());
        LoadDeviceResult rest = call(l -> send.readDevice("1001", 10, 0, "", l));
        assertEquals("Back door", rest.getDevices().get(0).getRemarkName());

        call(l -> send.deleteDevice("102", "1001", l));
        LoadDeviceResult all = call(l -> send.readDevice("", 10, 0, "", l));
        assertEquals("1", all.getAllDeviceCount());

        MasterDeviceSync master = new MasterDeviceSync("guest-key", new DeviceSync("1003", "k3", "103", "Gate"), 7, "00:11:22:33:44:55");
        assertEquals("0", code(call(l -> send.deviceBindMaster(master, l))));
        GetDevicePwdResult pwd = call(l -> send.getDevicePwd("1003", l));
        assertEquals("guest-key k3", pwd.getGuestKey() + " " + pwd.getSecretKey());
    }

    @Test
    public void sharingAndGuests() throws Exception {
        login("carol@example.com", "pw");
        call(l -> send.addDevice(new DeviceSync("2001", "k", "1", "Shop"), l));
        GetInviteCodeResult invite = call(l -> send.getInviteCode("1", "2001", l));
        assertEquals("0", invite.getError_code());

        String guestId = login("dave@example.com", "pw").getUserID();
        GetSharedDeviceInfoResult shared = call(l -> send.getSharedDeviceInfo(invite.getInviteCode(), l));
        assertEquals("2001 1 Shop", shared.getDeviceID() + " " + shared.getPermission() + " " + shared.getDeviceRemarkName());

        login("carol@example.com", "pw");
        assertEquals("0", code(call(l -> send.modifyVisitorPermission("2001", guestId, "3", l))));
        GetGuestListResult guests = call(l -> send.getGuestList("2001", l));
        assertEquals(guestId + " 3", guests.getGuestList().get(0).getGuestID() + " " + guests.getGuestList().get(0).getPermission());
        call(l -> send.deleteGuestInfo("2001", guestId, l));
        assertEquals(0, ((GetGuestListResult) call(l -> send.getGuestList("2001", l))).getGuestCount());
    }

    @Test
    public void appAndFirmwareUpdateCheck() throws Exception {
        AppUpdateResult app = call(send::appUpdate);
        assertEquals("0 16909060", app.getUpdateFlag() + " " + app.getVersionNO()); // 1.2.3.4, one byte a part
        DeviceVersionUpdateInfoResult firmware = call(l -> send.getDeviceVersionUpdateInfo("1.2.3.4|2.0.0.1", l));
        assertEquals("33554433", firmware.getVersionInfo().get(1).getVersion());
    }

    @Test
    public void imageLocationAndFeedbackUpload() throws Exception {
        File image = File.createTempFile("upload", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        UploadPictureResult upload = call(l -> send.uploadImage(image.getPath(), l));
        assertEquals(0, upload.getCode());
        assertTrue(upload.getQueuelist().get(0).getFurl().startsWith(server.url() + "images/"));
        assertEquals("0", code(call(l -> send.uploadLocation("22.5,114.0", l))));
        assertNotNull(call(l -> send.addFeedback("ann@example.com", "It works", "phone", "dev", "app", "1", "2", l)));
    }

    @Test
    public void messages() throws Exception {
        assertEquals("23", code(call(l -> send.getAlarmMessage(10, 0, l))));
        login("erin@example.com", "pw");
        assertEquals("0", code(call(l -> send.getAlarmMessage(10, 0, l))));
        assertEquals("0", code(call(l -> send.getAlarmRecordList("1", 10, 0, l))));
        assertEquals("0", code(call(l -> send.getSystemMessage("seller", 10, 0, l))));
        assertEquals("0", code(call(l -> send.getSystemMessageByMsgId("seller", "7", 10, 0, l))));
    }

    @Test
    public void valueAddedServicesAnswerNothingPaid() throws Exception {
        HttpMethods vas = HttpMethods.getInstance();
        assertEquals("23", code(call(l -> vas.getPermission("rec", "1", l))));
        login("fay@example.com", "pw");
        VasBaseResult<VasPermissionResult> permission = call(l -> vas.getPermission("rec", "1", l));
        assertEquals("0", permission.getData().getStatus());
        VasBaseResult<VasDevicePermissionListResult> all = call(l -> vas.queryAllDeviceVasPermission("1001,1002", l));
        List<VasAllDevicePermissionReuslt> packages = all.getData().getDevices_packages();
        assertEquals(2, packages.size());
        assertEquals("0 0", packages.get(1).getP_storage() + " " + packages.get(1).getP_live());
        VasBaseResult<List<?>> records = call(l -> vas.loadCloudMsgList("0", "9", l));
        assertTrue(records.getData().isEmpty());
    }

    @Test
    public void errorRepliesReachOnError() throws Exception {
        HttpRegistrant.getInstance().init(ctx, "app", "not-the-token", "1.2.3.4");
        assertEquals("onError 1001", call(send::getAccountInfo));
        server.stop();
        // no server answers: each base is tried once, then the listener hears that none is left
        assertEquals("onError 30401002", call(send::getAccountInfo));
        server.start(0);
    }
}
