/*
 * Gives access to an AHttpClient from whatever implements it.
 */
package net.telvonix.http;

public interface IAHttpClient {
    AHttpClient getAClient();
}
