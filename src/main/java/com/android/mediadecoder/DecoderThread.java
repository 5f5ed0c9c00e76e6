/*
 * Runs hardware video decoding on its own thread. Callers queue encoded frames with putBuffer; the
 * thread configures a MediaCodec for the surface, then loops, feeding one queued frame per pass,
 * rendering any ready output to the surface and sleeping according to the queue depth. The thread
 * itself creates and releases the frame queue and the codec, so frames given before the loop
 * starts or after it ends are dropped. onStop ends the loop and waits for the release, and isReady
 * reports whether the loop is live. isSupport only configures and releases a codec, without
 * starting the thread.
 */
package com.android.mediadecoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.android.IVideo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 此部分创建解码线程
 */
public class DecoderThread extends Thread implements IVideo {
    /**
     * configure reads this, so VDecoder or setMIME must set it before run or isSupport.
     */
    protected String MIME_TYPE = "video/avc";// H.264 Advanced Video
    protected Surface surface;
    protected int width = 0;
    protected int height = 0;
    /**
     * stopped is written by onStop from the caller's thread and read by the loop, hence volatile;
     * running is set when the loop begins and cleared when the codec throws.
     */
    protected volatile boolean stopped = false;
    protected volatile boolean running = false;
    /**
     * Used only to derive each frame's presentation time in feedInput.
     */
    protected int frameRate = 15;

    /**
     * The codec is always configured for this maximum size; the real size arrives later through
     * updateFormat.
     */
    private final int maxWidth = 1920;
    private final int maxHeight = 1080;

    private MediaCodec codec = null;
    private BQ frameQueue = null;
    private ByteBuffer[] inputBuffers = null;
    private MediaCodec.BufferInfo info = null;

