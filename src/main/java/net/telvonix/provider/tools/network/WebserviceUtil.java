package net.telvonix.provider.tools.network;

import net.telvonix.provider.tools.webservice.WebServer;

import rx.functions.Func0;

/**
 * The addresses of the in-use server. getInUseServerFunction is set by the application's init();
 * it is asked on every call, so a server switch applies at once.
 */
public class WebserviceUtil {
    public static Func0<WebServer> getInUseServerFunction;

    public static WebServer getInUseServer() {
        return getInUseServerFunction.call();
    }

    public static String getLiemsUrl() {
        return getInUseServer().getLiemsUrl();
    }

    public static String getServerUrl() {
        return getInUseServer().getServerUrl();
    }

    public static String getWebSocketUrl() {
        return getInUseServer().getWebSocketUrl();
    }
}
