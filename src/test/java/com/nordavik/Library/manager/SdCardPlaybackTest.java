/*
 * Each test starts from a camera holding one five-minute SD record that begins at RECORDED, then
 * drives SDRecordManager or PlaybackManager against it. Progress is observed through the handler,
 * which records every message's what, and through the playback listener's lists and states. The
 * tests wait on these instead of on return values. The per-minute entries of the record list feed
 * the name checks, the playback start and the TimePanel's times.
 */
package com.nordavik.Library.manager;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.Library.CameraSetup;
import com.nordavik.Library.model.SDRecordInfo;
import com.nordavik.Library.view.TimePanel;
import com.tutk.IOTC.CameraDevice;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** SD card playback: SDRecordManager, and PlaybackManager with the TimePanel. */
@RunWith(RobolectricTestRunner.class)
public class SdCardPlaybackTest {
    private static final String UID = "SDREC000000000000001";
    /** 2024-05-03 10:30:00 UTC */
    private static final long RECORDED = 1714732200L;
    private CameraDevice device;
    /**
     * The what of each message sent to the handler, in arrival order.
     */
    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final List<SDRecordInfo> records = new ArrayList<>();
    /**
     * volatile so a value written in a callback is seen by the waiting checks.
     */
    private volatile String picked;
    private volatile Object formatResult;
    /**
     * Keeps msg.obj only for 65590, the message the format checks wait on, so formatResult holds
     * the latest format result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
            if (msg.what == 65590) {
                formatResult = msg.obj;
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        device = CameraSetup.reset(UID);
        // Drops whatever records the reset left, so the one added next is the only one.
        device.sdRecords.clear();
        device.sdRecords.add(new long[]{RECORDED, 5});
        CameraSetup.online();
    }

    @Test
    public void listPlayPauseAndEnd() throws Exception {
        device.timeZone = 800;
        SDRecordManager manager = new SDRecordManager(0, handler, RuntimeEnvironment.getApplication());
        List<SDRecordInfo> list = new ArrayList<>();
        // Times are in milliseconds: RECORDED is in seconds, hence the factor of 1000, and
        // ±3600000 opens one hour on either side.
        manager.getRecordList(list, RECORDED * 1000 - 3600000, RECORDED * 1000 + 3600000, 0);
        waitFor("record list", () -> messages.contains(65561));
        // One entry per minute of the five-minute record.
        assertEquals(5, list.size());
        // named in the camera's time zone (GMT+8)
        assertEquals("2024-05-03 18:31:00", list.get(1).getmTimeName());

        manager.startRecord(list.get(1));
        waitFor("playback frames", () -> messages.contains(65576) && messages.contains(4));
        assertEquals(1, manager.getCurRecordChannel());
        String snapshot = RuntimeEnvironment.getApplication().getFilesDir() + "/sd.jpeg";
        manager.capture(snapshot);
        // The snapshot is written asynchronously, so the test waits for a non-empty file.
        waitFor("snapshot", () -> new File(snapshot).length() > 0);
        manager.playOrPauseRecord();
        waitFor("paused", () -> messages.contains(65573));
        manager.playOrPauseRecord();
        device.playbackSpeed = 600;
        waitFor("end of the recording", () -> messages.contains(65574));

        device.sdFree = 1234;
        messages.clear();
        manager.getSD_CardInfo();
        waitFor("SD card info", () -> messages.contains(65591));
        assertEquals(1234, manager.getM_sd_free());
        assertEquals(30436, manager.getM_sd_total());
        manager.formatSD_Card();
        waitFor("SD card format", () -> messages.contains(65590));
        assertTrue(device.sdRecords.isEmpty());
        // 0 after a format that emptied the camera's records; the card-less format below reports
        // 1.
        assertEquals(0, formatResult);
        // no card: the format fails
        device.sdCard = false;
        messages.clear();
        manager.formatSD_Card();
        waitFor("failed format", () -> messages.contains(65590));
        assertEquals(1, formatResult);
        manager.unInitRecordManager();
    }

    /** A camera that is not in the list: every call does nothing. */
    @Test
    public void unknownCameraIsIgnored() {
        SDRecordManager manager = new SDRecordManager("NOSUCH00000000000001", handler, RuntimeEnvironment.getApplication(), false);
        manager.getRecordList(new ArrayList<>(), 0, 1, 0);
        manager.getSD_CardInfo();
        manager.playRecord();
        manager.unInitRecordManager();
        // No command 1632 reached the camera for the unknown UID.
        assertEquals(0, device.getCount(1632));
    }

