package net.telvonix.platform.repo.interval;

/**
 * DataClear
 */
public interface DataClear {
    /**
     * 清理数据
     */
    void clear();
}
