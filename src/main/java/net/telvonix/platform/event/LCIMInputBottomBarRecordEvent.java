package net.telvonix.platform.event;

/**
 * IM语音录制完成: the recorded file and its length in seconds.
 */
public class LCIMInputBottomBarRecordEvent extends LCIMInputBottomBarEvent {
    public String audioPath;
    public int audioDuration;

    public LCIMInputBottomBarRecordEvent(int eventAction, String audioPath, int audioDuration, Object tag) {
        super(eventAction, tag);
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
    }
}
