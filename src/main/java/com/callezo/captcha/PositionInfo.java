package com.callezo.captcha;

/**
 * Top-left corner of a puzzle block inside the captcha picture, in pixels.
 */
public class PositionInfo {
    public final int left;
    public final int top;

    public PositionInfo(int left, int top) {
        this.left = left;
        this.top = top;
    }
}
