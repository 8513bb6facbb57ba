package net.telvonix.platform.imageLayout2.bean;

/**
 * The minimal file description the grid needs to render and preview one item.
 */
public interface IBean {
    /**
     * @return 文件的名字
     */
    String getFileName();

    /**
     * @return 扩展名
     */
    String getExt();
    /**
     * @return 是否图片
     */
    boolean isImage();

    /**
     * @return 资源路径
     */
    String getGlideUrl();

}
