// Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary, not served): soft-keyboard visibility callback.
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
