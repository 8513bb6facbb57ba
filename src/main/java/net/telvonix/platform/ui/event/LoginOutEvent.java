package net.telvonix.platform.ui.event;

/**
 * 收到登出,退出登录的实体类
 */


public class LoginOutEvent {
}
