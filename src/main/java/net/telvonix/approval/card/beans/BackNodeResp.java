/*
 * Response wrapper holding a list of NextNode entries under backList.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class BackNodeResp {
    public List<NextNode> backList;
}
