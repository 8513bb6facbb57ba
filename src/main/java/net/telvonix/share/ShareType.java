/*
 * SharePopFragment.getActionMenu switches on these values, and ServiceRegister offers all five.
 */
package net.telvonix.share;

/**
 * 不同的分享类型会出现不同的menu列表
 */
public enum ShareType {
    COMMON, IMAGE, VIDEO, CARD, FILE
}
