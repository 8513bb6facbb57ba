// Stand-in for Baidu speech SDK (com.baidu.speech.EventManagerFactory).
package com.baidu.speech;

import android.content.Context;

public final class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager();
    }

    private EventManagerFactory() {
    }
}
