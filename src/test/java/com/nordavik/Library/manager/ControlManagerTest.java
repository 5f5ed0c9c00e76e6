/*
 * Drives ControlManager against the camera prepared by CameraSetup, sending each kind of control
 * command and checking both the success flag reported through ISetDeviceListen and the values the
 * camera and DevBasicInfo end up holding. Answers arrive asynchronously and are collected per flag
 * type in a shared map. answered() waits on that map and then empties it, so each check sees only
 * the answers to its own commands.
 */
package com.nordavik.Library.manager;

import static com.nordavik.Library.CameraSetup.waitFor;
import static com.nordavik.Library.manager.ControlManager.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordavik.Library.CameraSetup;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.model.DevBasicInfo;
import com.nordavik.Library.model.FuncFlagBean;
import com.tutk.IOTC.CameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class ControlManagerTest {
    private static final String UID = "CTRL0000000000000001";
    private CameraDevice device;
    /**
     * One answer per flag type; a later answer of the same type overwrites an earlier one.
     */
    private final Map<Integer, Boolean> answers = new ConcurrentHashMap<>();
    private ControlManager manager;

    @Before
    public void setUp() throws Exception {
        device = CameraSetup.reset(UID);
        CameraSetup.online();
        manager = new ControlManager(0, RuntimeEnvironment.getApplication());
        // Both overloads record the same way; the FuncFlag passed to the second is ignored.
        manager.setSetDeviceListen(new ISetDeviceListen() {
            @Override
            public void setDevice(int type, boolean isOk) {
                answers.put(type, isOk);
            }

            @Override
            public void setDevice(int type, boolean isOk, FuncFlagBean.FuncFlag flag) {
                answers.put(type, isOk);
            }
        });
    }

    /** Waits for the camera's answer to each flag; returns whether the last one was a success. */
    private boolean answered(int... flags) throws InterruptedException {
        for (int flag : flags) {
            waitFor("answer " + flag, () -> answers.containsKey(flag));
        }
        // At least one flag must be given, or indexing the last one fails; the wait above
        // guarantees the key is present before unboxing.
        boolean last = answers.get(flags[flags.length - 1]);
        // Emptying the map makes the next call wait for fresh answers instead of reusing these.
        answers.clear();
        return last;
    }

    @Test
    public void everyGroupIsAnsweredByTheCamera() throws Exception {
        // Set on the camera before the info request, so reading 2 back through prepareDevice shows
        // the value came from the camera's answer.
        device.infrared = 2;
        assertTrue(manager.controlFunction(FLAG_DEV_INFO, ""));
        // One info request is answered under six flag types; their results are only waited for,
        // not checked.
        answered(FLAG_DEV_INFO, FlAG_DEV_MD_REGION, FlAG_DEV_MD_TIME, FLAG_DEV_SD_CARD, FLAG_DEV_MOVE_TRACK, FLAG_DEV_NETWORK_GET);
        DevBasicInfo info = manager.prepareDevice();
        assertEquals(2, info.infraredMode);
        assertEquals("StandinNet", new String(info.devWiFiInfo.getDevSsid()).trim());
        // the camera's Wi-Fi answer: enctype 4 @64, channel 6 @65, mode 1 @66, signal 80 @67
        assertEquals(1, info.devWiFiInfo.getDevMode());
        assertEquals(4, info.devWiFiInfo.getDevEnctype());
        assertEquals(80, info.devWiFiInfo.getDevSignal());

        // Each switch is turned on with true and its answer must report success; this is why
        // rotate and autoCruise later read 1.
        for (int flag : new int[]{FLAG_DEV_SLEEP, FLAG_DEV_PUSH, FLAG_DEV_ROTATE, FLAG_DEV_MICROPHONE, FLAG_DEV_VOICE,
                FLAG_DEV_LAMP, FLAG_DEV_CRUISE, FLAG_DEV_AUTO_TRACK, FLAG_DEV_MOVE_TRACK, FLAG_DEV_SET_ALERT_VOICE_PROMPT}) {
            manager.controlFunction(flag, true);
            assertTrue("switch " + flag, answered(flag));
        }
        // Every numeric setting gets 1L, which is why the camera later holds volume 1 and mdLevel
        // 1.
        for (int flag : new int[]{FLAG_DEV_INFRARED, FLAG_DEV_VOLUME, FLAG_DEV_TIMEZONE, FlAG_DEV_MD_REGION,
                FLAG_DEV_WAKE_UP_BATTERY, FLAG_DEV_CURRENT_RESOLUTION, FLAG_DEV_PUSH_SENSITIVE}) {
            manager.controlFunction(flag, 1L);
            assertTrue("value " + flag, answered(flag));
        }
        // These five are sent together and waited for together; only the last answer, the timer's,
        // decides the assertion.
        manager.controlFunction(FLAG_DEV_TIME, System.currentTimeMillis());
        manager.controlFunction(FlAG_DEV_MD_TIME, new int[]{8, 20});
        manager.controlFunction(FLAG_DEV_LOCATION, new int[]{0, 3});
        manager.controlFunction(FLAG_DEV_POINT_TRACK, new int[]{3, 2, 9, 17});
        manager.controlFunction(FLAG_DEV_TIMER_ON_OFF, new int[]{1, 7, 22});
        assertTrue(answered(FLAG_DEV_TIME, FlAG_DEV_MD_TIME, FLAG_DEV_LOCATION, FLAG_DEV_POINT_TRACK, FLAG_DEV_TIMER_ON_OFF));
        for (int flag : new int[]{FLAG_DEV_BATTERY_LEVEL, FLAG_DEV_BATTERY_PAIRE, FLAG_DEV_BATTERY_GET_STATUS,
                FLAG_DEV_BATTERY_ONLINE_STATUS, FLAG_DEV_BATTERY_SUPPLYTYPE, FLAG_DEV_TIMER_ON_OFF}) {
            manager.controlFunction(flag);
            assertTrue("battery " + flag, answered(flag));
        }
        manager.controlFunction(FLAG_DEV_GET_LEAVE_HOME_MODE);
        // The leave-home query is answered under three other flag types; the result is discarded,
        // so the call only waits and clears.
        answered(FLAG_DEV_INFO, FLAG_DEV_GET_ALERT_VOICE_PROMPT, FLAG_DEV_PUSH_SENSITIVE);
        manager.controlFunction(FLAG_DEV_PTZ_STATUS, "");
        answered(FLAG_DEV_LOCATION, FLAG_DEV_AUTO_TRACK, FLAG_DEV_POINT_TRACK);
        for (int flag : new int[]{FLAG_DEV_SD_CARD_INFO, FLAG_DEV_SD_CARD_FORMAT, FLAG_DEV_NETWORK_LIST}) {
            manager.controlFunction(flag, "");
            assertTrue("get " + flag, answered(flag));
        }
        manager.controlFunction(FLAG_DEV_NETWORK_SWITCH, "OtherNet".getBytes(), "secret".getBytes(), (byte) 4, (byte) 1);
        assertTrue(answered(FLAG_DEV_NETWORK_SWITCH));
        manager.controlFunction(FLAG_DEV_NETWORK_SWITCH_RESULT, "");
        assertTrue(answered(FLAG_DEV_NETWORK_SWITCH_RESULT));
        manager.controlFunction(FLAG_DEV_BATTERY_UNPAIR, 2L);
        assertTrue(answered(FLAG_DEV_BATTERY_UNPAIR));

        // The snapshot now reflects the array settings: location 3 is the second element of {0,
        // 3}, and pointTrack 3 is the first of {3, 2, 9, 17}.
        info = manager.prepareDevice();
        assertEquals(3, info.location);
        assertEquals(3, info.pointTrack);
        assertArrayEquals(new int[]{8, 20}, info.mDtime);
        assertArrayEquals(new int[]{1, 7, 22}, info.times);
        assertEquals(device.sdTotal, info.m_sd_total);
        assertEquals(2, info.wifiList.size());
        assertEquals(1, device.rotate);
        assertEquals(1, device.autoCruise);
        assertEquals(1, device.volume);
        assertEquals(1, device.mdLevel);
        assertEquals("OtherNet", device.wifiSsid);
        assertTrue(device.sdRecords.isEmpty());
    }

    /** Settings need channel 0 (only the name is kept on the phone); a network the camera doesn't see is refused. */
    @Test
    public void refusedSettings() throws Exception {
        // The camera does not see this network, so the switch is answered as failed and its SSID
        // stays unchanged.
        manager.controlFunction(FLAG_DEV_NETWORK_SWITCH, "Nowhere".getBytes(), "secret".getBytes(), (byte) 4, (byte) 1);
        assertFalse(answered(FLAG_DEV_NETWORK_SWITCH));
        assertEquals("StandinNet", device.wifiSsid);

        DeviceManager.getDeviceManager().disconnect(0);
        // Once disconnected, camera commands are refused at once with false.
        assertFalse(manager.controlFunction(FLAG_DEV_SLEEP, false));
        assertFalse(manager.controlFunction(FLAG_DEV_INFO, ""));
        assertTrue(manager.controlFunction(FLAG_DEV_NAME_ALTER, "Porch"));
        assertEquals("Porch", new DeviceInfoDao(RuntimeEnvironment.getApplication()).queryForUid(UID).getDeviceName());
        // No command 1616 reached the camera while it was disconnected.
        assertEquals(0, device.getCount(1616));
    }
}
