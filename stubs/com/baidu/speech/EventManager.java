// Stand-in for Baidu speech SDK (com.baidu.speech.EventManager): the recognition engine is not available,
// so "asr.start" ends at once with an "asr.finish" error event followed by "asr.exit"; other commands do nothing.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    /** Client-side error code of the "asr.finish" event. */
    public static final int ERROR_NOT_AVAILABLE = 5;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if (!"asr.start".equals(name)) return;
        main.post(() -> {
            for (EventListener l : listeners) {
                l.onEvent("asr.finish", "{\"error\":" + ERROR_NOT_AVAILABLE + ",\"desc\":\"speech recognition not available\"}", null, 0, 0);
                l.onEvent("asr.exit", "{}", null, 0, 0);
            }
        });
    }
}
