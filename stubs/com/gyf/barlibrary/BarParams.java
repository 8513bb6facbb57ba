// Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary, not served): the settings an ImmersionBar applies.
package com.gyf.barlibrary;

public class BarParams {
    public boolean darkFont;
    public boolean keyboardEnable;
    public int keyboardMode;
    public OnKeyboardListener onKeyboardListener;
}
