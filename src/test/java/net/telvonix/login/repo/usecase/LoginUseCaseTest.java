/*
 * Runs LoginUseCase.login against a login repository stub that records what it is called with. The
 * salt lookup succeeds and the password login fails with LoginFailException. The test checks that
 * the name is trimmed and upper-cased before the salt request. It also checks that a non-empty
 * token and login type "0" are passed on, and that only the message callback fires, with the
 * server's text. Finally it checks that no input user is left in Session.
 */
package net.telvonix.login.repo.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.login.bean.GetSaltResp;
import net.telvonix.login.bean.LoginFailException;
import net.telvonix.login.repo.repos.DefaultLoginRepositroy;
import net.telvonix.login.repo.repos.LoginRepositroy;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.repos.impl.DefaultLoginUserRepository;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.tools.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class LoginUseCaseTest {

    @Test
    public void hashesWithTheServerSaltThenReportsTheServersRefusal() {
        Session.register(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        // The constructor arguments are null, and both overridden methods return without using
        // them.
        LoginRepositroy server = new DefaultLoginRepositroy(null, null) {
            @Override
            public Observable<GetSaltResp> getSalt(String name) {
                calls.add(name);
                GetSaltResp salt = new GetSaltResp();
                salt.setResult(true);
                salt.setValue("5f1c9a");
                salt.setUserId("U100");
                salt.setIter(1000);
                return Observable.just(salt);
            }

            @Override
            public Observable<LoginResp> pwdLoginNative(String jwt, String orgNo, String langId, String loginType) {
                calls.add(jwt);
                calls.add(loginType);
                return Observable.error(new LoginFailException("wrong password"));
            }
        };
        RepoManager repos = new RepoManager();
        repos.register(LoginRepositroy.class, server);
        repos.loginUserRepository = new DefaultLoginUserRepository();
        List<String> failures = new ArrayList<>();

        // The lambdas record the markers "success", "net" and "dialog", while failures::add
        // records the message itself, so any unexpected path shows up in failures.
        new LoginUseCase(repos).login(" alice ", "secret", "zh_CN", tip -> { },
                ok -> failures.add("success"), net -> failures.add("net"), failures::add,
                (msg, cause) -> failures.add("dialog"));

        assertEquals("ALICE", calls.get(0));
        assertFalse(TextUtils.isEmpty(calls.get(1)));
        assertEquals("0", calls.get(2));
        // Exactly one callback fired, and it carried the exception's text.
        assertEquals(List.of("wrong password"), failures);
        assertTrue(TextUtils.isEmpty(Session.getInputUser()));
    }
}
