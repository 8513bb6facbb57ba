package net.telvonix.provider.bean;

/**
 * 登录方式
 */
public enum LoginTypeEnum {
    /**
     * Append new constants last so existing ordinal values do not shift.
     */
    LOGIN_BY_PASSWORD,  //密码登录
    LOGIN_BY_PHONE,  // 手机登录
}
