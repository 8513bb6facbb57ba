/*
 * Keeps one listener per request code, launches the activity through the Fragment API and routes
 * the answer back. A result is dispatched only if a listener is still stored for its code.
 */
package net.telvonix.activity_tools;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class ToolFragment extends Fragment {


    /**
     * Keyed by request code; a later launch with the same code replaces the earlier listener.
     */
    private Map<Integer, OnActivityResultListener> mListenerMap = new HashMap<>();

    public ToolFragment() {
        super();
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener listener) {
        mListenerMap.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResultListener listener = mListenerMap.get(requestCode);
        if (listener != null) {
            // Removed before the call, so each listener runs once even if the code comes back
            // again.
            mListenerMap.remove(requestCode);
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners still waiting when the fragment is destroyed are discarded, so results
        // arriving afterward reach no one.
        mListenerMap.clear();
    }
}
