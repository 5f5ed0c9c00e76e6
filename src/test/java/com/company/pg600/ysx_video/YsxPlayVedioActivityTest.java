/*
 * Robolectric tests of the live-view screen, run against the simulated CameraDevice that
 * CameraSetup.reset(UID) returns. setUp installs an H.264 decoder whose configure step throws, so
 * the screen has to decode in software. It also attaches an audio listener that sets heard when a
 * non-zero sample reaches an AudioTrack; tearDown removes both again. Each test opens the screen
 * through open() and then polls with waitFor, because frames, sound and commands arrive on
 * background threads. The tests read the device's fields to see what the screen sent it, and write
 * enable to stop its video.
 */
package com.company.pg600.ysx_video;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.nordavik.Library.CameraSetup;
import com.tutk.IOTC.CameraDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class YsxPlayVedioActivityTest {
    /**
     * This id names both the snapshot and record folders, and count() requires it as the prefix of
     * every file name.
     */
    private static final String UID = "ABCDEFGHIJ0123456789";
    /**
     * A fresh device is created by each setUp. Tests read quality, pan, ptzControl and speechBytes
     * from it and set enable.
     */
    private CameraDevice device;
    /**
     * Any non-zero byte counts as heard sound, so a track that writes only silence leaves heard
     * false.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        for (byte b : data) {
            if (b != 0) heard = true;
        }
    };
    /**
     * The field is volatile because the listener writes it from the thread that feeds the
     * AudioTrack, while waitFor reads it on the test thread.
     */
    private volatile boolean heard;

    @Before
    public void setUp() throws Exception {
        device = CameraSetup.reset(UID);
        // A phone without a hardware H.264 decoder (Robolectric's legacy Bitmap can't take the hardware
        // path's RGB 565 pictures): the live view takes the software path.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            // No input ever reaches this method, because configuring the codec already fails.
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                // The throw makes configure fail, which is what turns the screen to its software
                // decoder.
                throw new IllegalStateException("no H.264 decoder");
            }
        }));
        // Listeners live on the shadow class rather than on one test, which is why tearDown has to
        // remove this one.
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void tearDown() {
        // Clearing the codecs keeps the failing decoder from carrying over into later tests.
        ShadowMediaCodec.clearCodecs();
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    @Test
    public void liveView() throws Exception {
        // The permission is granted before the screen opens, so the later speak click starts
        // talk-back without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<YsxPlayVedioActivity> controller = open();
        YsxPlayVedioActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.tv_play_status);
        TextView rate = activity.findViewById(R.id.tv_play_rate);
        TextView resolution = activity.findViewById(R.id.btn_play_resolution);
        TextView record = activity.findViewById(R.id.btn_play_record);
        assertEquals("Door", ((TextView) activity.findViewById(R.id.tv_play_title)).getText().toString());
        // A hidden status line together with a rate ending in KB/s shows that frames are arriving
        // and being decoded.
        waitFor("frames", () -> status.getVisibility() == View.GONE && rate.getText().toString().endsWith("KB/s"));

        activity.findViewById(R.id.btn_play_resolution).performClick();
        // One click moves the resolution to 720P. The device's quality field must read 3 at the
        // same time as the label changes.
        waitFor("720P", () -> device.quality == 3 && resolution.getText().toString().equals("720P"));

        // Pressing sends a turn command and releasing sends a stop. Down and up are separate
        // events so the test can wait in between.
        press(activity.findViewById(R.id.btn_ptz_right), MotionEvent.ACTION_DOWN);
        waitFor("turning right", () -> device.ptzControl == 6 && device.pan == 1);
        press(activity.findViewById(R.id.btn_ptz_right), MotionEvent.ACTION_UP);
        waitFor("PTZ stop", () -> device.ptzControl == 0);
        // Centring sends its own command and brings pan back to 0.
        activity.findViewById(R.id.btn_ptz_center).performClick();
        waitFor("PTZ centre", () -> device.ptzControl == 35 && device.pan == 0);

        activity.findViewById(R.id.btn_play_listen).performClick();
        waitFor("camera sound", () -> heard);
        activity.findViewById(R.id.btn_play_speak).performClick();
        waitFor("talk-back", () -> device.speechBytes > 0);

        activity.findViewById(R.id.btn_play_snapshot).performClick();
        File snapshots = new File(MyApp.path + "Snapshot/" + UID);
        waitFor("snapshot", () -> count(snapshots, ".jpeg") == 1);

        record.performClick();
        waitFor("recording", () -> record.getText().toString().equals("Stop recording"));
        // Half a second of recording gives the file some content before it is stopped. Both the
        // .mp4 and its .thumb must be non-empty to count.
        Thread.sleep(500);
        record.performClick();
        File records = new File(MyApp.path + "Record/" + UID);
        waitFor("recording file", () -> count(records, ".mp4") == 1 && count(records, ".thumb") == 1);
        // Destroying the screen writes the last picture. The 2 in the path matches the CHANNEL
        // extra that open() passes.
        controller.pause().stop().destroy();
        // the last picture is kept as the next live view's background
        assertTrue(new File(PathUtil.getSnapshotPath(activity, UID, 2)).length() > 0);
    }

    /** Talking needs the microphone permission; when the camera stops filming the view says so after 5 s. */
    @Test
    public void noPermissionAndNoVideo() throws Exception {
        // This test grants no microphone permission, unlike liveView.
        ActivityController<YsxPlayVedioActivity> controller = open();
        YsxPlayVedioActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.tv_play_status);
        waitFor("frames", () -> status.getVisibility() == View.GONE);
        activity.findViewById(R.id.btn_play_speak).performClick();
        // Without the permission, the speak click asks for RECORD_AUDIO and the label stays
        // "Talk"; speechBytes is still 0 at the end.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Talk", ((TextView) activity.findViewById(R.id.btn_play_speak)).getText().toString());

        // With enable at 0 the device stops sending video. The 300 ms sleep lets the stream
        // threads notice, and the 5 s idle runs the delayed no-video check.
        device.enable = 0;
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("No video", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(0, device.speechBytes);
        controller.pause().stop().destroy();
    }

    private ActivityController<YsxPlayVedioActivity> open() {
        // INDEX, uid and CHANNEL are the extras the list screen also passes; setup() carries the
        // screen through resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YsxPlayVedioActivity.class)
                .putExtra("INDEX", 0).putExtra("uid", UID).putExtra("CHANNEL", 2);
        return Robolectric.buildActivity(YsxPlayVedioActivity.class, intent).setup();
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is at (1, 1) with meta state 0. Its down time and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Non-empty files of the folder with that ending. */
    private static int count(File folder, String ending) {
        // The filter keeps names starting with UID_ and ending with the given ending. listFiles
        // returns null when the folder doesn't exist yet, and the loop then counts 0.
        File[] files = folder.listFiles((dir, name) -> name.startsWith(UID + "_") && name.endsWith(ending));
        int n = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            // Empty files are skipped, so a file that exists but has not been written yet does not
            // end a wait.
            if (files[i].length() > 0) n++;
        }
        return n;
    }
}
