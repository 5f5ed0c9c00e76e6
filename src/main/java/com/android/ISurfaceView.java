package com.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Hosts a hardware video decoder tied to the surface lifecycle: a decoder exists only between
 * surfaceCreated and surfaceDestroyed, or between init and close.
 */
public class ISurfaceView extends SurfaceView {
    // 解码使用的视频格式，可由 init 修改
    public static String MIME = "video/avc";

    private IVideo decoder = null;
    protected int videoWidth = 0;
    protected int videoHeight = 0;
    public boolean needsInit = true;

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Does nothing if a decoder already exists, so a repeated create keeps the running
            // decoder.
            startDecoder(holder.getSurface());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The decoder must stop here, because the surface it renders to is no longer valid
            // after this callback returns.
            stopDecoder();
        }
    };

    public ISurfaceView(Context context) {
        super(context);
        registerCallback();
    }

    public ISurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerCallback();
    }

    public ISurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerCallback();
    }

    private void startDecoder(Surface surface) {
        if (decoder == null) {
            decoder = new VDecoder(surface, MIME);
            decoder.onStart();
        }
    }

    private void stopDecoder() {
        if (decoder != null) decoder.onStop();
        // Cleared so the next startDecoder builds a new thread; a Thread cannot be started twice.
        decoder = null;
    }

    /**
     * 检查当前 MIME 格式是否支持硬件解码
     */
    public static boolean isSupport() {
        // Builds a throwaway decoder with no surface, so the probe configures a codec and releases
        // it without starting a thread.
        return new VDecoder().isSupport(MIME);
    }

    private void registerCallback() {
        getHolder().addCallback(callback);
    }

    protected void decodeFrame(byte[] data) {
        // Frames that arrive before the decode thread is running are dropped, not queued.
        if (decoder != null && decoder.isReady()) {
            decoder.putBuffer(data);
            // Width and height stay 0 until the codec reports an output format change.
            videoWidth = decoder.getWidth();
            videoHeight = decoder.getHeight();
        }
    }

    protected void applyFrameRate(int frameRate) {
        if (decoder != null) decoder.setFrameRate(frameRate);
    }

    public void close() {
        stopDecoder();
    }

    /**
     * 设置视频格式并启动解码
     */
    public void init(String mime) {
        // Sets the static format before starting, so the new decoder picks it up. Before the
        // surface is created there is none to decode to, and surfaceCreated starts the decoder.
        MIME = mime;
        Surface surface = getHolder().getSurface();
        if (surface != null && surface.isValid()) startDecoder(surface);
    }

    /**
     * 解码器已创建但未就绪
     */
    protected boolean isFail() {
        // True while the thread is still configuring, and also after it stops.
        return decoder != null && !decoder.isReady();
    }
}
