/*
 * A user entry made of usrId and usrNam strings.
 */
package net.telvonix.approval.card.beans;

public class HisNodeUsr {
    public String usrId;
    public String usrNam;
}
