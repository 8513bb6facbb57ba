/*
 * Groups a MenuResp tree into MenuItem groups and derives lookups from them: createMenuList builds
 * the groups, and the other helpers read only each group's subNodes to produce ItemModel lists or
 * maps keyed by menu id.
 */
package net.telvonix.work.anchors;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.platform.bean.IModel;
import net.telvonix.work.anchors.model.ItemModel;

public class MenuUtil {

    /**
     * 得到一级菜单
     * 有名称的子菜单按其子节点分组，无名称的子菜单归入根菜单名称下
     */
    public static List<MenuItem> createMenuList(MenuResp resp) {
        List<MenuItem> datas = new ArrayList<>();
        List<IModel> nodes = new ArrayList<>();
        if (resp.getChildren() != null) {
            for (MenuResp.Children next : resp.getChildren()) {
                // Children with a null or empty name are pooled and later grouped under the root's
                // name; named children with null children are dropped.
                if (TextUtils.isEmpty(next.getMenuName())) {
                    nodes.add(next);
                    continue;
                } else {
                    if (next.getChildren() != null) {
                        datas.add(new MenuItem(next.getMenuName(), new ArrayList<IModel>(next.getChildren())));
                    }
                }
            }
        }
        // The pooled group is added last, after every named group, and only when something was
        // pooled.
        if (nodes.size() > 0) {
            datas.add(new MenuItem(resp.getMenuName(), nodes));
        }
        return datas;
    }

    public static Map<String, IModel> getAllMenuMap(List<MenuItem> datas) {
        Map<String, IModel> map = new HashMap<>();
        for (MenuItem item : datas) {
            for (IModel iModel : item.subNodes) {
                mapChildren(map, iModel);
            }
        }
        return map;
    }

    private static void mapChildren(Map<String, IModel> map, IModel iModel) {
        // Every node with a non-null id is mapped at any depth; with duplicate ids the last node
        // visited wins.
        if (iModel.getChildren() != null && iModel.getChildren().size() > 0) {
            for (IModel lessonChild : iModel.getChildren()) {
                // A parent is re-put once per child under the same key, which leaves the map
                // unchanged.
                if (iModel.getMenuId() != null) {
                    map.put(iModel.getMenuId(), iModel);
                }
                mapChildren(map, lessonChild);
            }
        } else {
            if (iModel.getMenuId() != null) {
                map.put(iModel.getMenuId(), iModel);
            }
        }
    }

    public static List<ItemModel> getAllItemModules(List<MenuItem> datas) {
        List<ItemModel> result = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            MenuItem item = datas.get(i);
            for (int j = 0; j < item.subNodes.size(); j++) {
                // Only direct subNodes are wrapped; deeper children are not visited.
                ItemModel itemModule = new ItemModel(item.subNodes.get(j));
                result.add(itemModule);
            }
        }
        return result;
    }

    public static Map<String, ItemModel> getSecondaryMenuMap(List<? extends IModel> datas) {
        // LinkedHashMap keeps input order; a repeated id keeps its first position but takes the
        // last ItemModel.
        Map<String, ItemModel> map = new LinkedHashMap<>();
        for (IModel data : datas) {
            map.put(data.getMenuId(), new ItemModel(data));
        }
        return map;
    }

    /**
     * 二级菜单实体类
     */
    public static class MenuItem {
        public String nodeNam;
        public List<IModel> subNodes;

        public MenuItem(String nodeNam, List<IModel> subNodes) {
            this.nodeNam = nodeNam;
            this.subNodes = subNodes;
        }
    }
}
