/*
 * A SortUser that also keeps the tree node it was made from, used to move between tree nodes and
 * SortUser lists. conver wraps each node in a new TreeSortUser and copies none of the node's
 * fields into the user, since the translateOtherToSort step it calls has an empty body; conver2
 * goes the other way and builds fresh nodes from users.
 */
package net.telvonix.platform.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.provider.bean.SortUser;

/**
 * 新树组件节点与SortUser之间的转换
 */
public class TreeSortUser extends SortUser {

    private TreeNodeResp.TreeNodesBean treeNodesBean;

    public TreeNodeResp.TreeNodesBean getTreeNodesBean() {
        return treeNodesBean;
    }

    public void setTreeNodesBean(TreeNodeResp.TreeNodesBean treeNodesBean) {
        this.treeNodesBean = treeNodesBean;
    }

    @Deprecated
    public void translateOtherToSort() {
    }

    @Deprecated
    public static List<SortUser> conver(List<TreeNodeResp.TreeNodesBean> treeNodesBeans) {
        List<SortUser> s = new ArrayList<>();
        // A null list throws on iteration; an empty list yields an empty result.
        for (TreeNodeResp.TreeNodesBean treeNodesBean : treeNodesBeans) {
            TreeSortUser t = new TreeSortUser();
            t.setTreeNodesBean(treeNodesBean);
            t.translateOtherToSort();
            s.add(t);
        }
        return s;
    }

    public static ArrayList<TreeNodeResp.TreeNodesBean> conver2(List<SortUser> sortUsers) {
        ArrayList<TreeNodeResp.TreeNodesBean> t = new ArrayList<>();
        for (SortUser sortUser : sortUsers) {
            // Each user maps to one node: user name becomes desc, pinyin becomes id, user id
            // becomes no and employee number becomes nodeNo, so equality of the new nodes follows
            // user id and employee number.
            TreeNodeResp.TreeNodesBean s = new TreeNodeResp.TreeNodesBean();
            s.desc = sortUser.getUserName();
            s.id = sortUser.getPinYin();
            s.no = sortUser.getUserId();
            s.nodeNo = sortUser.getEmpNo();
            t.add(s);
            // Every user field is also stored under a fixed uppercase key; a null getter result is
            // kept as a null value, which HashMap allows.
            Map<String, String> otherData = new HashMap<>();
            otherData.put("CST_ID", sortUser.getCstId());
            otherData.put("CST_NAM", sortUser.getCstName());
            otherData.put("CST_NO", sortUser.getCstNo());
            otherData.put("EMP_ID", sortUser.getEmpId());
            otherData.put("EMP_NAM", sortUser.getEmpName());

            otherData.put("EMP_NO", sortUser.getEmpNo());
            otherData.put("POS_ID", sortUser.getPosId());
            otherData.put("POS_NAM", sortUser.getPosName());
            otherData.put("POS_NO", sortUser.getPosNo());
            otherData.put("ORG_ID", sortUser.getOrgId());
            otherData.put("ORG_NAM", sortUser.getOrgName());
            otherData.put("ORG_NO", sortUser.getOrgNo());

            otherData.put("PINYIN", sortUser.getPinYin());
            otherData.put("USR_COD", sortUser.getUserCode());
            otherData.put("USR_ID", sortUser.getUserId());
            otherData.put("USR_NAM", sortUser.getUserName());
            otherData.put("VALID_STA", sortUser.getValidState());

            s.otherData = otherData;
        }
        return t;
    }

}
