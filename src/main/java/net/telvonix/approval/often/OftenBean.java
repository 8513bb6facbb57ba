/*
 * Common phrase entry: owner number and the phrase text.
 */
package net.telvonix.approval.often;

import net.telvonix.widget.popupwindow.newly.AbsWrapper;

/**
 * 常用语
 */
public class OftenBean extends AbsWrapper.AbsData {

    public String custNo;

    public String wordContext;


}
