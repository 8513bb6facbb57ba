/*
 * Checks NumberInputFilter by typing a string at the end of existing text and reading what the
 * filter lets through. An empty result rejects the input, and null keeps it as typed.
 */
package net.telvonix.widget.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberInputFilterTest {

    /**
     * Puts the cursor at the end of the existing text, as typing does, and returns the filter's
     * replacement.
     */
    private static CharSequence type(NumberInputFilter filter, String before, String typed) {
        SpannableStringBuilder dest = new SpannableStringBuilder(before);
        return filter.filter(typed, 0, typed.length(), dest, before.length(), before.length());
    }

    @Test
    public void keepsDecimalsWithinTheirDigitsAndSignWhenAllowed() {
        NumberInputFilter money = new NumberInputFilter(2);
        assertEquals("5", type(money, "12.3", "5").toString());
        // 12.34 already has two decimals, so a third digit is rejected.
        assertEquals("", type(money, "12.34", "5").toString());
        // A minus sign is refused unless the filter is built with the sign allowed.
        assertEquals("", type(money, "12", "-").toString());
        // A leading dot is turned into 0.
        assertEquals("0.", type(money, "", ".").toString());
        // Empty input, as sent on a deletion, returns null.
        assertNull(type(money, "12", ""));

        // With zero decimals allowed, a dot is refused.
        assertEquals("", type(new NumberInputFilter(0), "12", ".").toString());
        assertEquals("-", type(new NumberInputFilter(2, true), "", "-").toString());
    }
}
