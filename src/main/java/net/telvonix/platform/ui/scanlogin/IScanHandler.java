/*
 * Contract for acting on one dispatched scan item inside the given activity.
 */
package net.telvonix.platform.ui.scanlogin;

import android.app.Activity;

public interface IScanHandler {
    void handle(Activity context, DispatchItem item);
}
