/*
 * Mutable holder for one public int tag, which starts at 0.
 */
package net.telvonix.widget.classify.simple.widget;

public class MiViewHolder {
    /**
     * ViewHolder子view的索引，注，索引从1开始
     */
    public int childTag = 0;
}
