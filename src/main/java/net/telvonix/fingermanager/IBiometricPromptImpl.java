/*
 * Its single method starts authentication, given a CancellationSignal for cancelling it.
 */
package net.telvonix.fingermanager;

import android.os.CancellationSignal;

/**
 * 定义API的类公用方法
 */

public interface IBiometricPromptImpl {
    void authenticate(CancellationSignal cancel);
}
