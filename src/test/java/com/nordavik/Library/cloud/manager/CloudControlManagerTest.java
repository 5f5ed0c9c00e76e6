/*
 * Runs CloudControlManager against a camera registered under UID by CameraSetup.reset and brought
 * online by CameraSetup.online. An AtomicInteger serves as the result callback, so the test thread
 * sees the value set from the camera's threads. One test checks that the commands reach the
 * device. The other checks that a manager released before another is made never hears a reply.
 */
package com.nordavik.Library.cloud.manager;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;

import com.nordavik.Library.CameraSetup;
import com.tutk.IOTC.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CloudControlManagerTest {
    private static final String UID = "CLOUD000000000000001";

    @Test
    public void cloudCommandsReachTheCamera() throws Exception {
        CameraDevice device = CameraSetup.reset(UID);
        CameraSetup.online();
        // -1 means no answer yet; the tests wait for 0 after letDeviceUpdateCloudInfo.
        AtomicInteger result = new AtomicInteger(-1);
        CloudControlManager manager = new CloudControlManager(UID, RuntimeEnvironment.getApplication(), result::set);
        manager.getCloudDeviceState();
        manager.setCloudDeviceState(1);
        manager.letDeviceUpdateCloudInfo();
        waitFor("cloud update answer", () -> result.get() == 0);
        // The device got command 1680 exactly once, and cloudEnable holds the 1 set above.
        assertEquals(1, device.getCount(1680));
        assertEquals(1, device.cloudEnable);
        // Released so this listener hears nothing from later tests.
        manager.releaseManager();
    }

    @Test
    public void aReleasedManagerHearsNoMore() throws Exception {
        CameraSetup.reset(UID);
        CameraSetup.online();
        AtomicInteger first = new AtomicInteger(-1);
        // Released straight away, before any command, so its callback should stay at -1.
        new CloudControlManager(UID, RuntimeEnvironment.getApplication(), first::set).releaseManager();
        AtomicInteger next = new AtomicInteger(-1);
        CloudControlManager manager = new CloudControlManager(UID, RuntimeEnvironment.getApplication(), next::set);
        manager.letDeviceUpdateCloudInfo();
        // The camera tells its listeners in the order they came, so the released one would have heard first.
        waitFor("cloud update answer", () -> next.get() == 0);
        // The released manager's callback was never called.
        assertEquals(-1, first.get());
        manager.releaseManager();
    }
}
