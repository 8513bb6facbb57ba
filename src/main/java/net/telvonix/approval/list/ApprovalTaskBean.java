/*
 * Serializable card task detail used by approval list screens.
 */
package net.telvonix.approval.list;

import java.io.Serializable;

import net.telvonix.approval.card.beans.TaskDetail;

public class ApprovalTaskBean extends TaskDetail implements Serializable {
}
