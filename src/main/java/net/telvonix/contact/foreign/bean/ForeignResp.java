/*
 * Holds a list of tree nodes as foreignItems. The setter stores the given list reference and the
 * getter returns that same reference.
 */
package net.telvonix.contact.foreign.bean;

import java.util.List;

import net.telvonix.platform.bean.TreeNodeResp;

public class ForeignResp {

    private List<TreeNodeResp.TreeNodesBean> foreignItems;

    public List<TreeNodeResp.TreeNodesBean> getForeignItems() {
        return foreignItems;
    }

    public void setForeignItems(List<TreeNodeResp.TreeNodesBean> treeNodes) {
        this.foreignItems = treeNodes;
    }


}
