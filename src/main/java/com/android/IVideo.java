/*
 * Declares what a video decoder offers: format, surface and frame-rate setup, a support check,
 * start and stop, frame input, and decoded size and readiness.
 */
package com.android;

import android.view.Surface;

public interface IVideo {
    void setFrameRate(int rate);

    void setMIME(String mime);

    boolean isSupport(String mime);

    boolean isSupport();

    void setSurface(Surface surface);

    void onStart();

    void onStop();

    int getWidth();

    int getHeight();

    void putBuffer(byte[] buffer);

    boolean isReady();
}
