/*
 * Wraps the list of departments returned in one response.
 */
package net.telvonix.platform.bean;

import java.util.List;

public class DeptResp {
    public List<DeptBean> departments;
}
