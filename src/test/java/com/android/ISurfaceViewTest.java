/*
 * Runs ISurfaceView under Robolectric with a fake H.264 decoder that refuses a missing or invalid
 * surface, and drives the view's surface callback by hand. One test checks that destroying the
 * surface leaves no live VDecoder thread. The other checks that calling init before the surface
 * exists still gives a working decoder once the surface is created. Each test gets a new view, and
 * tearDown clears the codec registry.
 */
package com.android;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

/** The hardware decoder of the live view follows the view's surface. */
@RunWith(RobolectricTestRunner.class)
public class ISurfaceViewTest {
    /**
     * A real Surface, which the proxy holder hands out from getSurface; every other holder method
     * returns null.
     */
    private final Surface surface = new Surface(new SurfaceTexture(0));
    /** The holder once the surface is created (Robolectric's own holder never has one). */
    private final SurfaceHolder created = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
    private ISurfaceView view;
    private SurfaceHolder.Callback callback;

    @Before
    public void setUp() {
        // As on a phone, a decoder can't be configured to render to a surface that isn't there.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                if (surface == null || !surface.isValid()) throw new IllegalArgumentException("no surface");
            }
        }));
        view = new ISurfaceView(Robolectric.setupActivity(Activity.class));
        // The first callback the view registered on Robolectric's fake holder; the tests call it
        // directly with the proxy holder.
        callback = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
    }

    @After
    public void tearDown() {
        // Closing the view and clearing the codecs keeps one test's decoders and threads out of
        // the next.
        view.close();
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void surfaceDestroyedEndsDecoder() throws Exception {
        callback.surfaceCreated(created);
        // Waits until the view reports no failure, meaning the decoder configured against the
        // valid surface.
        waitFor("decoder", () -> !view.isFail());
        callback.surfaceDestroyed(created);
        // The count is taken right after surfaceDestroyed returns, so the test needs the decoder
        // thread ended by then.
        assertEquals(0, decoders());
    }

    @Test
    public void initBeforeSurfaceCreated() throws Exception {
        view.init("video/avc");
        callback.surfaceCreated(created);
        // init ran while there was no surface; the decoder must still come up after creation,
        // within the limit of 3 passed to waitFor.
        waitFor("decoder", 3, () -> !view.isFail());
    }

    private static long decoders() {
        // Counts live threads across the whole JVM that are VDecoder instances.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof VDecoder && t.isAlive()).count();
    }
}
