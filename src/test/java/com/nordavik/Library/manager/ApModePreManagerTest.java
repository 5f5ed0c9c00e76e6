package com.nordavik.Library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApModePreManagerTest {

    /** The AP-mode camera keeps its default password encrypted with key-jni's hidden key: the set-up stops there. */
    @Test
    public void stopsAtTheHiddenKey() {
        // The constructor alone reaches the native key call; no library is loaded here, so the
        // link error is thrown.
        UnsatisfiedLinkError stop = assertThrows(UnsatisfiedLinkError.class,
                () -> new ApModePreManager("AP", "APMOD000000000000001", new Handler(Looper.getMainLooper())));
        // The top frame proves the set-up got as far as the key call and failed nowhere earlier.
        assertEquals("getIvAES", stop.getStackTrace()[0].getMethodName());
    }
}
