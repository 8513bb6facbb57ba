/*
 * Drives SocialListViewModel against a RepoManager of hand-made repositories. The login-user and
 * user-config repositories are dynamic proxies that answer every call with a single-value
 * Observable and log the method name. The social repository serves a 45-row feed in pages of 20
 * and a 3-row person feed, and it always fails the unread count. The IO scheduler is replaced with
 * immediate so requests finish at once, and idling the main looper delivers the results to
 * LiveData.
 */
package net.telvonix.social.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.repos.LoginUserRepository;
import net.telvonix.platform.repo.repos.UserConfigRepository;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.social.bean.SocialListResp;
import net.telvonix.social.repo.repos.SocialRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SocialListViewModelTest {
    /**
     * Shared log of repository calls, written by both the proxies and the hand-written social
     * repository.
     */
    private final List<String> calls = new ArrayList<>();
    private RepoManager repos;

    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, Object value) {
        // Every method, whatever its arguments, returns Observable.just(value), so the proxy fits
        // only interfaces whose called methods return Observable.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.add(m.getName());
            return Observable.just(value);
        });
    }

    /**
     * Builds a response with the given number of empty rows and the total given as a string.
     */
    private static Observable<SocialListResp> page(int rows, int total) {
        SocialListResp resp = new SocialListResp();
        for (int i = 0; i < rows; i++) resp.getRows().add(new SocialListItem());
        resp.setTotal(String.valueOf(total));
        return Observable.just(resp);
    }

    @Before
    public void setUp() {
        // Repository calls now complete on the calling thread; tearDown resets the hook.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        LoginUser user = new LoginUser();
        user.setUserId("me");
        user.setOrgNo("o1");
        repos = new RepoManager();
        repos.register(LoginUserRepository.class, fake(LoginUserRepository.class, user));
        // The config proxy answers true to any call.
        repos.register(UserConfigRepository.class, fake(UserConfigRepository.class, true));
        repos.register(SocialRepository.class, new SocialRepository() {
            @Override
            public String getScope() {
                return SCOPE_LOGIN_ORG;
            }

            @Override
            public Observable<SocialListResp> getSocialList(String orgNo, String userId, String p, String limit, String puinNo) {
                calls.add("list " + orgNo + " " + userId + " " + p + " " + limit);
                // Pages 1 and 2 return 20 rows and page 3 returns 5, so three pages reach the
                // total of 45.
                return p.equals("3") ? page(5, 45) : page(20, 45);
            }

            @Override
            public Observable<SocialListResp> personList(String orgNo, String userId, String p, String limit,
                                                         String fbUserId, String type, String puinNo) {
                calls.add("person " + fbUserId + " " + p);
                return page(3, 3);
            }

            @Override
            public Observable<Integer> unread(String orgNo, String userId, String time) {
                // The unread request always errors, and the second test expects the model to show
                // 0.
                return Observable.error(new RuntimeException());
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the immediate hook does not reach other tests.
        RxJavaHooks.reset();
    }

    @Test
    public void feedPagesAccumulateUntilTotalAndFirstPageMarksItRead() {
        SocialListViewModel model = new SocialListViewModel(repos);

        // Refresh loads page 1, which is 20 rows out of 45, so more can be loaded.
        model.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, model.listLiveData.getValue().size());
        assertTrue(model.canLoadMore.getValue());
        // The two calls fetch pages 2 and 3, adding 20 and 5 rows; 20 + 20 + 5 = 45 equals the
        // total, so load-more turns off.
        model.onLoadMore();
        model.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(45, model.listLiveData.getValue().size());
        assertFalse(model.canLoadMore.getValue());
        // The third page is requested with org o1, user me and a page size of 20.
        assertTrue(calls.contains("list o1 me 3 20"));
        // Only the first page marks the feed read, so across three loads the last update time is
        // set once.
        assertEquals(1, calls.stream().filter("setSocialLastUpdateTime"::equals).count());
    }

    @Test
    public void userFeedAsksForThatUsersPostsAndFailedUnreadCountsZero() {
        SocialListViewModel model = new SocialListViewModel(repos);
        // A custom id switches the feed to that user's posts.
        model.setCustomId("u9");

        model.onRefresh();
        model.getUnread();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, model.listLiveData.getValue().size());
        // The person request carries the custom id and starts at page 1.
        assertTrue(calls.contains("person u9 1"));
        // The user feed leaves the feed's last update time alone.
        assertFalse(calls.contains("setSocialLastUpdateTime"));
        // The failed unread request leaves a count of 0.
        assertEquals(Integer.valueOf(0), model.unreadCountLiveData.getValue());
    }
}
