/*
 * Plays a WAV clip through an AudioTrack in stream mode. initVoice reads the whole input stream
 * into memory, then creates and starts the track. The playWav Runnable writes the sample bytes
 * into the track, and stopVoice stops and frees it. initVoice must therefore run before playWav,
 * and playWav must not run after stopVoice, because the track field is then null.
 */
package com.nordavik.Library.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VoicePlayer {
    private byte[] source = null;
    private AudioTrack audioTrack;
    private int WAV_FILE_SAMPLE_RATE = 44100;
    private int AUDIO_SPK_SAMPLE_RATE = 8000;


    /**
     * Samples are taken as 16-bit mono PCM.
     */
    private void audioTrackInit() {
        int bufferSize = AudioTrack.getMinBufferSize(AUDIO_SPK_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, WAV_FILE_SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    private void audioTrackRelease() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    public Runnable getPlayWav() {
        return playWav;
    }
    public void initVoice(InputStream in) {
        try {
            // read to the end: available() and a single read may give less than the whole file
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            source = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even if reading failed, in which case source keeps its earlier value (null the
        // first time).
        audioTrackInit();
    }

    /**
     * Replaces the Runnable that getPlayWav returns; the default is the field below.
     */
    public void setPlayWav(Runnable playWav) {
        this.playWav = playWav;
    }

    public void stopVoice() {
        audioTrackRelease();
    }

    // skips the 44-byte WAV header and leaves out the last 20000 bytes
    public Runnable playWav = new Runnable() {
        @Override
        public void run() {
            // In stream mode, write blocks until the bytes are queued, so the calling thread waits
            // for most of the clip.
            audioTrack.write(source, 44, source.length - 44 - 20 * 1000);
        }
    };
}
