/*
 * Checks that a subscriber to getMyModuleIds hears nothing after it unsubscribes. Every emitted
 * list is collected in seen, and each setMyModuleIds is run to its first item with
 * toBlocking().first() before the check.
 */
package net.telvonix.platform.repo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.platform.repo.repos.impl.DefaultUserConfigRepository;
import net.telvonix.provider.tools.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class UserConfigRepositoryTest {

    @Test
    public void aScreenThatUnsubscribesHearsNoMoreModuleIds() {
        Session.register(RuntimeEnvironment.getApplication());
        DefaultUserConfigRepository repo = new DefaultUserConfigRepository();
        List<List<String>> seen = new ArrayList<>();
        Subscription screen = repo.getMyModuleIds().subscribe(seen::add);

        // Blocking on the first item makes the write finish before the assertion reads seen.
        repo.setMyModuleIds(new ArrayList<>(Arrays.asList("a"))).toBlocking().first();
        assertTrue(seen.contains(Arrays.asList("a")));
        screen.unsubscribe();
        repo.setMyModuleIds(new ArrayList<>(Arrays.asList("b"))).toBlocking().first();
        // The list written after unsubscribe must not reach the collector.
        assertFalse(seen.contains(Arrays.asList("b")));
    }
}
