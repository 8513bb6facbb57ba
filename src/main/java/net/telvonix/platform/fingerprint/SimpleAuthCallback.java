/*
 * Adapts the four FingerprintManagerCompat callbacks to three abstract ones: onError, onSuccess
 * and onFailed. Each event is logged first. Help messages are routed to onError along with real
 * errors. A subclass must therefore use the code it receives to tell a hint from a fatal error.
 */
package net.telvonix.platform.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import net.telvonix.provider.log.LKLog;

public abstract class SimpleAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
    private static final String TAG = "SimpleAuthCallback";

    /**
     * Receives both error and help messages, each with its own id and text.
     */
    public abstract void onError(int errorCode, CharSequence errorString);

    public abstract void onSuccess();

    public abstract void onFailed();

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        LKLog.f(TAG, "onAuthenticationError: " + errMsgId + "--" + errString);
        onError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        LKLog.f(TAG, "onAuthenticationHelp: " + helpMsgId + "--" + helpString);
        // Help hints go to onError as well, so onError may fire while a scan is still in progress.
        onError(helpMsgId, helpString);
    }

    //指纹不匹配
    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        LKLog.f(TAG, "onAuthenticationFailed: ");
        onFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        LKLog.f(TAG, "onAuthenticationSucceeded: ");
        onSuccess();
    }
}
