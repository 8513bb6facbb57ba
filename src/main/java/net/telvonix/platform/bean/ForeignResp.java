package net.telvonix.platform.bean;

import java.util.List;

/**
 * Reply of framework/service/&lt;pgmId&gt;/1.0/foreign: the reference values, each a label/value
 * pair like a field option.
 */
public class ForeignResp {
    private List<FieldOptionItem> foreignItems;

    public List<FieldOptionItem> getForeignItems() {
        return foreignItems;
    }

    public void setForeignItems(List<FieldOptionItem> foreignItems) {
        this.foreignItems = foreignItems;
    }
}
