package net.telvonix.work.anchors.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.bean.WebModel;
import net.telvonix.work.anchors.model.ItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyToolsGVHeaderAdapterTest {

    private static ItemModel module(String id) {
        WebModel model = new WebModel();
        model.setMenuId(id);
        model.setMenuName(id);
        return new ItemModel(model);
    }

    private static String ids(List<ItemModel> items) {
        StringBuilder sb = new StringBuilder();
        for (ItemModel item : items) {
            sb.append(item.id);
        }
        return sb.toString();
    }

    @Test
    public void dragMovesTheModuleAndLeavesThePlaceholderLast() {
        List<ItemModel> mine = new ArrayList<>();
        mine.add(module("a"));
        mine.add(module("b"));
        mine.add(module("c"));
        ItemModel more = module("+");
        more.isPlaceholder = true;
        mine.add(more);
        MyToolsGVHeaderAdapter adapter = new MyToolsGVHeaderAdapter(RuntimeEnvironment.getApplication(), mine);

        adapter.onItemMoved(0, 2);
        assertEquals("bca+", ids(mine));
        adapter.onItemMoved(2, 0);
        assertEquals("abc+", ids(mine));
        adapter.onItemMoved(1, 3);
        adapter.onItemMoved(3, 0);
        assertEquals("abc+", ids(mine));
    }
}
