/*
 * A Cmd plus comm, isHurry and nextNodes; the copy constructor fills only the inherited fields and
 * leaves these at null or false.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class CardCmd extends Cmd {

    public String comm;

    public boolean isHurry;

    public List<NextNode> nextNodes;

    public CardCmd() {
        super();
    }

    public CardCmd(Cmd cmd) {
        super(cmd);
    }

}
