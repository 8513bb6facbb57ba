/*
 * Edit-mode state for the up/down list. Its title uses the same string resource as normal mode,
 * and delete-button updates go straight to the bottom bar, which enables the button only while an
 * item is checked.
 */
package net.telvonix.document.up_down.state.impl;

import android.content.Context;

import net.telvonix.document.R;
import net.telvonix.document.up_down.state.state.StateEdit;
import net.telvonix.provider.tools.Utils;
import net.telvonix.widget.HeaderLayout;

public class StateEditImpl extends StateEdit<UpDownIListener, UpDownBottomImpl> implements UpDownState {

    public StateEditImpl(UpDownIListener baseIListener, UpDownBottomImpl bottom, HeaderLayout header, Context context) {
        super(baseIListener, bottom, header, context);
    }

    @Override
    public String getTitle() {
        return Utils.getString(R.string.file_translate_list);
    }

    @Override
    public void updateDeleteBtn(boolean isItemChecked) {
        bottom.updateDeleteBtn(isItemChecked);
    }

    /**
     * Does nothing here; among these states only the normal one changes the dot menu view.
     */
    @Override
    public void showDot(boolean show) {

    }
}
