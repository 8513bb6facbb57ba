/*
 * Connects the speech recognition screens to the platform service: register() supplies one
 * callback that opens the recognition activity from a context, and one that shows the pop-up
 * fragment with the caller's listener.
 */
package net.telvonix.speechrecognition;

import net.telvonix.platform.utils.PlatformService;
import net.telvonix.speechrecognition.ui.SpeechRecognitionActivity;
import net.telvonix.speechrecognition.ui.SpeechRecognitionPopFragment;

public class ServiceRegister {

    public static void register() {
        PlatformService.instance().registerjumpSpeechRcognition(context -> SpeechRecognitionActivity.jumpToSpeechRecognitionActivity(context));
        PlatformService.instance().registerspeechRcognitionPop((fragmentManager, onSpeechRecognitionListener) -> {
            SpeechRecognitionPopFragment.getInstance().setOnSpeechRecognitionListener(onSpeechRecognitionListener).show(fragmentManager, "teg");
        });
    }
}
