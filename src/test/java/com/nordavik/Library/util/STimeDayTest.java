/*
 * Checks the epoch millis and formatted strings of an STimeDay built from date and clock parts,
 * with the default time zone set to GMT.
 */
package com.nordavik.Library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class STimeDayTest {

    /** Built from its parts, the time reads back as given, the afternoon on a 24-hour clock. */
    @Test
    public void builtFromPartsReadsBack() {
        TimeZone before = TimeZone.getDefault();
        // The expected values depend on the default zone, so it is fixed here, and the finally
        // block restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            STimeDay time = new STimeDay(2024, 5, 3, 5, 13, 5, 0);
            // Midnight of 3 May 2024 GMT is 1714694400000 ms; adding 13 h 5 min (47100000 ms)
            // gives this value.
            assertEquals(1714741500000L, time.getTimeInMillis());
            assertEquals("13:05:00", time.getLocalTimeSecond());
            assertEquals("May 03,2024", time.getLocalTimeYearMonth());
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
