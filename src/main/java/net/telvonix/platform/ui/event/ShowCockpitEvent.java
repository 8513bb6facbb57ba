/*
 * Immutable event that says whether a cockpit should be shown, with its URL and name. All three
 * values are set in the constructor and can only be read afterwards.
 */
package net.telvonix.platform.ui.event;

public class ShowCockpitEvent {
    private boolean showCockpit;
    private String cockpitUrl;
    private String cockpitName;

    public ShowCockpitEvent(boolean showCockpit, String cockpitUrl, String cockpitName) {
        this.showCockpit = showCockpit;
        this.cockpitUrl = cockpitUrl;
        this.cockpitName = cockpitName;
    }

    public boolean isShowCockpit() {
        return showCockpit;
    }

    public String getCockpitUrl() {
        return cockpitUrl;
    }

    public String getCockpitName() {
        return cockpitName;
    }
}
