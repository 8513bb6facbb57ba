package net.telvonix.document.list.impl;

import android.content.Context;

import net.telvonix.document.up_down.state.state.StateEdit;
import net.telvonix.widget.HeaderLayout;

/**
 * Edit mode of the document list: cancel and select-all in the header, the edit bar at the
 * bottom, the folder name as title.
 */
public class StateEditImpl extends StateEdit<ListListener, ListBottomImpl> {

    public StateEditImpl(ListListener listener, ListBottomImpl bottom, HeaderLayout header, Context context) {
        super(listener, bottom, header, context);
    }

    @Override
    public String getTitle() {
        return baseIListener.getDirName();
    }
}
