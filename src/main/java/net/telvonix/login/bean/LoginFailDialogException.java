/*
 * A distinct unchecked exception type for login failures, which callers can catch by class; its
 * four constructors only pass the message and cause to RuntimeException.
 */
package net.telvonix.login.bean;

public class LoginFailDialogException extends RuntimeException {

    public LoginFailDialogException() {
        super();
    }

    public LoginFailDialogException(String detailMessage) {
        super(detailMessage);
    }

    public LoginFailDialogException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LoginFailDialogException(Throwable throwable) {
        super(throwable);
    }
}
