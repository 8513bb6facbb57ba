/*
 * Serializable value object for one server endpoint with optional VPN settings, whose identity
 * depends only on serverName. The URL helpers build on each other: getServerUrl picks the scheme
 * from reqType, getLiemsUrl adds a trailing slash and substitutes a loopback URL when okhttp
 * cannot parse the result, and getWebSocketUrl swaps the scheme for ws or wss.
 */
package net.telvonix.provider.tools.webservice;

import java.io.Serializable;

import okhttp3.HttpUrl;

public class WebServer implements Serializable {

    public String serverName;
    public String serverIp;
    public String serverPort;

    public String vpnType;
    public String vpnIp;
    public String vpnPort;
    public String vpnUser;
    public String vpnPass;
    public String reqType;

    public WebServer(String serverName) {
        // Leaves IP and port empty, so the assembled URL has no host and getLiemsUrl returns the
        // loopback fallback until they are set.
        this(serverName, "", "");
    }

    public WebServer(String serverName, String serverIp, String serverPort) {
        this(serverName, serverIp, serverPort, "", "", "", "", "", "http");
    }

    public WebServer(String serverName, String serverIp, String serverPort, String vpnType, String vpnIp, String vpnPort, String vpnUser, String vpnPass, String reqType) {
        this.serverName = serverName;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.vpnType = vpnType;
        this.vpnIp = vpnIp;
        this.vpnPort = vpnPort;
        this.vpnUser = vpnUser;
        this.vpnPass = vpnPass;
        this.reqType = reqType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebServer webServer = (WebServer) o;

        // Equality and hashCode use serverName only, so two entries with the same name but
        // different addresses count as the same key in sets and maps.
        return serverName != null ? serverName.equals(webServer.serverName) : webServer.serverName == null;
    }

    @Override
    public int hashCode() {
        return serverName != null ? serverName.hashCode() : 0;
    }

    public boolean isVpn() {
        // Compares the server name, not vpnType, against "VPN", ignoring case.
        return "VPN".equalsIgnoreCase(serverName);
    }

    public boolean isHttps() {
        return "https".equals(reqType);
    }

    public String getServerUrl() {
        return (isHttps() ? "https://" : "http://") + serverIp + ":" + serverPort;
    }

    public String getLiemsUrl() {
        String baseUrl1 = getServerUrl() + "/";
        if (HttpUrl.parse(baseUrl1) == null) {
            baseUrl1 = "http://127.0.0.1/";
        }
        return baseUrl1;
    }

    public String getWebSocketUrl() {
        if (isHttps()) return getLiemsUrl().replace("https://", "wss://");
        return getLiemsUrl().replace("http://", "ws://");
    }
}
