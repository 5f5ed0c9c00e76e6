/*
 * Gives DecoderThread two constructors: an empty one for support checks, and one that presets the
 * output surface and format before the thread starts.
 */
package com.android;

import android.view.Surface;

import com.android.mediadecoder.DecoderThread;

public class VDecoder extends DecoderThread {
    public VDecoder() {
        super();
    }

    public VDecoder(Surface sur, String mime) {
        super();
        this.surface = sur;
        this.MIME_TYPE = mime;
    }
}
