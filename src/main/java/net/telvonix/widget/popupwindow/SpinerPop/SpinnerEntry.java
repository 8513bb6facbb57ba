/*
 * Immutable holder of one display name, set once in the constructor.
 */
package net.telvonix.widget.popupwindow.SpinerPop;

/**
 * 下拉列表的一项，显示其名称
 */
public class SpinnerEntry {
    private final String name;

    public SpinnerEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
