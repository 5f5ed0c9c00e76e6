/*
 * Checks that VolumeChangeReceiver runs its callback for a volume-change broadcast while it is
 * registered on the application context, and not after it is unregistered.
 */
package com.nordavik.Library.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VolumeChangeReceiverTest {

    @Test
    public void volumeChangesAreHeardWhileRegistered() {
        AtomicInteger changes = new AtomicInteger();
        // The callback only counts calls, so the final count shows how many broadcasts got
        // through.
        VolumeChangeReceiver receiver = new VolumeChangeReceiver(changes::incrementAndGet);
        VolumeChangeReceiver.registerVolumeChangeReceiver(RuntimeEnvironment.getApplication(), receiver);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // Robolectric delivers broadcasts through the main looper; idling it runs the receiver
        // before the next step.
        ShadowLooper.idleMainLooper();
        VolumeChangeReceiver.unRegisterVolumeChangeReceiver(RuntimeEnvironment.getApplication(), receiver);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ShadowLooper.idleMainLooper();
        // The one counted change comes from the first broadcast; the one sent after unregistering
        // left the count unchanged.
        assertEquals(1, changes.get());
    }
}
