package net.telvonix.widget.classify.simple;

/**
 * 一次合并中条目的变化信息
 */
public class ChangeInfo {
}
