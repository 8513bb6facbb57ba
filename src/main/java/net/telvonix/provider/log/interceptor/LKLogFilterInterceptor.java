/*
 * An xlog filter interceptor that lets through only messages beginning with the P-LKlog marker and
 * rejects every other item.
 */
package net.telvonix.provider.log.interceptor;

import com.elvishew.xlog.LogItem;
import com.elvishew.xlog.interceptor.AbstractFilterInterceptor;

/**
 *   过滤器
 *   包含：P-LKlog  此条日志写入对应的业务日志中
 *        除此之外的均写入full日志
 */

public class LKLogFilterInterceptor extends AbstractFilterInterceptor {
    @Override
    protected boolean reject(LogItem log) {
        // Returning false keeps the item; startsWith is case-sensitive, so a message starting
        // p-lklog is rejected.
        if (log.msg.startsWith("P-LKlog")){
            return false;
        }
            return true;
    }
}
