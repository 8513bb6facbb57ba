/*
 * Shared string constants naming the approval entry: its avatar, display name and id.
 */
package net.telvonix.im.request.bean;

public class Constance {
    public static final String APPROVAL_AVATAR="";
    public static final String APPROVAL_NAME="审批";
    public static final String APPROVAL_ID="APPROVAL_ID";
}
