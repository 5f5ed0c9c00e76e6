/*
 * Exercises DeviceManager's sharing, share revocation, reordering, reconnection and licence
 * handling on cameras prepared by CameraSetup. Failures on background threads are caught by a
 * replaced default uncaught-exception handler and kept both as the latest one and in a list. A
 * test can therefore wait for one failure or check that none of a given kind occurred. The
 * previous handler is restored after each test.
 */
package com.nordavik.Library.manager;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordavik.Library.CameraSetup;
import com.nordavik.Library.callback.IShareDeviceListen;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.model.MyCamera;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private static final String UID = "DEVMG000000000000001";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the contract ID from a share or the Boolean from a revoke, whichever answered last.
     */
    private final AtomicReference<Object> shared = new AtomicReference<>();
    private final AtomicReference<Throwable> crash = new AtomicReference<>();
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handler;
    private CameraDevice device;

    @Before
    public void setUp() throws Exception {
        device = CameraSetup.reset(UID);
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            crash.set(e);
            crashes.add(e);
        });
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void shareRevokeTopAndReconnect() throws Exception {
        // A second camera stored after the first, so topDevice has something to move.
        new DeviceInfoDao(context).add(new MyCamera("Garden", "DEVMG000000000000002", "guest", "guest", 1, 1, 0, 0, 1, 1, 1, 60, "", "", "", ""));
        Camera.addDevice("DEVMG000000000000002");
        MyCamera camera = CameraSetup.online();
        DeviceManager manager = DeviceManager.getDeviceManager();
        manager.setShareDeviceListen(new IShareDeviceListen() {
            @Override
            public void shareSuccess(String contractID) {
                shared.set(contractID);
            }

            @Override
            public void revokeShare(boolean isSuccess) {
                shared.set(isSuccess);
            }
        });

        // the share code is the guest password encrypted with the hidden key: it stops there
        assertTrue(manager.shareDev(0));
        // shareDev returns true, yet the work it starts fails later on another thread, where the
        // replaced handler catches it.
        waitFor("share", () -> crash.get() != null);
        assertTrue(crash.get() instanceof UnsatisfiedLinkError);
        // The regex strips the package, leaving the bare class name of the frame that threw.
        assertEquals("EncryptUtils", crash.get().getStackTrace()[0].getClassName().replaceAll(".*\\.", ""));

        assertTrue(manager.revokeShare(0));
        waitFor("revoke", () -> Boolean.TRUE.equals(shared.get()));
        assertFalse(device.guestsAllowed);

        // Moving the second camera to the top swaps the stored indexes (Garden 1, the first camera
        // 2), so the first camera is at position 1 for the disconnect and reconnect calls below.
        manager.topDevice(1);
        assertEquals("Garden", manager.getDevices().get(0).getDeviceName());
        assertEquals(1, new DeviceInfoDao(context).queryForUid("DEVMG000000000000002").getDeviceIndex());
        assertEquals(2, new DeviceInfoDao(context).queryForUid(UID).getDeviceIndex());

        // the licence stand-in has refused the camera: the state check leaves it dropped, a reconnect call brings it back
        waitFor("licence answer", () -> !camera.isLegal);
        manager.disconnect(1);
        manager.clearDeviceStatus();
        // Gives any pending state check time to run before showing that the camera stays offline.
        Thread.sleep(300);
        assertFalse(camera.isOnLine());
        manager.reConnectDevice(1);
        waitFor("reconnected", camera::isOnLine);
    }

    /** A share tried while the camera is down leaves the bind callback on it: its reconnect is not taken for a bind. */
    @Test
    public void sharedCameraReconnectIsNoBind() throws Exception {
        MyCamera camera = CameraSetup.online();
        DeviceManager manager = DeviceManager.getDeviceManager();
        manager.disconnect(0);
        assertFalse(manager.shareDev(0));
        manager.connectDevice(0);
        waitFor("online again", camera::isOnLine);
        // Leaves time for late callbacks of the reconnect, so a NullPointerException they throw is
        // caught before the check.
        Thread.sleep(300);
        for (Throwable e : crashes) {
            assertFalse(e.toString(), e instanceof NullPointerException);
        }
    }

    /** The licence stand-in refuses the UID: the refusal is kept, and at the next start the camera is removed after 60 s. */
    @Test
    public void refusedLicenceRemovesTheCamera() throws Exception {
        MyCamera camera = CameraSetup.online();
        SharedPreferences auth = context.getSharedPreferences("YSX_AUTH", Context.MODE_PRIVATE);
        waitFor("licence answer", () -> !camera.isLegal);
        // The refusal is stored as false under AUTH_ plus the UID; the default of true makes a
        // missing key fail the check.
        assertFalse(auth.getBoolean("AUTH_" + UID, true));

        CameraSetup.reset(null);
        Camera.addDevice(UID);
        MyCamera restarted = CameraSetup.online();
        // After the restart, the stored refusal has been taken out of the preferences.
        assertFalse(auth.contains("AUTH_" + UID));
        // A limit of 75 is passed because the removal comes only after 60 s.
        waitFor("removal", 75, () -> "BadAcc".equals(restarted.getViewAccount()) && !restarted.isOnLine());
        assertFalse(restarted.isLegal);
    }
}
