package com.nordavik.Library.manager;

import static com.nordavik.Library.CameraTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordavik.Library.CameraTests;
import com.nordavik.Library.model.SDRecordInfo;
import com.tutk.IOTC.CameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SDRecordManagerTest {
    private static final String UID = "SDREC000000000000001";
    /** 2024-05-03 10:30:00 UTC */
    private static final long RECORDED = 1714732200L;
    private CameraDevice device;
    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Before
    public void setUp() throws Exception {
        device = CameraTests.reset(UID);
        device.sdRecords.clear();
        device.sdRecords.add(new long[]{RECORDED, 5});
        CameraTests.online();
    }

    @Test
    public void listPlayPauseAndEnd() throws Exception {
        device.timeZone = 800;
        SDRecordManager manager = new SDRecordManager(0, handler, RuntimeEnvironment.getApplication());
        List<SDRecordInfo> list = new ArrayList<>();
        manager.getRecordList(list, RECORDED * 1000 - 3600000, RECORDED * 1000 + 3600000, 0);
        waitFor("record list", () -> messages.contains(65561));
        assertEquals(5, list.size());
        // named in the camera's time zone (GMT+8)
        assertEquals("2024-05-03 18:31:00", list.get(1).getmTimeName());

        manager.startRecord(list.get(1));
        waitFor("playback frames", () -> messages.contains(65576) && messages.contains(4));
        assertEquals(1, manager.getCurRecordChannel());
        String snapshot = RuntimeEnvironment.getApplication().getFilesDir() + "/sd.jpeg";
        manager.capture(snapshot);
        waitFor("snapshot", () -> new File(snapshot).length() > 0);
        manager.playOrPauseRecord();
        waitFor("paused", () -> messages.contains(65573));
        manager.playOrPauseRecord();
        device.playbackSpeed = 600;
        waitFor("end of the recording", () -> messages.contains(65574));

        manager.getSD_CardInfo();
        waitFor("SD card info", () -> messages.contains(65591));
        manager.formatSD_Card();
        waitFor("SD card format", () -> messages.contains(65590));
        assertTrue(device.sdRecords.isEmpty());
        manager.unInitRecordManager();
    }
}