    /** Each request gets a list of its own; one that comes in two packets keeps both; released managers hear nothing. */
    @Test
    public void recordListsOfPlaybackManager() throws Exception {
        // A second, two-minute record 7200 s later, for the second request to find apart from the
        // first.
        device.sdRecords.add(new long[]{RECORDED + 7200, 2});
        List<List<SDRecordInfo>> lists = new CopyOnWriteArrayList<>();
        PlaybackManager.IPlaybackListen listen = new PlaybackManager.IPlaybackListen() {
            @Override
            public void onPlaybackRecordList(List<SDRecordInfo> list, int endFlag) {
                lists.add(list);
            }

            @Override
            public void onPlayState(int state) {
            }
        };
        PlaybackManager manager = new PlaybackManager(0, listen);
        manager.getHistoryRecord(RECORDED * 1000 - 60000, RECORDED * 1000 + 60000, 0);
        waitFor("first list", () -> lists.size() == 1);
        manager.getHistoryRecord((RECORDED + 7200) * 1000, (RECORDED + 7260) * 1000, 0);
        waitFor("second list", () -> lists.size() == 2);
        assertEquals(5, lists.get(0).size());
        // The first list still holds 5 after the second answer, so the second answer went into a
        // list of its own.
        assertEquals(2, lists.get(1).size());

        // once released, the first manager hears no more answers
        manager.release();
        PlaybackManager second = new PlaybackManager(0, listen);
        lists.clear();
        second.getHistoryRecord(RECORDED * 1000 - 60000, RECORDED * 1000 + 60000, 0);
        waitFor("list of the second manager", () -> lists.size() >= 1);
        // Leaves time for a late answer to the released manager; exactly one list shows that it
        // heard nothing.
        Thread.sleep(300);
        assertEquals(1, lists.size());
        second.release();

        // a list in two packets, the first before any time zone answer (the camera keeps GMT+00:00)
        PlaybackManager third = new PlaybackManager(0, listen);
        // The private callback is taken by reflection so answer packets can be fed straight in
        // without the camera.
        Field field = PlaybackManager.class.getDeclaredField("mTOTCCallBack");
        field.setAccessible(true);
        IRegisterIOTCListener callback = (IRegisterIOTCListener) field.get(third);
        lists.clear();
        callback.receiveIOCtrlData(null, 0, 1633, packet(0, RECORDED, 1));
        // Only the second packet carries end flag 1; its list holds the first packet's minute plus
        // its own two, 3 in all.
        callback.receiveIOCtrlData(null, 0, 1633, packet(1, RECORDED + 7200, 2));
        assertEquals(2, lists.size());
        assertEquals(3, lists.get(1).size());
        // With no time zone answered, the name stays in GMT at 10:30:00.
        assertEquals("2024-05-03 10:30:00", lists.get(1).get(0).getmTimeName());
        third.release();
    }

    /** A 1633 answer with one block: count, end flag, then start seconds and minutes. */
    private static byte[] packet(int end, long start, int minutes) {
        // 12 bytes: count 1 at offset 0, end flag at 1, bytes 2 and 3 left zero, start seconds
        // little-endian at 4 to 7, minutes at 8 to 11.
        byte[] data = new byte[12];
        data[0] = 1;
        data[1] = (byte) end;
        System.arraycopy(Packet.intToByteArray_Little((int) start), 0, data, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(minutes), 0, data, 8, 4);
        return data;
    }

    /** The record list drawn on the time panel; the minute dragged to is played back to its end. */
    @Test
    public void timePanelMinutePlaysBack() throws Exception {
        PlaybackManager manager = new PlaybackManager(0, new PlaybackManager.IPlaybackListen() {
            @Override
            public void onPlaybackRecordList(List<SDRecordInfo> list, int endFlag) {
                records.addAll(list);
            }

            @Override
            public void onPlayState(int state) {
                states.add(state);
            }
        });
        manager.getHistoryRecordList();
        manager.getHistoryRecord(RECORDED * 1000 - 3600000, RECORDED * 1000 + 3600000, 0);
        waitFor("record list", () -> records.size() == 5);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePanel panel = new TimePanel(activity, null);
        ImageView background = new ImageView(activity);
        TextView label = new TextView(activity);
        panel.intentParameter(1000, 1440 * 10, 10, background);
        panel.setTextLabel(label);
        panel.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                picked = (String) msg.obj;
            }
        }, 7);
        List<Long> times = new ArrayList<>();
        for (SDRecordInfo record : records) {
            times.add(record.getmTimeStamp());
        }
        // Each entry's millisecond time is drawn; the GMT+0:00 zone places the five minutes at
        // 10:30 to 10:34.
        panel.setTimeMillisList(times, new ArrayList<>(), "GMT+0:00");
        // drag the panel left by 5820 px: the centre (500 px) then stands at minute 632 = 10:32
        touch(background, MotionEvent.ACTION_DOWN, 6000);
        touch(background, MotionEvent.ACTION_MOVE, 180);
        // The label follows the move before the finger is lifted.
        assertEquals("10:32", label.getText().toString());
        touch(background, MotionEvent.ACTION_UP, 180);
        // Lifting sends the picked time to the handler as an @-separated string.
        waitFor("picked time", () -> picked != null);
        String[] parts = picked.split("@");
        assertEquals("10:32:00", parts[0]);
        // Field 2 is the epoch milliseconds of 10:32, two minutes after RECORDED: (1714732200 +
        // 120) × 1000.
        assertEquals((RECORDED + 120) * 1000, Long.parseLong(parts[2]));

        manager.playControlCommand(Long.parseLong(parts[2]));
        waitFor("playing", () -> states.contains(65585));
        device.playbackSpeed = 300;
        waitFor("end of the recording", () -> states.contains(65584));
        manager.stopPlayback(1);
    }

    private static void touch(ImageView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The same time serves as down and event time; y is 10 and the meta state 0, and the event
        // goes straight to the background view the panel was given.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }
}
