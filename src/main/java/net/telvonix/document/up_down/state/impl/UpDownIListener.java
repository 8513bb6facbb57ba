/*
 * Listener for up/down lists that also supplies the file-deletion action.
 */
package net.telvonix.document.up_down.state.impl;

import net.telvonix.document.up_down.state.internal.BaseListener;

public abstract class UpDownIListener extends BaseListener {
    public abstract void deleteFiles();
}
