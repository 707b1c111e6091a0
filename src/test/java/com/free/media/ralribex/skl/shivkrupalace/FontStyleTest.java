/*
 * Checks that FontStyle.getSmallCapsString uppercases its input and applies RelativeSizeSpan only
 * to runs that were lowercase. shrunk turns the spans into sorted "start-end" strings so they can
 * be compared with a fixed list.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.ralribex.skl.shivkrupalace.skl.utils.FontStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontStyleTest {

    /**
     * The non-empty shrunk ranges, as "start-end".
     */
    private static List<String> shrunk(SpannableString text) {
        List<String> ranges = new ArrayList<>();
        for (RelativeSizeSpan span : text.getSpans(0, text.length(), RelativeSizeSpan.class)) {
            // Zero-length spans are skipped, so the result does not depend on whether empty runs
            // get a span.
            if (text.getSpanStart(span) != text.getSpanEnd(span)) {
                ranges.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
            }
        }
        // Sorted so the check does not rely on the order getSpans returns; single-digit offsets
        // sort correctly as strings.
        ranges.sort(null);
        return ranges;
    }

    @Test
    public void smallCapsUppercaseAndShrinkOnlyTheLowercaseRuns() {
        SpannableString open = FontStyle.getSmallCapsString("Ab cd");
        assertEquals("AB CD", open.toString());
        // Traced on "Ab cd": b occupies 1-2, the space at 2 is not shrunk, and cd occupies 3-5.
        assertEquals(List.of("1-2", "3-5"), shrunk(open));

        SpannableString closed = FontStyle.getSmallCapsString("Ab C1é");
        assertEquals("AB C1é", closed.toString());
        // Only b (1-2) is shrunk: the é, though lowercase, keeps its case and gets no span, and
        // the digit 1 is left as it is.
        assertEquals(List.of("1-2"), shrunk(closed));
    }
}
