// Stand-in for vivo push SDK (com.vivo.push.IPushActionListener): state 0 means success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
