/*
 * Checks MultifunctionManager's one-key arming and its list of paired battery cameras, then
 * DoorBellManager waking a paired battery camera, all against one camera.
 */
package com.nordavik.Library.manager;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordavik.Library.CameraSetup;
import com.tutk.IOTC.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class MultifunctionManagerTest {
    private static final String UID = "MULTI000000000000001";
    private final Map<Integer, Boolean> answers = new ConcurrentHashMap<>();

    @Test
    public void armingBatteryListAndDoorbellWake() throws Exception {
        CameraDevice device = CameraSetup.reset(UID);
        CameraSetup.online();
        MultifunctionManager manager = new MultifunctionManager(0);
        // Answers are kept by command; the doorbell listener below adds 10 to its types so both
        // share the map without clashing.
        manager.setSetDeviceListen((cmd, enable) -> answers.put(cmd, enable));
        // Indexes 0 and 2 hold paired cameras, so the battery list reports channels 1 and 3.
        device.paired = new byte[]{1, 0, 1, 0};
        assertTrue(manager.controlFunction(MultifunctionManager.FLAG_DEV_ONEKEY_ARMING, false));
        assertTrue(manager.controlFunction(MultifunctionManager.FLAG_DEV_BATTERY_GET_LIST));
        waitFor("answers", () -> answers.size() == 2);
        assertFalse(answers.get(MultifunctionManager.FLAG_DEV_ONEKEY_ARMING));
        assertEquals(0, device.leaveHome);
        assertEquals(Arrays.asList(1, 3), manager.prepareDevice().mBatteryList);
        manager.releaseManager();

        DoorBellManager doorbell = new DoorBellManager(RuntimeEnvironment.getApplication(), UID);
        doorbell.setSetDeviceListen((type, result) -> answers.put(10 + type, result));
        doorbell.controlFunction(DoorBellManager.FLAG_DEV_WAKE_UP_BATTERY, 3);
        waitFor("woken", () -> answers.containsKey(11));
        // remove clears the key, so the next wait needs a new answer.
        assertTrue(answers.remove(11));
        // Channel 3 is index 2 of the paired bytes, which is 1, so the wake succeeds; channel 2 is
        // index 1, which is 0.
        assertEquals(3, device.wokenChannel);
        // slot 2 holds no paired camera
        doorbell.controlFunction(DoorBellManager.FLAG_DEV_WAKE_UP_BATTERY, 2);
        waitFor("refused", () -> answers.containsKey(11));
        assertFalse(answers.get(11));
        doorbell.releaseManager();
    }
}
