/*
 * Keeps one shared manager whose title, text, negative label and callback are copied in by
 * Builder.create. startListener checks support, picks the prompt class for the running Android
 * version and gives it a fresh CancellationSignal kept in the manager, which cancel later fires.
 * Every outcome reaches the callback: success, a fingerprint not recognised, help text, cancel or
 * error. The configuration is shared, so a later create replaces the callback and texts used by
 * the next prompt.
 */
package net.telvonix.fingermanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint check through the platform API: BiometricPrompt from Android 9, FingerprintManager
 * with a plain dialog on Android 6-8. {@link #checkSupport(Context)} tells whether the device has
 * a sensor and enrolled fingerprints; {@link #build()} configures the prompt and its callback, and
 * {@code updateFingerData(activity).startListener(activity)} shows it.
 */
public class LKFingerManager {

    public enum FingerResult {
        /** a sensor with at least one enrolled fingerprint */
        SUPPORT,
        /** a sensor, but no fingerprint enrolled */
        SUPPORT_WITHOUT_DATA,
        /** no sensor, or a system older than Android 6 */
        DEVICE_UNSUPPORTED
    }

    /**
     * Both Builder.create and updateFingerData return this instance, so all configuration lands
     * here.
     */
    private static final LKFingerManager INSTANCE = new LKFingerManager();
    /**
     * Read only by PromptApi23 as the context for FingerprintManager; when null, the activity is
     * used.
     */
    private Application application;
    private String title;
    private String des;
    private String negativeText;
    private IonFingerCallback callback;
    /**
     * The signal of the prompt started last; null before the first start and after cancel.
     */
    private CancellationSignal cancellationSignal;

    private LKFingerManager() {
    }

    /**
     * Below Android 6 it answers without asking the system; otherwise it checks the sensor first,
     * then enrolment, e.g. a sensor with nothing enrolled gives SUPPORT_WITHOUT_DATA.
     */
    public static FingerResult checkSupport(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return FingerResult.DEVICE_UNSUPPORTED;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected()) {
            return FingerResult.DEVICE_UNSUPPORTED;
        }
        return manager.hasEnrolledFingerprints() ? FingerResult.SUPPORT : FingerResult.SUPPORT_WITHOUT_DATA;
    }

    public static Builder build() {
        return new Builder();
    }

    /** Cancels a prompt still showing, so the next one starts from a fresh check. */
    public static LKFingerManager updateFingerData(Activity activity) {
        INSTANCE.cancel();
        return INSTANCE;
    }

    /**
     * Calling it again, or before any start, only clears the field.
     */
    public void cancel() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
    }

    /** Shows the prompt; the callback hears the outcome. */
    public void startListener(Activity activity) {
        // Only SUPPORT goes on; SUPPORT_WITHOUT_DATA and DEVICE_UNSUPPORTED both report onError
        // with the fixed text, and with no callback it returns without a word.
        if (callback == null || checkSupport(activity) != FingerResult.SUPPORT) {
            if (callback != null) {
                callback.onError("fingerprint unavailable");
            }
            return;
        }
        // A new signal for each start; the stored one is what cancel reaches.
        cancellationSignal = new CancellationSignal();
        // API 28 or higher uses BiometricPrompt; lower levels use the dialog with
        // FingerprintManager.
        IBiometricPromptImpl prompt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? new PromptApi28(activity) : new PromptApi23(activity);
        prompt.authenticate(cancellationSignal);
    }

    /**
     * Values stay in the builder until create copies them; a setter never called copies as null.
     */
    public static class Builder {
        private Application application;
        private String title;
        private String des;
        private String negativeText;
        private IonFingerCallback callback;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDes(String des) {
            this.des = des;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setFingerCheckCallback(IonFingerCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Makes this the configuration of the shared manager. */
        public LKFingerManager create() {
            // Every field is overwritten, including unset ones, e.g. a builder without setDes
            // clears an earlier description.
            INSTANCE.application = application;
            INSTANCE.title = title;
            INSTANCE.des = des;
            INSTANCE.negativeText = negativeText;
            INSTANCE.callback = callback;
            return INSTANCE;
        }
    }

    /** Android 9+: the system's biometric dialog. */
    private class PromptApi28 implements IBiometricPromptImpl {
        private final Activity activity;

        PromptApi28(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void authenticate(CancellationSignal cancel) {
            // A null title or negative label is passed as an empty string; the description is
            // passed as it is.
            BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                    .setTitle(title == null ? "" : title)
                    .setDescription(des)
                    .setNegativeButton(negativeText == null ? "" : negativeText, activity.getMainExecutor(),
                            (dialog, which) -> callback.onCancel())
                    .build();
            // Callbacks run on the activity's main executor, so they reach the callback on the UI
            // thread.
            prompt.authenticate(cancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // User dismissal and cancellation through the signal both map to onCancel; any
                    // other code goes to onError with the system's text.
                    if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED
                            || errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED) {
                        callback.onCancel();
                    } else {
                        callback.onError(String.valueOf(errString));
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onHelp(String.valueOf(helpString));
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    callback.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    // A fingerprint that was read but not matched; the system prompt stays up for
                    // another try.
                    callback.onFailed();
                }
            });
        }
    }

    /** Android 6-8: FingerprintManager behind a dialog with the title, text and cancel button. */
    private class PromptApi23 implements IBiometricPromptImpl {
        private final Activity activity;

        PromptApi23(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void authenticate(CancellationSignal cancel) {
            // Not cancelable, so back or an outside tap cannot close it; only the button or an
            // error or success result does.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(des)
                    .setCancelable(false)
                    .setNegativeButton(negativeText, (d, which) -> {
                        // Stops the sensor before reporting; the FINGERPRINT_ERROR_CANCELED that
                        // follows is filtered below, so no error is reported after onCancel.
                        cancel.cancel();
                        callback.onCancel();
                    })
                    .show();
            // The application context is preferred when one was set.
            Context context = application != null ? application : activity;
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            // No crypto object and flags 0; a null handler delivers the callbacks on the main
            // thread.
            manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The dialog closes on every error, including the cancel code that is not
                    // reported.
                    dialog.dismiss();
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        callback.onError(String.valueOf(errString));
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onHelp(String.valueOf(helpString));
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // The dialog is dismissed before the callback hears of success.
                    dialog.dismiss();
                    callback.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    // The dialog stays open for another attempt.
                    callback.onFailed();
                }
            }, null);
        }
    }
}
