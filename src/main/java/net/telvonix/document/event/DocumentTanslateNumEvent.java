/*
 * Event object that carries a file transfer count as an int.
 */
package net.telvonix.document.event;

/**
 * 文件传输数量
 */
public class DocumentTanslateNumEvent {
    public int num;
    public DocumentTanslateNumEvent(int num){
        this.num = num;
    }
}
