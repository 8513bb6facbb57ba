/*
 * Creates the app's repositories and clears them by scope. init reflects over this class's fields,
 * creates each class named by @Repo with its no-argument constructor, assigns it to the field and
 * registers it under the field's declared type. As a result getRepo with an interface class
 * returns the same object as the matching field. The DataLife callbacks clear each registered
 * repository whose scope matches the event and that implements DataClear. Run init first; until
 * then the fields are null and getRepo returns null.
 */
package net.telvonix.platform.repo;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataLife;
import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.platform.repo.repos.HomeRepository;
import net.telvonix.platform.repo.repos.IpRepository;
import net.telvonix.platform.repo.repos.LoginUserRepository;
import net.telvonix.platform.repo.repos.UserConfigRepository;
import net.telvonix.platform.repo.repos.impl.DefaultHomeRepository;
import net.telvonix.platform.repo.repos.impl.DefaultIpRepository;
import net.telvonix.platform.repo.repos.impl.DefaultLoginUserRepository;
import net.telvonix.platform.repo.repos.impl.DefaultUserConfigRepository;

/**
 * RepoManager
 */
public class RepoManager implements DataLife {
    @Repo(name = DefaultUserConfigRepository.class)
    public UserConfigRepository userConfigRepository;

    @Repo(name = DefaultHomeRepository.class)
    public HomeRepository homeRepository;

    @Repo(name = DefaultLoginUserRepository.class)
    public LoginUserRepository loginUserRepository;

    @Repo(name = DefaultIpRepository.class)
    public IpRepository ipRepository;

    /**
     * Keyed by the field's interface type, not the implementation class; registering the same key
     * again replaces the earlier repository.
     */
    private HashMap<Class, DataScope> scopes = new HashMap<>();

    public void init() {
        Field[] fields = RepoManager.class.getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            Annotation annotation = field.getAnnotation(Repo.class);
            if (annotation != null && annotation instanceof Repo) {
                try {
                    Repo repo = (Repo) annotation;
                    // The named class needs an accessible no-argument constructor; if creation
                    // fails, the error is only printed and the field stays null and unregistered.
                    // The class must implement DataScope, or the cast below throws
                    // ClassCastException out of init.
                    Object response = repo.name().newInstance();
                    field.setAccessible(true);
                    field.set(this, response);
                    register(field.getType(), (DataScope) response);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void register(Class responseClass, DataScope businessRepo) {
        if (responseClass == null || businessRepo == null) return;
        scopes.put(responseClass, businessRepo);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRepo(Class responseClass) {
        //ignore of checking type
        if (responseClass != null) {
            return (T) scopes.get(responseClass);
        }
        return null;
    }

    @Override
    public void onSwitchLanguage() {
        clearRepos(DataScope.SCOPE_LANGUAGE);
    }

    @Override
    public void onLoginOrSwitchOrg() {
        clearRepos(DataScope.SCOPE_LOGIN_ORG);
    }

    /**
     * Scopes are compared with TextUtils.equals, so a repository whose getScope returns null never
     * matches.
     */
    private void clearRepos(String type) {
        Collection<DataScope> values = scopes.values();
        for (DataScope value : values) {
            if (TextUtils.equals(value.getScope(), type)) {
                if (value instanceof DataClear) ((DataClear) value).clear();
            }
        }
    }
}
