/*
 * Response wrapper holding a list of NextNode entries under nextNodes.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class NextNodes {
    public List<NextNode> nextNodes;
}
