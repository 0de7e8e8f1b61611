/*
 * Checks HeaderLimits through its builder. A limit that is never set reads as -1, toString prints
 * both limits in a fixed order, and clone returns a distinct object that holds the same values.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

/**
 * HeaderLimits: builder, defaults, clone and text form.
 */
public class HeaderLimitsTest {

    @Test
    public void theBuilderSetsEachLimitAndLeavesTheOtherAtMinusOne() throws Exception {
        HeaderLimits lineOnly = HeaderLimits.builder().setMaxLineLength(80).build();
        assertEquals(80, lineOnly.getMaxLineLength());
        assertEquals(-1, lineOnly.getMaxHeaderCount());
        assertEquals("[maxLineLength=-1, maxHeaderCount=-1]", HeaderLimits.builder().build().toString());

        // The setters chain in either order, yet toString still lists maxLineLength before
        // maxHeaderCount.
        HeaderLimits both = HeaderLimits.builder().setMaxHeaderCount(10).setMaxLineLength(200).build();
        HeaderLimits copy = both.clone();
        assertNotSame(both, copy);
        assertEquals("[maxLineLength=200, maxHeaderCount=10]", copy.toString());
    }
}
