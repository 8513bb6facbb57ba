package net.telvonix.work.anchors;

import net.telvonix.work.anchors.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the Work tab's module list: the category title and its modules.
 */
public class RecycleItemModel {
    public String titleName;
    public List<ItemModel> modelList = new ArrayList<>();
}
