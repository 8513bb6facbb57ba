/*
 * Bean for one label/value option, filled from JSON, that fits the AbsWrapper popup data contract:
 * value serves as the id and label as the shown title.
 */
package net.telvonix.platform.bean;

import net.telvonix.widget.popupwindow.newly.AbsWrapper;

/**
 * One option of a field, as the option service sends it: {"label":"男","value":"1"}.
 */
public class FieldOptionItem extends AbsWrapper.AbsData {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getId() {
        return value;
    }

    @Override
    public String getTitle() {
        return label;
    }

    /**
     * Returns the bean itself, so a caller of getObj gets both label and value.
     */
    @Override
    public Object getObj() {
        return this;
    }
}
