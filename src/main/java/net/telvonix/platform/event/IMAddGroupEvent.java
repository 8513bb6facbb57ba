package net.telvonix.platform.event;

/**
 * IM添加群事件
 */
public class IMAddGroupEvent {

}
