/*
 * The callback contract OkClient uses to report connection changes and a server-forced offline.
 */
package net.telvonix.im.handler;

import java.net.URI;

public interface ClientHandler {
    void onConnectionChange(boolean connected);

    void onClientOffLine(URI url);
}
