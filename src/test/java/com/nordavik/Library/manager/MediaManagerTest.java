package com.nordavik.Library.manager;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordavik.Library.CameraSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** MediaManager's own H.264 decoder, which keeps the last I-frame as the cached picture. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    /** Released, then listening again: the next I-frame gets a new decoder and refreshes the picture. */
    @Test
    public void decoderIsMadeAgainAfterRelease() throws Exception {
        CameraSetup.reset("MEDIA000000000000001");
        CameraSetup.online();
        Context context = RuntimeEnvironment.getApplication();
        MediaManager media = new MediaManager(0, new Handler(Looper.getMainLooper()), context, true);
        media.startVideo(null);
        waitFor("decoded picture", () -> media.getCurrentBitmap() != null);

        // Released first, so a picture saved afterwards must still be dropped.
        media.releaseManager();
        // saving the picture drops it 200 ms later
        media.savePreviewBmp(context.getFilesDir() + "/preview.jpg");
        // Runs the main looper past the 200 ms delay that drops the picture.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(media.getCurrentBitmap());
        // Listening again after the release, so the next I-frame can build a new decoder.
        media.refreshFields();
        // the view shows again (Robolectric's Bitmap takes no RGB 565 copy: the stand-in's frame
        // thread stops at it, after the picture is made)
        media.stopVideo();
        // Restarting the video is what delivers a new I-frame to decode.
        media.startVideo(null);
        waitFor("picture of the next I-frame", () -> media.getCurrentBitmap() != null);
        media.stopVideo();
        media.releaseManager();
    }
}
