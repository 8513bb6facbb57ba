/*
 * Carries no data; posted on the default EventBus at each touch-down on RoundCornerBtnTabLayout.
 */
package net.telvonix.work.anchors.view;

/**
 * 标签切换事件
 */

public class TagChangeEvent {
    public TagChangeEvent() {
    }

}
