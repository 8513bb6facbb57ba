package net.telvonix.platform.event;

/**
 * IM输入栏事件. Actions: 0 album, 1 camera, 2 location, 3 text, 4 voice record, 5 file, 6 video.
 * tag is the input bar's tag, so a screen handles only events of its own bar.
 */
public class LCIMInputBottomBarEvent {
    public static final int INPUTBOTTOMBAR_IMAGE_ACTION = 0;
    public static final int INPUTBOTTOMBAR_CAMERA_ACTION = 1;
    public static final int INPUTBOTTOMBAR_LOCATION_ACTION = 2;
    public static final int INPUTBOTTOMBAR_SEND_TEXT_ACTION = 3;
    public static final int INPUTBOTTOMBAR_SEND_AUDIO_ACTION = 4;
    public static final int INPUTBOTTOMBAR_FILE_ACTION = 5;
    public static final int INPUTBOTTOMBAR_VIDEO_ACTION = 6;

    public int eventAction;
    public Object tag;

    public LCIMInputBottomBarEvent(int eventAction, Object tag) {
        this.eventAction = eventAction;
        this.tag = tag;
    }
}
