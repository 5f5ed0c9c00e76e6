package com.android.Tone;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the "old" sound-wave tone of a text: GenToneAPI turns the text into PCM samples, which
 * are played on an AudioTrack; the listener is told when the tone has been played out.
 */
public class GenTone {

    public interface ToneFinish {
        void onFinish();
    }

    private static final int SAMPLE_RATE = 44100;
    private static final int MAX_SECONDS = 30;

    private ToneFinish mToneFinish;
    private AudioTrack mAudioTrack;

    public GenTone(Context context, ToneFinish toneFinish) {
        mToneFinish = toneFinish;
    }

    public void onStartPlay(String text) {
        onStopPlay();
        // Room for at most MAX_SECONDS of mono samples: 44100 * 30 = 1,323,000 shorts, whatever
        // the text.
        short[] tone = new short[SAMPLE_RATE * MAX_SECONDS];
        byte[] data = text.getBytes();
        final int length = (int) GenToneAPI.GenTone(data, tone, data.length, 0);
        // The size is in bytes, so length samples take length * 2. MODE_STATIC needs the whole
        // tone written before play().
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, length * 2, AudioTrack.MODE_STATIC);
        track.write(tone, 0, length);
        synchronized (this) {
            mAudioTrack = track;
            track.play();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits out the tone's duration, e.g. 88200 samples * 1000 / 44100 = 2000 ms.
                    Thread.sleep(length * 1000L / SAMPLE_RATE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (GenTone.this) {
                    // A later onStartPlay or onStopPlay has replaced or released this track, so
                    // this tone's listener is not told.
                    if (mAudioTrack != track) {
                        return;
                    }
                    onStopPlay();
                }
                // Called on the background thread, outside the lock.
                mToneFinish.onFinish();
            }
        }.start();
    }

    /** Stops the tone; does nothing when none is playing. */
    public synchronized void onStopPlay() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
