/*
 * A name and value pair tagged with its recodeid.
 */
package net.telvonix.approval.card.beans;

public class DetailItem {

    public String recodeid;
    public String name;
    public String value;

}
