/*
 * Int codes for a transfer's state, as held in NetFileEntity.state; the values run 0 and then 2 to
 * 8 with 1 unused, so compare against these constants rather than treating them as a contiguous
 * range.
 */
package net.telvonix.platform.netfile.entity;

public class FileUpDownState {
    /**
     * 无状态
     */
    public static final int STATE_NONE = 0;
    /**
     * 下载中
     */
    public static final int STATE_DOWNLOADING = 2;
    /**
     * 任务已暂停
     */
    public static final int STATE_SUSPEND = 3;
    /**
     * 在下载队列中等待
     */
    public static final int STATE_WATTING = 4;
    /**
     * 失败
     */
    public static final int STATE_FAIL = 5;
    /**
     * 成功
     */
    public static final int STATE_SUCCESS = 6;
    /**
     * 开始
     */
    public static final int STATE_START = 7;

    /**
     * 删除
     */
    public static final int STATE_DELETE = 8;
}
