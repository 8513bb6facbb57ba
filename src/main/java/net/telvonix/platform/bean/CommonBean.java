/*
 * Plain holder for a response pair of data and result strings.
 */
package net.telvonix.platform.bean;

public class CommonBean {
    public String data;
    public String result;
}
