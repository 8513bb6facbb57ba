package net.telvonix.login.bean;

/**
 * A login failure shown as a dialog: the message, and the cause ("error" or the expiry text)
 * that picks the dialog's buttons.
 */
public class DialogTipBean {
    private final String msg;
    private final String cause;

    public DialogTipBean(String msg, String cause) {
        this.msg = msg;
        this.cause = cause;
    }

    public String getMsg() {
        return msg;
    }

    public String getCause() {
        return cause;
    }
}
