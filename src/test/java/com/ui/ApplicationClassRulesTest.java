/*
 * Checks how ApplicationClass counts the days between two timestamps and how it cuts doubles to
 * two decimals, including inputs that cannot be parsed.
 */
package com.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApplicationClass's date and rounding rules. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationClassRulesTest {

    @Test
    public void daysDifferenceCountsWholeDaysTowardZero() {
        assertEquals(1, ApplicationClass.getDaysDifference("2024-03-01T00:00:00Z", "2024-03-02T23:00:00Z"));
        // The 47-hour gap reversed gives -1 and not -2, so the count truncates toward zero rather
        // than flooring.
        assertEquals(-1, ApplicationClass.getDaysDifference("2024-03-02T23:00:00Z", "2024-03-01T00:00:00Z"));
        // The offsets are honoured: the start is 19:00 UTC the day before and the end is 04:00 UTC
        // two days later, 33 hours apart, which gives 1.
        assertEquals(1, ApplicationClass.getDaysDifference("2024-03-01T00:00:00+05:00", "2024-03-01T23:00:00-05:00"));
        // An empty or unparseable date gives 0 instead of throwing.
        assertEquals(0, ApplicationClass.getDaysDifference("", "2024-03-01T00:00:00Z"));
        assertEquals(0, ApplicationClass.getDaysDifference("1 March", "2024-03-01T00:00:00Z"));
    }

    @Test
    public void roundingTruncatesToTwoDecimals() {
        assertEquals(3.45, ApplicationClass.RoundTo2Decimals(3.456), 0);
        // -3.456 gives -3.45, not -3.46, so negative values are also cut toward zero rather than
        // rounded.
        assertEquals(-3.45, ApplicationClass.RoundTo2Decimals(-3.456), 0);
        assertEquals(2.0, ApplicationClass.RoundTo2Decimals(2), 0);
    }
}
