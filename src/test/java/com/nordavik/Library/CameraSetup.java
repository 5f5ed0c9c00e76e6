package com.nordavik.Library;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.manager.DeviceManager;
import com.nordavik.Library.model.MyCamera;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.UidAuthServer;

/**
 * Shared set-up of the camera library's tests: a fresh device list (DeviceManager keeps it in statics
 * across tests), the stand-in camera, and the UID licence setting pointed at the refusing stand-in.
 */
public final class CameraSetup {
    /**
     * One server serves every test. It is started on the first reset and never stopped.
     */
    private static UidAuthServer licence;

    private CameraSetup() {
    }

    /** Forgets the cameras of earlier tests, points the licence check at the stand-in, stores a camera with UID uid and makes it reachable. */
    public static CameraDevice reset(String uid) throws Exception {
        // Releases the manager only when a manager and its device list both exist.
        if (DeviceManager.getDeviceManager() != null && DeviceManager.getDeviceManager().getDevices() != null) {
            DeviceManager.getDeviceManager().release();
        }
        // These fields are static (set with a null target), so clearing them makes the next
        // getDeviceManager start fresh.
        for (String name : new String[]{"deviceManager", "alDevices"}) {
            Field field = DeviceManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Camera.removeAllDevices();
        if (licence == null) {
            licence = new UidAuthServer();
            // Port 0 takes any free port, which is why url() is read after start.
            licence.start(0);
        }
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the setting is in place before the device list starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("uid_auth_server", licence.url()).commit();
        // With a null uid, the state is only reset and no camera is stored.
        if (uid == null) {
            return null;
        }
        new DeviceInfoDao(context).add(new MyCamera("Door", uid, "admin", "pwd", 1, 1, 0, 0, 1, 1, 1, 60, "GMT+00:00", "", "1", ""));
        return Camera.addDevice(uid);
    }

    /** Starts the device list as the app does and waits until the stored camera is online and has told its firmware. */
    public static MyCamera online() throws InterruptedException {
        DeviceManager.initService(RuntimeEnvironment.getApplication());
        MyCamera camera = DeviceManager.getDeviceManager().getDevices().get(0);
        // An empty version means the camera has not yet told its firmware.
        waitFor("camera online", () -> camera.isOnLine() && camera.getDeviceVersion().length() > 0);
        return camera;
    }

    /** Lets the main looper and the camera's threads run until the condition holds (20 s unless told). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, 20, condition);
    }

    public static void waitFor(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        // 1000L keeps the product in long: 20 s gives 20000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked first, so one that already holds returns without idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs posted callbacks, then sleeps so the camera's threads can progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
