/*
 * Drives the HttpSend calls against a local account server that each test starts fresh, and
 * compares the error codes or fields of the replies. setUp points the HttpRegistrant and
 * HttpSender singletons at that server with an app version of 1.2.3.4. Each request goes through
 * call, which blocks until the listener hears onNext or onError. Login state carries from one call
 * to the next within a test, so the order of calls matters: the account logged in most recently is
 * the one later calls act for.
 */
package com.p2p.core.P2PSpecial;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydara.entity.AccountInfoResult;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.CheckPhoneVKeyResult;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.entity.GetAccountByPhoneNoResult;
import com.cydara.entity.GetDevicePwdResult;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.entity.HttpMode;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LoginResult;
import com.cydara.entity.OptionType;
import com.cydara.entity.UploadPictureResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.http.HttpMethods;
import com.cydara.http.HttpRegistrant;
import com.cydara.http.HttpSender;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.utils.MyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AccountCloudServer;

/**
 * The account, device and value-added cloud through the HttpSend facade, against the stand-in on loopback.
 * HttpSend hands its arguments on in order, so they are given in HttpMethods' order (WeChatLogin takes WeChat's own values).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpSendTest {
    /**
     * HttpSend and HttpRegistrant are singletons shared by all tests; setUp re-inits the
     * registrant before each test, so values a test changes do not reach the next one.
     */
    private final HttpSend send = HttpSend.getInstance();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A new server object for each test: it is started in setUp and stopped in tearDown.
     */
    private AccountCloudServer server;

    /**
     * Lets a test pass a lambda that makes one request with the given listener. The listener is
     * raw because the reply type differs from call to call.
     */
    @SuppressWarnings("rawtypes")
    interface Call {
        void send(SubscriberListener listener) throws Exception;
    }

    /** Sends one request and waits on the main looper for its reply: the onNext value, or "onError <code>". */
    @SuppressWarnings("unchecked")
    static <R> R call(Call call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        // Both callbacks store into got, so whichever fires ends the wait; onError keeps only its
        // code and drops the Throwable.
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
        // The cast is unchecked: if a test assigns the reply to a result type but gets the
        // "onError ..." string, it fails with ClassCastException at that assignment.
        return (R) got.get();
    }

    static String code(Object reply) {
        // For an HttpResult this gives its error_code, and for anything else its text, so one
        // assertEquals covers both: a successful LoginResult gives "0", and an error gives
        // "onError 1001".
        return reply instanceof HttpResult ? ((HttpResult) reply).getError_code() : String.valueOf(reply);
    }

    @Before
    public void setUp() throws Exception {
        // The same pair is given to HttpRegistrant.init below; errorRepliesReachOnError shows that
        // a different second value gets onError 1001.
        server = new AccountCloudServer("app", "tok");
        server.start(0);
        // The last argument is the app's own version; appAndFirmwareUpdateCheck depends on it
        // being 1.2.3.4.
        HttpRegistrant.getInstance().init(ctx, "app", "tok", "1.2.3.4");
        // DEBUG mode with server.url() sends the requests to the server started above.
        HttpSender.getInstance().setMode(HttpMode.DEBUG, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginResult login(String account, String password) throws Exception {
        return call(l -> send.login(account, password, l));
    }

    /** Registers the e-mail account with password "pw" and logs it in. */
    private LoginResult account(String email) throws Exception {
        // The register reply is not checked, so registering the same e-mail a second time (code 5)
        // still goes on to log in with "pw".
        call(l -> send.register("1", email, "", "", "pw", "pw", "", "0", l));
        return login(email, "pw");
    }

    private String phoneCode(String phone) throws Exception {
        call(l -> send.getPhoneCode("44", phone, l));
        // The code is read from the server's record of what it sent to this phone, not from the
        // reply.
        return server.sentCode(phone);
    }

    @Test
    public void registerLoginAndChangePassword() throws Exception {
        // Before the account exists, login answers 2. register then gives 3 when the two passwords
        // differ, 0 on success and 5 when the same e-mail is registered again.
        assertEquals("2", code(login("ann@example.com", "pw1")));
        assertEquals("3", code(call(l -> send.register("1", "ann@example.com", "", "", "pw1", "pw2", "", "0", l))));
        assertEquals("0", code(call(l -> send.register("1", "ann@example.com", "", "", "pw1", "pw1", "", "0", l))));
        assertEquals("5", code(call(l -> send.register("1", "ann@example.com", "", "", "pw1", "pw1", "", "0", l))));
        assertEquals("3", code(login("ann@example.com", "bad")));
        assertEquals("0", code(login("ann@example.com", "pw1")));
        // A login leaves a 32-hex-digit VAS token on the registrant;
        // valueAddedServicesTakeTheLoginToken depends on it.
        assertTrue(HttpRegistrant.getInstance().getVasToken().matches("[0-9a-f]{32}"));

        // Code 3 covers both a wrong old password and a new password that differs from its
        // confirmation; only the change answered 0 takes effect.
        assertEquals("3", code(call(l -> send.modifyLoginPassword("bad", "pw2", "pw2", l))));
        assertEquals("3", code(call(l -> send.modifyLoginPassword("pw1", "pw2", "pw3", l))));
        assertEquals("0", code(call(l -> send.modifyLoginPassword("pw1", "pw2", "pw2", l))));
        assertEquals("3", code(login("ann@example.com", "pw1")));
        assertEquals("0", code(login("ann@example.com", "pw2")));
        // After exit_application the session is gone, and an account call answers 23, the same
        // code a VAS call gets before any login.
        assertEquals("0", code(call(send::exit_application)));
        assertEquals("23", code(call(send::getAccountInfo)));
    }

    @Test
    public void accountInfoTakesPasswordAndPhoneCode() throws Exception {
        account("ann@example.com");
        String code = phoneCode("5551234");
        // A wrong login password gives 3 and a wrong phone code ("x" prefixed) gives 4; only both
        // right gives 0.
        assertEquals("3", code(call(l -> send.setAccountInfo("5551234", "", "44", "bad", "1", code, l))));
        assertEquals("4", code(call(l -> send.setAccountInfo("5551234", "", "44", "pw", "1", "x" + code, l))));
        assertEquals("0", code(call(l -> send.setAccountInfo("5551234", "", "44", "pw", "1", code, l))));
        AccountInfoResult info = call(send::getAccountInfo);
        assertEquals("ann@example.com 44 5551234", info.getEmail() + " " + info.getCountryCode() + " " + info.getPhone());
        // Once bound, the phone number works as a login name with the same password.
        assertEquals("0", code(login("5551234", "pw")));
    }

    @Test
    public void phoneAccountAndPasswordReset() throws Exception {
        String first = phoneCode("5550001");
        // Registering by phone needs the code sent to that phone; the altered code gives 4.
        assertEquals("4", code(call(l -> send.register("1", "", "44", "5550001", "pw", "pw", "x" + first, "0", l))));
        assertEquals("0", code(call(l -> send.register("1", "", "44", "5550001", "pw", "pw", first, "0", l))));
        // checkAccountExist answers 0 for a registered number and 2 for an unknown one.
        assertEquals("0", code(call(l -> send.checkAccountExist("5550001", l))));
        assertEquals("2", code(call(l -> send.checkAccountExist("5550002", l))));

        GetAccountByPhoneNoResult found = call(l -> send.getAccountByPhoneNO("44", "5550001", l));
        // The id and vKey found by phone number are what the phone-check and reset calls take.
        String id = found.getID(), vKey = found.getVKey();
        // Before the phone check succeeds, resetPwd refuses with 4 even though both passwords
        // match.
        assertEquals("4", code(call(l -> send.resetPwd(id, "5550001", "new", "new", l))));
        String code = phoneCode("5550001");
        assertEquals("4", code(call(l -> send.getCheckPhoneVKey(id, vKey, "44", "5550001", "x" + code, l))));
        // With the right code the check answers with the same account id, and the reset is then
        // allowed.
        CheckPhoneVKeyResult checked = call(l -> send.getCheckPhoneVKey(id, vKey, "44", "5550001", code, l));
        assertEquals(id, checked.getID());
        assertEquals("3", code(call(l -> send.resetPwd(id, "5550001", "new", "other", l))));
        assertEquals("0", code(call(l -> send.resetPwd(id, "5550001", "new", "new", l))));
        assertEquals("3", code(login("5550001", "pw")));
        assertEquals("0", code(login("5550001", "new")));
        // A second reset after the successful one gets 4 again.
        assertEquals("4", code(call(l -> send.resetPwd(id, "5550001", "pw", "pw", l))));
    }

    @Test
    public void weChatLoginKeepsItsAccount() throws Exception {
        // The same open id and union id keep one user id across new access tokens; a different
        // union id gives another user.
        LoginResult weChat = call(l -> send.WeChatLogin("token-1", "open-1", "Ann", "union-1", l));
        assertEquals("0", weChat.getError_code());
        assertEquals(weChat.getUserID(), ((LoginResult) call(l -> send.WeChatLogin("token-2", "open-1", "Ann", "union-1", l))).getUserID());
        assertNotEquals(weChat.getUserID(), ((LoginResult) call(l -> send.WeChatLogin("token-3", "open-1", "Ann", "union-2", l))).getUserID());
    }

    @Test
    public void deviceListSyncAndBind() throws Exception {
        account("bob@example.com");
        call(l -> send.addDevice(new DeviceSync("1001", "k1", "100", "Hall"), l));
        call(l -> send.addDevice(new DeviceSync("1002", "k2", "100", "Porch"), l));
        call(l -> send.modifyDevice(new DeviceSync("1002", "k2", "101", "Back door"), l));

        // An empty start with a count of 1 returns the first device and reports 1 device left.
        // Starting from 1001 returns the rest: 1002 with the remark given by modifyDevice.
        LoadDeviceResult first = call(l -> send.readDevice("", 1, 0, "", l));
        assertEquals("1001", first.getDevices().get(0).getDeviceID());
        assertEquals(1, first.getSurplusCount());
        LoadDeviceResult rest = call(l -> send.readDevice("1001", 10, 0, "", l));
        assertEquals("Back door", rest.getDevices().get(0).getRemarkName());

        call(l -> send.deleteDevice("1001", "102", l));
        LoadDeviceResult all = call(l -> send.readDevice("", 10, 0, "", l));
        // After 1001 is deleted one device remains, reported as the string "1".
        assertEquals("1", all.getAllDeviceCount());
        // An empty list is still answered 0.
        assertEquals("0", code(call(l -> HttpMethods.getInstance().upgradeDeviceInfo(new ArrayList<>(), OptionType.Update, l))));

        MasterDeviceSync master = new MasterDeviceSync("guest-key", new DeviceSync("1003", "k3", "103", "Gate"), 7, "00:11:22:33:44:55");
        // Binding through MasterDeviceSync stores the guest key and the device's own key, and
        // getDevicePwd reads both back.
        assertEquals("0", code(call(l -> send.deviceBindMaster(master, l))));
        GetDevicePwdResult pwd = call(l -> send.getDevicePwd("1003", l));
        assertEquals("guest-key k3", pwd.getGuestKey() + " " + pwd.getSecretKey());
    }

    @Test
    public void sharingAndGuests() throws Exception {
        // dave is registered first only to get his id; account() then logs carol in, so the device
        // and the invite are hers.
        String guestId = account("dave@example.com").getUserID();
        account("carol@example.com");
        call(l -> send.modifyNikeName("44", "", "Carol", l));
        call(l -> send.addDevice(new DeviceSync("2001", "k", "1", "Shop"), l));
        // Asking for an invite to a device carol has not added answers 2.
        assertEquals("2", code(call(l -> send.getInviteCode("2002", "1", l))));
        GetInviteCodeResult invite = call(l -> send.getInviteCode("2001", "1", l));
        assertEquals("Carol", invite.getSharerName());

        // The session switches to dave; the shared info shows the nickname carol set with
        // modifyNikeName.
        login("dave@example.com", "pw");
        GetSharedDeviceInfoResult shared = call(l -> send.getSharedDeviceInfo(invite.getInviteCode(), l));
        assertEquals("2001 1 Shop Carol", shared.getDeviceID() + " " + shared.getPermission() + " "
                + shared.getDeviceRemarkName() + " " + shared.getSharerName());

        // Back to carol, the owner, to change and remove dave's access; the guest list's first
        // entry is dave, with the new permission 3.
        login("carol@example.com", "pw");
        assertEquals("0", code(call(l -> send.modifyVisitorPermission("2001", guestId, "3", l))));
        GetGuestListResult guests = call(l -> send.getGuestList("2001", l));
        assertEquals(guestId + " 3", guests.getGuestList().get(0).getGuestID() + " " + guests.getGuestList().get(0).getPermission());
        call(l -> send.deleteGuestInfo("2001", guestId, l));
        // After deleteGuestInfo the list has no guests.
        assertEquals(0, ((GetGuestListResult) call(l -> send.getGuestList("2001", l))).getGuestCount());
    }

    @Test
    public void boundAccounts() throws Exception {
        account("erin@example.com");
        // Binding answers 0 and the first delete answers 0; a second delete of the same binding
        // answers 2.
        assertEquals("0", code(call(l -> send.setBindDeviceAccount("44", "5551234", "44", "5559876", "Mum", l))));
        assertEquals("0", code(call(l -> send.deleteBindDeviceAccount("44", "5551234", "5559876", l))));
        assertEquals("2", code(call(l -> send.deleteBindDeviceAccount("44", "5551234", "5559876", l))));
    }

    @Test
    public void systemMessageById() throws Exception {
        // The message is added before any account exists; looking it up under id 1001 finds it,
        // while id 1 or another seller answers 2.
        server.addSystemMessage("seller", "Welcome", "Hello");
        account("erin@example.com");
        assertEquals("2", code(call(l -> send.getSystemMessageByMsgId("seller", "1", 10, 0, l))));
        assertEquals("0", code(call(l -> send.getSystemMessageByMsgId("seller", "1001", 10, 0, l))));
        assertEquals("2", code(call(l -> send.getSystemMessageByMsgId("other", "1001", 10, 0, l))));
    }

    @Test
    public void appAndFirmwareUpdateCheck() throws Exception {
        // With no update set on the server, the flag is 0.
        assertEquals(0, ((AppUpdateResult) call(send::appUpdate)).getUpdateFlag());
        server.setAppUpdate(version("1.2.3.5"), "http://example.invalid/app.apk", "Fixes");
        AppUpdateResult app = call(send::appUpdate); // the app runs 1.2.3.4
        assertEquals("1 " + version("1.2.3.5") + " http://example.invalid/app.apk Fixes\n",
                app.getUpdateFlag() + " " + app.getVersionNO() + " " + app.getURL() + " " + app.getVerionMsg());
        // At the offered version itself there is nothing newer, so the flag is 0.
        HttpRegistrant.getInstance().init(ctx, "app", "tok", "1.2.3.5");
        assertEquals(0, ((AppUpdateResult) call(send::appUpdate)).getUpdateFlag());

        server.addFirmware(version("1.2.4.0"), "Faster");
        DeviceVersionUpdateInfoResult firmware = call(l -> send.getDeviceVersionUpdateInfo("1.2.3.4|2.0.0.1", l));
        assertEquals(version("1.2.4.0") + " Faster", firmware.getVersionInfo().get(0).getVersion() + " "
                + firmware.getVersionInfo().get(0).getUpgradeInfo());
        assertEquals(String.valueOf(version("2.0.0.1")), firmware.getVersionInfo().get(1).getVersion());
    }

    private static int version(String dotted) {
        // Expected versions are made with the same MyUtils conversion the code uses, so the test
        // fixes no encoded numbers.
        return Integer.parseInt(MyUtils.getBitProcessingVersion(dotted));
    }

    @Test
    public void imageUpload() throws Exception {
        File image = File.createTempFile("upload", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // A three-byte file is enough; the reply's URL lies under the server's images/ path.
        UploadPictureResult upload = call(l -> send.uploadImage(image.getPath(), l));
        assertEquals(0, upload.getCode());
        assertTrue(upload.getQueuelist().get(0).getFurl().startsWith(server.url() + "images/"));
    }

    @Test
    public void valueAddedServicesTakeTheLoginToken() throws Exception {
        HttpMethods vas = HttpMethods.getInstance();
        // VAS calls go through HttpMethods directly; before any login they answer 23.
        assertEquals("23", code(call(l -> vas.getPermission("rec", "1", l))));
        account("fay@example.com");
        // After account() logs in, the login token lets the same kind of call answer 0.
        VasBaseResult<List<?>> records = call(l -> vas.loadCloudMsgList("0", "9", l));
        assertEquals("0", records.getError_code());
    }

    @Test
    public void errorRepliesReachOnError() throws Exception {
        // a leading 0 marks a user id; one too large for it is refused here
        assertEquals("onError 30401003", call(l -> send.login("09999999999", "pw", l)));
        // With a token the server does not accept, the reply reaches onError with 1001 rather than
        // onNext.
        HttpRegistrant.getInstance().init(ctx, "app", "not-the-token", "1.2.3.4");
        assertEquals("onError 1001", call(send::getAccountInfo));
        server.stop();
        // no server answers: each base is tried once, then the listener hears that none is left
        assertEquals("onError 30401002", call(send::getAccountInfo));
        // a call with no retry hears the same
        assertEquals("onError 30401002", call(l -> HttpMethods.getInstance().getPermission("rec", "1", l)));
        // Restarting lets tearDown stop a running server; the wrong token set above does not
        // matter because setUp re-inits the registrant before the next test.
        server.start(0);
    }
}
