/*
 * Plays a silent WAV stream through VoicePlayer into Robolectric's AudioTrack shadow and counts
 * the sound bytes written to it.
 */
package com.nordavik.Library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayerTest {

    /** The sound is played from behind the 44-byte WAV header, less its last 20000 bytes. */
    @Test
    public void playsTheWavSound() {
        AtomicInteger played = new AtomicInteger();
        // The shadow reports every write to its listeners, so summing the data lengths gives the
        // number of bytes played.
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            VoicePlayer player = new VoicePlayer();
            player.initVoice(new ByteArrayInputStream(new byte[44 + 30000]));
            player.getPlayWav().run();
            player.stopVoice();
        } finally {
            // The listener is added through a static method, so it is removed even if playing
            // throws.
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
        // 30044 bytes less the 44-byte header leaves 30000; dropping the last 20000 leaves 10000.
        assertEquals(10000, played.get());
    }
}
