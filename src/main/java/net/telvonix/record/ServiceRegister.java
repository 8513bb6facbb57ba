/*
 * Wires four voice callbacks into the platform service: two open the shared bottom-sheet recorder,
 * either to record or to play a given path or document, and two add or remove a panel docked at
 * the bottom of an activity's content view. A static flag is shared by the add handler, the remove
 * handler and an activity-destroy observer, so an add request is ignored while a panel is marked
 * as shown.
 */
package net.telvonix.record;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.example.record.R;

import net.telvonix.platform.utils.PlatformService;
import net.telvonix.record.view.PopVoicePanelView;

public class ServiceRegister {

    private final static String TAG = ServiceRegister.class.getSimpleName();

    public static void register(){

        PlatformService.instance().registerRecordVoiceListener((fm, simpleListener) -> {
            // The fragment is one shared instance, so a request that arrives while it is already
            // added is dropped instead of showing it twice.
            if (VoiceRecordPopFragment.getInstance().isAdded()) {
                return;
            }
            VoiceRecordPopFragment.getInstance().setSimpleListener(simpleListener)
                    .show(fm,"record");
        });
        PlatformService.instance().registerPlayVoiceListener((fm, docId,path, simpleListener) -> {
            if (VoiceRecordPopFragment.getInstance().isAdded()) {
                return;
            }
            // setPath and setDocId both write the same field, and docId is applied last, so a
            // non-empty docId wins over a path.
            VoiceRecordPopFragment.getInstance().setSimpleListener(simpleListener)
                    .setPath(path).setDocId(docId)
                    .show(fm,"record");
        });

        PlatformService.instance().registerPopRecordPanelVoiceListener((activity, pendingMsg, simpleListener) -> {

            if (showPopRecordPanel) {
                return;
            }

            // Clears the flag when the hosting activity is destroyed; otherwise a panel lost with
            // its activity would block every later add request.
            activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        showPopRecordPanel = false;
                    }
                }
            });

            ViewGroup root = activity.findViewById(android.R.id.content);

            // A leftover panel with the fixed id is removed first, so the content view never holds
            // two panels with that id.
            View oldView = root.findViewById(R.id.default_pop_record_panel);
            if (oldView instanceof PopVoicePanelView) {
                root.removeView(oldView);
            }

            PopVoicePanelView panelView = new PopVoicePanelView(activity);
            panelView.setMsg(pendingMsg);
            panelView.setId(R.id.default_pop_record_panel);
            panelView.setSimpleListener(simpleListener);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            root.addView(panelView, layoutParams);

            showPopRecordPanel = true;
        });

        PlatformService.instance().registerRemovePopRecordPanelVoiceListener((activity,  simpleListener) -> {
            // When no panel is marked as shown, nothing is removed and the listener is not called.
            if (showPopRecordPanel == false) return;

            ViewGroup root = activity.findViewById(android.R.id.content);
            View oldView = root.findViewById(R.id.default_pop_record_panel);
            if (oldView instanceof PopVoicePanelView) {
                root.removeView(oldView);
            }
            if (simpleListener != null) {
                simpleListener.done("success", null);
            }
            showPopRecordPanel = false;
        });

    }

    /**
     * True from a completed add until a remove call or the hosting activity's destroy event.
     */
    private static boolean showPopRecordPanel = false;
}
