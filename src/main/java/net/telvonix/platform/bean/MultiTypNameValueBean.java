/*
 * A name-value pair that can also carry a list of attached files and a url. It declares its own
 * name, value and checked fields and overrides the parent's accessors to use them, so getId
 * reports the value and getTitle the name.
 */
package net.telvonix.platform.bean;

import java.util.List;

import net.telvonix.platform.common.FileEntity;

/**
 * 名字-值对JavaBean 支持附件类型
 */
public class MultiTypNameValueBean extends NameValueBean {
    /**
     * These fields hide any fields of the same name in the parent; reads and writes through the
     * overridden accessors below use these copies.
     */
    public String name;
    public String value;
    public List<FileEntity> attach;
    public String url;
    public boolean checked;

    public MultiTypNameValueBean() {

    }

    public MultiTypNameValueBean(String name, String value , boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;

    }

    public List<FileEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<FileEntity> attach) {
        this.attach = attach;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getName() {
        // A null name comes back as an empty string, so getTitle never yields null; getValue, and
        // through it getId, behaves the same way.
        return null == name ? "" : name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        return null == value ? "" : value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getId() {
        return getValue();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String toString() {
        return "MultiTypNameValueBean{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", attach=" + attach +
                ", url='" + url + '\'' +
                ", checked=" + checked +
                '}';
    }

    @Override
    public Object getObj() {
        return this;
    }
}