    /**
     * Any exception while creating or configuring means the format is unsupported, and false is
     * returned. With a null surface the codec is released at once, which is how isSupport probes;
     * with a surface it is started and kept for decodeLoop.
     */
    private boolean configure(Surface surface) {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, maxWidth, maxHeight);
        try {
            codec = MediaCodec.createDecoderByType(MIME_TYPE);
            codec.configure(format, surface,
                    null, 0);
            if (surface != null) codec.start();
            else codec.release();
            Log.i("media", "Do support " + MIME_TYPE + " hardware decode.");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("media", "Do not support " + MIME_TYPE + " hardware decode.");
        }
        return false;
    }

    private void decodeLoop() {
        int inputResult = 0;
        long ts = 0;
        long ps = 0;
        long ds = 0;
        // running turns true only here, so isReady stays false until the codec is configured and
        // the loop is reached.
        running = true;
        Log.i("video", "start decode");
        // The queue is created on the decoder thread and emptied of stale frames before decoding
        // begins.
        if (frameQueue == null) frameQueue = new BQ();
        frameQueue.Clear();
        info = new MediaCodec.BufferInfo();
        ps = SystemClock.elapsedRealtime();
        while (!stopped) {
            // The sleep for this pass; the default of 1 ms applies when feedInput returns a
            // negative value other than -1 or -2.
            ds = 1;
            ts = SystemClock.elapsedRealtime();
            inputResult = feedInput();
            // A non-negative result is the number of frames still queued after one went to the
            // codec. At five or more, the loop paces at 45 ms minus the pass time, so a 10 ms pass
            // sleeps 35 ms. Below five it uses the presentation time held in info, which feedInput
            // queued as 1000 / max(frameRate, 12), that is 66 at 15 fps.
            if (inputResult >= 0) {
                if (!drainOutput()) break;
                long now = SystemClock.elapsedRealtime();
                if (inputResult >= 5) ds = 45 - (now - ts);//队列中剩余帧较多时按45ms间隔等待
                else ds = info.presentationTimeUs - (now - ts);
                // Logs queue size, frame rate and sleep at most once every 3 seconds.
                if ((now - ps > 3000)) {
                    Log.i("video", "qs : " + inputResult + ", f : " + frameRate + ", d : " + ds);
                    ps = now;
                }
            } else {
                // -2 means the codec threw in feedInput, which has already set stopped; -1 means
                // no frame was available.
                if (inputResult == -2) {
                    // end the loop
                    break;
                } else if (inputResult == -1) {
                    // 没有可解码的数据，等待60ms
                    ds = 60;
                }
            }

            // A pass that took longer than its target, for example 50 ms against 45, gives ds <=
            // 0, and the loop runs again at once without sleeping.
            if (ds <= 0) {
                continue;
            }
            // just wait at least 1ms to next loop
            try {
                // The interrupt from onStop lands here and is swallowed; the while condition then
                // sees stopped.
                this.sleep(ds);
            } catch (InterruptedException ie) {
            }
        } // end while

        // Teardown runs on the decoder thread however the loop ended, so the codec is released
        // before onStop's join returns, and later putBuffer calls find no queue.
        info = null;
        frameQueue.Clear();
        frameQueue = null;
        try {
            codec.stop();
        } catch (Exception ex) {
            /* treat as success */
        }
        codec.release();
        Log.i("video", "stop decode");
    }

    /**
     * Checks for output without waiting (timeout 0). A ready buffer is released with render set to
     * true, which draws it on the configured surface. A dequeue exception clears running and
     * returns false, which breaks decodeLoop; other negative codes keep the loop going.
     */
    private boolean drainOutput() {
        //输出解码数据
        int index;
        try {
            index = codec.dequeueOutputBuffer(info, 0);
        } catch (Exception e) {
            Log.i("VideoDecoder", "dequeueOutputBuffer error");
            running = false;
            return false;
        }
        if (index >= 0) {
            codec.releaseOutputBuffer(index, true);
            return true;
        }
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            //index==-1 表示当前没有解码输出的数据
            //index==-2 表示解码输出数据格式改变
            //index==-3 表示输出缓冲区已改变
            updateFormat(codec.getOutputFormat());
        }
        return true;
    }

    /**
     * Takes at most one frame per call. Returns -1 when the queue gives nothing, -2 after a codec
     * exception, or the remaining queue size once the frame is queued to the codec.
     */
    private int feedInput() {
        int dequeued = -1;
        byte[] frame = null;
        //输入原始数据
        if (frameQueue != null) {
            frame = frameQueue.Poll();
            if (frame != null) {
                // Clamped at 12 fps so that a zero or low rate cannot divide by zero: 15 fps gives
                // 66, and 5 fps gives 83.
                long presentationTimeUs = 1000 / (frameRate < 12 ? 12 : frameRate);
                try {
                    // A timeout of -1 blocks until the codec frees an input buffer, so a stalled
                    // codec holds the thread here.
                    dequeued = codec.dequeueInputBuffer(-1);
                } catch (Exception e) {
                    Log.i("Decode Exception", "video_decoder crash :" + e.toString());
                    // Setting stopped as well as returning -2 ends the loop and makes isReady
                    // false.
                    dequeued = -2;
                    stopped = true;
                    running = false;
                    return dequeued;
                }

                if (dequeued >= 0) {
                    ByteBuffer inputBuffer = null;
                    //获取输入缓冲区
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) // LOLLIPOP = 21
                        inputBuffer = codec.getInputBuffer(dequeued);
                    else {
                        // Below API 21 the buffer array is fetched once and then indexed; from 21
                        // on, each buffer is requested by index.
                        if (inputBuffers == null) inputBuffers = codec.getInputBuffers();
                        inputBuffer = inputBuffers[dequeued];
                    }
                    // clear resets the position to 0 so that the frame is written from the start;
                    // the frame has to fit the buffer's capacity.
                    inputBuffer.clear();
                    inputBuffer.put(frame);//加入输入队列 等待解码

                    int flag = 0;
                    // The key frame flag is guessed from size alone.
                    if (frame.length > 12000) flag = MediaCodec.BUFFER_FLAG_KEY_FRAME;//有可能是关键帧 待考证
                    // The whole frame is queued from offset 0 with the computed time, and it is
                    // flagged as a key frame only when the size test above passed.
                    codec.queueInputBuffer(dequeued, 0, frame.length, presentationTimeUs, flag);
                    return frameQueue.Size();//得到队列的大小
                }
            }
        }
        return dequeued;
    }

    /**
     * getWidth and getHeight return 0 until this first runs on an output format change.
     */
    private void updateFormat(MediaFormat format) {
        width = format.getInteger("width");
        height = format.getInteger("height");
        Log.i("video", "Video format is  change. " + format.getString("mime") + ", "
                + width + "x" + height);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isReady() {
        // False before the loop starts, after a codec failure, and once onStop has been called.
        return running && !stopped;
    }

    @Override
    public boolean isSupport() {
        return configure(null);
    }

    @Override
    public boolean isSupport(String mime) {
        // Changes MIME_TYPE on this instance as a side effect, so a later start decodes that
        // format.
        setMIME(mime);
        return isSupport();
    }

    @Override
    public void onStart() {
        // Runs configure and then decodeLoop on the new thread; a Thread can be started only once,
        // so a stopped decoder cannot be restarted.
        start();
    }

    @Override
    public void onStop() {
        // Raises the flag, ends the loop's sleep and waits until the decoder thread has released
        // the codec, so nothing renders to the caller's surface after this returns.
        stopped = true;
        interrupt();
        try {
            join();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void putBuffer(byte[] buf) {
        putQuene(buf);
    }

    /**
     * Frames offered while the queue is null, before decodeLoop creates it or after teardown, are
     * dropped without notice.
     */
    protected void putQuene(byte[] buf) {
        if (frameQueue != null) frameQueue.Offer(buf);
    }

    @Override
    public void run() {
        // If configure fails, the thread ends without decoding, running never becomes true, and
        // isReady stays false.
        if (configure(surface)) {
            decodeLoop();
            return;
        }
    }

    @Override
    public void setFrameRate(int rate) {
        frameRate = rate;
    }

    @Override
    public void setMIME(String mime) {
        MIME_TYPE = mime;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }
}
