/*
 * Holds an array of option lists, each a list of name-value pairs.
 */
package net.telvonix.platform.bean;

import java.util.ArrayList;

/**
 * 选项Bean
 */

public class FieldOptionBean {
    public ArrayList<NameValueBean>[] fields;
}
