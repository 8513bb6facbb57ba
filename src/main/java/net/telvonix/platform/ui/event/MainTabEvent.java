package net.telvonix.platform.ui.event;

/**
 * The main screen switched to tab position (0 home, 1 work, 2 group, 3 coworker, 4 mine).
 */
public class MainTabEvent {
    private final int position;

    public MainTabEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
