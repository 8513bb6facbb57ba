/*
 * Wraps an IModel for a grid holder, copying its id and name when built, and compares wrappers by
 * id alone.
 */
package net.telvonix.work.anchors.model;

import java.io.Serializable;

import net.telvonix.platform.bean.IModel;

//holder底层数据类
public class ItemModel implements Serializable {
    /**
     * 图标ID
     */
    public String id;
    /**
     * 图标名称
     */
    public String name;

    /**
     * 所关联的子图标/图标
     */
    public IModel moduleItem;

    /**
     * 是否为垫底图标(用于占位，fixed的）
     */
    public boolean isPlaceholder;

    public boolean isSelected;

    public ItemModel() {
        // With no argument it wraps a DashMoreModel, so both id and name come from that entry.
        this(new DashMoreModel());
    }

    public ItemModel(IModel moduleItem) {
        this.moduleItem = moduleItem;
        // The id and name are read once here, so a later change in moduleItem does not update
        // them.
        this.id = moduleItem.getId();
        this.name = moduleItem.getName();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o){
            return true;
        } else if(id != null && o != null && o instanceof ItemModel){
            ItemModel model = (ItemModel)o;
            return id.equals(model.id);
        } else {
            return false;
        }
    }
}// end of class
