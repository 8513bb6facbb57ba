package net.telvonix.approval.card.beans;

/**
 * Reply of the flow-reuse query: result "false" means the document has no flow to reuse.
 */
public class ReuseInfo {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
