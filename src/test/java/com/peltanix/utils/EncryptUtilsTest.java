package com.peltanix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    /** Base64 text is told by its letters and its padding of at most two '='; plain text of the same length is not. */
    @Test
    public void isBase64ReadsTheTextAndItsPadding() {
        assertTrue(EncryptUtils.isBase64("YWJj"));
        assertTrue(EncryptUtils.isBase64("YWI="));
        assertTrue(EncryptUtils.isBase64("YQ=="));
        // These are sixteen characters, a multiple of four, but spaces are not Base64 letters.
        assertFalse(EncryptUtils.isBase64("the door is open"));
        // Three '=' is more padding than Base64 allows.
        assertFalse(EncryptUtils.isBase64("Y==="));
    }
}
