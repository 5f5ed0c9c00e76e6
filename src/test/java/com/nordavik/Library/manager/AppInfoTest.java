/*
 * Checks that building AppInfo starts an update check that fails on a background thread at the
 * native key call and leaves the update state unset.
 */
package com.nordavik.Library.manager;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    /**
     * The default handler in place before the test, put back afterwards so the capturing handler
     * set below does not catch other tests' failures.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The update request's body is encrypted with key-jni's hidden key: the check stops there, unsent. */
    @Test
    public void updateCheckStopsAtTheHiddenKey() throws Exception {
        AtomicReference<Throwable> stop = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stop.set(e));
        AppInfo info = new AppInfo(RuntimeEnvironment.getApplication());
        assertEquals("1.0.0", info.CurrentVersion());
        waitFor("update request", () -> stop.get() != null);
        Throwable cause = stop.get();
        // The failure may arrive wrapped, so walking to the innermost cause reaches the native
        // link error itself.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals(UnsatisfiedLinkError.class, cause.getClass());
        assertEquals("getIvAES", cause.getStackTrace()[0].getMethodName());
        assertEquals(AppInfo.CHECH_STATE_NONE, info.HaveNew());
    }
}
