/*
 * Holds two string lists, pvgList and noPvgList. Each starts as an empty list, so the getters
 * return a non-null list until a setter replaces it.
 */
package net.telvonix.approval.card.beans;

import java.util.ArrayList;
import java.util.List;

public class UserAuthResp {

    private List<String> noPvgList = new ArrayList<>();
    private List<String> pvgList = new ArrayList<>();

    public List<String> getNoPvgList() {
        return noPvgList;
    }

    /**
     * Stores the given list as is, so passing null makes the getter return null.
     */
    public void setNoPvgList(List<String> noPvgList) {
        this.noPvgList = noPvgList;
    }

    public List<String> getPvgList() {
        return pvgList;
    }

    public void setPvgList(List<String> pvgList) {
        this.pvgList = pvgList;
    }
}
