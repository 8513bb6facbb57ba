/*
 * The callback contract that receives each raw JSON text frame from the socket.
 */
package net.telvonix.im.handler;

public interface MessageHandler {
    void onMessage(String jsonString);
}
