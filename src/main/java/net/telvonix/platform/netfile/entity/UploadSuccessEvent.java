/*
 * Holds one NetFileEntity in a public field set by its constructor, for use as an event object.
 */
package net.telvonix.platform.netfile.entity;

public class UploadSuccessEvent {
    public NetFileEntity netFileEntity;

    public UploadSuccessEvent(NetFileEntity netFileEntity) {
        this.netFileEntity = netFileEntity;
    }
}
