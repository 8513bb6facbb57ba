package net.telvonix.platform.bean;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * Menu entry contract; getChildren() and setChildren() are typed to WebModel, so children must be
 * WebModel instances.
 */
public interface IModel {
    /**
     * 获取 ID
     *
     * @return id
     */
    String getId();

    /**
     * 获取 名字
     *
     * @return title
     */
    String getName();

    /**
     * 获取菜单id
     *
     * @return menuId
     */
    String getMenuId();


    /**
     * 获取程序id
     *
     * @return pgmId
     */
    String getPgmId();
    ////////////////////////////////小红点////////////////////////////////////////

    /**
     * 设置 小红点数量
     *
     * @param count 数量
     */
    void setBadgeCount(int count);

    /**
     * 获取小红点数量
     *
     * @return 数量
     */
    int getBadgeCount();

    /**
     * 填充图标
     *
     * @param container 容器
     */
    void displayImageView(ViewGroup container);

    /**
     * May be null; implementations return whatever setChildren stored.
     */
    List<WebModel> getChildren();

    void setMenuId(String menuId);

    void setChildren(List<WebModel> children);

    /**
     * Opens whatever this entry points to, using the given context.
     */
    void startActivityWithUrl(Context context);
}
