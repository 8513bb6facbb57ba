/*
 * Deprecated holder with public orgId and orgNam string fields.
 */
package net.telvonix.platform.ui.entry.bean;

@Deprecated
public class OrgBean {
    public String orgId;
    public String orgNam;
}
