/*
 * Deprecated holder with public result and url string fields.
 */
package net.telvonix.platform.ui.entry.bean;

@Deprecated
public class GetDefaultAddressResp {
    public String result;
    public String url;
}
