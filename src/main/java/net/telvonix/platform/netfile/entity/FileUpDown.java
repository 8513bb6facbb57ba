/*
 * Int codes for a transfer's direction, as stored in NetFileEntity.upordown: download 0, upload 1,
 * both 2, plus a string key.
 */
package net.telvonix.platform.netfile.entity;

public class FileUpDown {
    /**
     * 下载
     */
    public static final int DOWN = 0;

    /**
     * 上传
     */
    public static final int UP = 1;
    /**
     * upordown
     */
    public static final String UPORDOWN = "UPORDOWN";

    /**
     * 上传和下载
     */
    public static final int ALL = 2;
}
