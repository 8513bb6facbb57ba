/*
 * Deprecated holder pairing a list of ids with an Activity.
 */
package net.telvonix.platform.utils;

import android.app.Activity;

import java.util.List;

/**
 * 通过工号，批量获取成员信息、已经被弃用
 */
@Deprecated
public class MemberCheckParamer {
    public List<String> ids;
    public Activity activity;
}
