/*
 * Checks that MessageManager returns stored event messages newest first by their millisecond time
 * strings, and deletes them one at a time or per camera.
 */
package com.nordavik.Library.manager;

import static org.junit.Assert.assertEquals;

import com.nordavik.Library.model.EventMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    /**
     * 86 400 000 ms; the long factor keeps later products from overflowing, since 40 * DAY = 3 456
     * 000 000 is beyond the int range.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void storedNewestFirstAndDeletedByCamera() {
        MessageManager messages = new MessageManager(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // 40 days apart: more than an int of milliseconds
        messages.insertMessage(new EventMsg("CAM1", 1, "old", String.valueOf(now - 40 * DAY)));
        messages.insertMessage(new EventMsg("CAM1", 1, "new", String.valueOf(now)));
        // Inserted last but dated earliest, so the order follows time, not insertion.
        messages.insertMessage(new EventMsg("CAM1", 2, "older", String.valueOf(now - 41 * DAY)));
        messages.insertMessage(new EventMsg("CAM2", 1, "other", String.valueOf(now - DAY)));

        List<EventMsg> cam1 = messages.queryMessagesByUid("CAM1");
        assertEquals("new", cam1.get(0).getmEventMessage());
        assertEquals("old", cam1.get(1).getmEventMessage());
        assertEquals("older", cam1.get(2).getmEventMessage());
        // Across all cameras the order is now, now - 1 day, -40 days, -41 days, so CAM2's message
        // comes second.
        assertEquals("other", messages.getDeviceInfoListUpdated().get(1).getmEventMessage());

        assertEquals(1, messages.deleteMessage(cam1.get(0)));
        // Two messages remain for CAM1 after the single delete.
        assertEquals(2, messages.deleteMessagesByUid("CAM1"));
        assertEquals(1, messages.getAllMessages().size());
    }
}
