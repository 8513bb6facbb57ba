/*
 * Represents a department node in a tree: parent points up, and leaf, which starts as an empty
 * list, holds the children; checkable starts true.
 */
package net.telvonix.platform.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeptBean implements Serializable {
    public String no;
    public String name;
    public String pkValue;
    public String nodeTyp;
    public String parentId;
    public boolean checked;
    public boolean checkable = true;
    public DeptBean parent;
    public List<DeptBean> leaf = new ArrayList<>();

    @Override
    public String toString() {
        return "DeptBean{" +
                "no='" + no + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeptBean deptBean = (DeptBean) o;
        // Only no decides equality, and hashCode below matches it, so nodes with equal no are the
        // same key in sets and maps even with different names or parents.
        return Objects.equals(no, deptBean.no);
    }

    @Override
    public int hashCode() {
        return Objects.hash(no);
    }
}
