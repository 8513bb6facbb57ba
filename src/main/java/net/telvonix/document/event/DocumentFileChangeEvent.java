/*
 * Event object that carries the directory number whose files changed.
 */
package net.telvonix.document.event;

/**
 * 文件更变
 */
public class DocumentFileChangeEvent {

    public String dirNo;

    public DocumentFileChangeEvent(String dirNo){
        this.dirNo = dirNo;
    }
}
