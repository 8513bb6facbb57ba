/*
 * Holds one NetFileEntity in a public field set by its constructor, for use as an event object.
 */
package net.telvonix.platform.netfile.entity;

public class DownloadSuccessEvent {
    public NetFileEntity netFileEntity;

    public DownloadSuccessEvent(NetFileEntity netFileEntity) {
        this.netFileEntity = netFileEntity;
    }
}
