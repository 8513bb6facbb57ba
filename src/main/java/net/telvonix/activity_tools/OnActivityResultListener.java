package net.telvonix.activity_tools;

import android.content.Intent;

/**
 * Receives the result of an activity started through ActivityTools.
 */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
