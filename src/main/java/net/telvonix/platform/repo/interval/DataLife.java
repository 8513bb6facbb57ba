package net.telvonix.platform.repo.interval;

/**
 * DataLife
 */
public interface DataLife {
    /**
     * 应用切换语言
     */
    void onSwitchLanguage();

    /**
     * 登录或者切换组织
     */
    void onLoginOrSwitchOrg();
}
