package net.telvonix.login.bean;

/**
 * A login step the server refused; the message is the server's and is shown to the user.
 * Unchecked, so it can be thrown inside Rx operators.
 */
public class LoginFailException extends RuntimeException {

    public LoginFailException(String message) {
        super(message);
    }
}
