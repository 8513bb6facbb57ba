/*
 * Callback taking current progress, total, and whether the transfer is done.
 */
package net.telvonix.http.subscriber.download;

/**
 * ProgressListener
 */
public interface ProgressListener {
    void update(long progress, long total, boolean done);
}
