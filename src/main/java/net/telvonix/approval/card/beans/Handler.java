/*
 * A user reference made of an id and a display name.
 */
package net.telvonix.approval.card.beans;

public class Handler {
    public String userId;
    public String userName;
}
