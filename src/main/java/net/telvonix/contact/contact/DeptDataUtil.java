/*
 * Recursive helpers over a DeptBean tree linked through each bean's leaf list and parent. They
 * build the tree from a flat list, check or uncheck whole subtrees, and collect copies of the
 * checked beans in pre-order.
 */
package net.telvonix.contact.contact;

import java.util.Collection;
import java.util.List;

import net.telvonix.platform.bean.DeptBean;

@Deprecated
public class DeptDataUtil {

    public static void checkChilds(DeptBean bean, boolean check) {
        bean.checked = check;
        for (DeptBean childBean : bean.leaf) {
            checkChilds(childBean, check);
        }
    }

    public static void getCheckedDept(Collection<DeptBean> retList, DeptBean deptBean) {
        if (deptBean.checked) {
            DeptBean deptTemp = new DeptBean();
            deptTemp.name = deptBean.name;
            deptTemp.no = deptBean.no;
            deptTemp.pkValue = deptBean.pkValue;
            deptTemp.nodeTyp = deptBean.nodeTyp;
            retList.add(deptTemp);
        }
        for (DeptBean childBean : deptBean.leaf) {
            getCheckedDept(retList, childBean);
        }
    }

    /**
     * Unchecks every descendant but leaves the given bean's own checked flag.
     */
    public static void removeSelect(DeptBean deptBean) {
        for (DeptBean leafBean : deptBean.leaf) {
            leafBean.checked = false;
            removeSelect(leafBean);
        }
    }

    /**
     * Each call scans the whole list for beans whose parentId equals this node's no, then recurses
     * into those children.
     */
    public static void makeDeptTree(List<DeptBean> dataList, DeptBean treeBean) {
        for (DeptBean bean : dataList) {
            if (treeBean.no.equals(bean.parentId)) {
                treeBean.leaf.add(bean);
                bean.parent = treeBean;
            }
        }
        for (DeptBean bean : treeBean.leaf) {
            makeDeptTree(dataList, bean);
        }
    }
}
