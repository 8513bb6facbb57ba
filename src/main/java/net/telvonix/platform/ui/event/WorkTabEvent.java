package net.telvonix.platform.ui.event;

/**
 * 主页面子页面切换的实体类
 */

public class WorkTabEvent {
}
