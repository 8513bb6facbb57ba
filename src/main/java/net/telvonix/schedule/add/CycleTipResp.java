package net.telvonix.schedule.add;

/**
 * Reply of the schedule init request: the notice shown under the repeat setting.
 */
public class CycleTipResp {

    private String cycleNotice;

    public String getCycleNotice() {
        return cycleNotice;
    }

    public void setCycleNotice(String cycleNotice) {
        this.cycleNotice = cycleNotice;
    }
}
