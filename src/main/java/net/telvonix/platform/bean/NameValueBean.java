/*
 * Name/value pair adapted to AbsWrapper.AbsData. getId maps to value and getTitle maps to name,
 * both through the getters, and getObj returns the bean itself.
 */
package net.telvonix.platform.bean;

import net.telvonix.widget.popupwindow.newly.AbsWrapper;

/**
 * 名字-值对JavaBean: name is shown, value identifies the option.
 */
public class NameValueBean extends AbsWrapper.AbsData {
    public String name;
    public String value;

    public NameValueBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Goes through getValue, so a subclass that overrides the getter also changes the id.
     */
    @Override
    public String getId() {
        return getValue();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public Object getObj() {
        return this;
    }

    @Override
    public String toString() {
        // A null field prints as null, e.g. NameValueBean{name='a', value='1'}.
        return "NameValueBean{name='" + name + "', value='" + value + "'}";
    }
}
