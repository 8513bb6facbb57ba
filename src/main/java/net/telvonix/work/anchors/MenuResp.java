package net.telvonix.work.anchors;

import net.telvonix.platform.bean.WebModel;

import java.util.List;

/**
 * Reply of the menu list request: the root menu's name and its children. A named child is a
 * category whose own children are the modules; an unnamed child is a module of the root.
 */
public class MenuResp {
    private String menuName;
    private List<Children> children;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    /** A first-level menu node; it carries the full menu entry, its children included. */
    public static class Children extends WebModel {
    }
}
