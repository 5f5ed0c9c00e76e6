package com.libra.sinvoice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Stand-in for SinVoice's sound-wave sender (the SDK and its natives are not served): each token
 * 0..255 is played as one sine tone of its own frequency on an AudioTrack, on a thread of its own.
 */
public class SinVoicePlayer {

    public interface Listener {
        void onSinToken(int[] tokens);

        void onSinVoicePlayStart();

        void onSinVoicePlayEnd();
    }

    private static final int MAX_ENCODER_INDEX = 255;
    private static final int SAMPLE_RATE = 44100;
    private static final int TOKEN_MS = 100;
    private static final int BASE_FREQ = 1000;
    private static final int FREQ_STEP = 30;

    private Listener mListener;
    private int mBufferSize;
    private PlayThread mPlayThread;

    public void init(Context context) {
        mBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public int getMaxEncoderIndex() {
        return MAX_ENCODER_INDEX;
    }

    /**
     * Plays the first tokenLen tokens, then muteInterval ms of silence, again and again while
     * repeat is set, and calls onSinVoicePlayEnd unless stopped first. A token is a byte: its
     * low 8 bits pick the tone, so a byte widened with its sign plays as the byte it was.
     */
    public synchronized void play(int[] tokens, int tokenLen, boolean repeat, int muteInterval) {
        int[] playTokens = new int[tokenLen];
        for (int i = 0; i < tokenLen; i++) {
            playTokens[i] = tokens[i] & MAX_ENCODER_INDEX;
        }
        onPlayStop();
        mPlayThread = new PlayThread(playTokens, repeat, muteInterval);
        mPlayThread.start();
    }

    /** Stops the current play, if any; no end callback follows. */
    public synchronized void onPlayStop() {
        if (mPlayThread != null) {
            mPlayThread.halt();
            mPlayThread = null;
        }
    }

    private static byte[] tone(int token) {
        int samples = SAMPLE_RATE * TOKEN_MS / 1000;
        byte[] pcm = new byte[samples * 2];
        double step = 2 * Math.PI * (BASE_FREQ + token * FREQ_STEP) / SAMPLE_RATE;
        for (int i = 0; i < samples; i++) {
            short s = (short) (Math.sin(i * step) * 0.8 * Short.MAX_VALUE);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private class PlayThread extends Thread {
        private final int[] mTokens;
        private final boolean mRepeat;
        private final int mMuteInterval;
        private volatile boolean mStopped;
        private AudioTrack mTrack;

        PlayThread(int[] tokens, boolean repeat, int muteInterval) {
            mTokens = tokens;
            mRepeat = repeat;
            mMuteInterval = muteInterval;
        }

        synchronized void halt() {
            mStopped = true;
            if (mTrack != null) {
                mTrack.pause();
                mTrack.flush();
            }
        }

        @Override
        public void run() {
            Listener listener = mListener;
            if (listener != null) {
                listener.onSinVoicePlayStart();
                listener.onSinToken(mTokens);
            }
            synchronized (this) {
                if (mStopped) {
                    return;
                }
                mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(mBufferSize, SAMPLE_RATE / 5), AudioTrack.MODE_STREAM);
                mTrack.play();
            }
            byte[] mute = new byte[SAMPLE_RATE * mMuteInterval / 1000 * 2];
            do {
                for (int i = 0; i < mTokens.length && !mStopped; i++) {
                    byte[] pcm = tone(mTokens[i]);
                    mTrack.write(pcm, 0, pcm.length);
                }
                if (!mStopped) {
                    mTrack.write(mute, 0, mute.length);
                }
            } while (mRepeat && !mStopped);
            synchronized (this) {
                if (!mStopped) {
                    mTrack.stop();
                }
                mTrack.release();
                mTrack = null;
            }
            if (!mStopped && listener != null) {
                listener.onSinVoicePlayEnd();
            }
        }
    }
}
