package net.telvonix.platform.repo.interval;

/**
 * DataScope
 */
public interface DataScope {
    String SCOPE_INSTALL = "install";
    /**
     * The language scope uses the string "server"; compare against this constant.
     */
    String SCOPE_LANGUAGE = "server";
    String SCOPE_LOGIN_ORG = "login";

    /**
     * 作用域，scope取值有三种：
     * install 应用安装或更新生效，
     * server 中文或英文切换生效，
     * login 登录或者切换组织之后生效
     */
    String getScope();
}
