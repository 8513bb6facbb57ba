/*
 * Checks Captcha's release handling on a real 600 by 500 layout, so the puzzle has a gap to aim
 * at. The listener records each callback in order in calls, and each test compares that record
 * with the expected sequence.
 */
package com.callezo.captcha;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The slide check: a release on the gap passes, misses are counted, the fifth miss locks. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    private Captcha captcha;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        captcha = new Captcha(RuntimeEnvironment.getApplication());
        captcha.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        captcha.layout(0, 0, 600, 500);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                calls.add("access");
                return "";
            }

            @Override
            public String onFailed(int failCount) {
                calls.add("failed" + failCount);
                return "";
            }

            @Override
            public String onMaxFailed() {
                calls.add("max");
                return "";
            }
        });
    }

    @Test
    public void releaseOnTheGapPassesAndAMissIsCounted() {
        int gap = captcha.puzzle.gap.left;
        // Picks the far side of the view from the gap: a gap at 400 gives 0 and one at 200 gives
        // 599, so this release is a miss.
        captcha.release(gap > 300 ? 0 : 599);
        // A release two pixels off the gap still passes.
        captcha.release(gap + 2);
        captcha.release(gap);  // locked after the pass: no further call
        assertEquals(List.of("failed1", "access"), calls);
    }

    @Test
    public void theFifthMissLocksUntilResetClearsTheCount() {
        int far = captcha.puzzle.gap.left > 300 ? 0 : 599;
        // Six misses: the first four report their count, the fifth reports max, and the sixth adds
        // nothing because the check is locked.
        for (int i = 0; i < 6; i++) captcha.release(far);
        assertEquals(List.of("failed1", "failed2", "failed3", "failed4", "max"), calls);
        // reset(true) clears the miss count, so the next miss reports one again.
        captcha.reset(true);
        captcha.release(captcha.puzzle.gap.left > 300 ? 0 : 599);
        assertEquals("failed1", calls.get(calls.size() - 1));
    }
}
