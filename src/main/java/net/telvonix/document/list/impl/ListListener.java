package net.telvonix.document.list.impl;

import android.view.View;

import net.telvonix.document.up_down.state.internal.BaseListener;

/**
 * Actions of the document list that the header and the bottom edit bar call back into.
 */
public abstract class ListListener extends BaseListener<ListState> {

    public abstract void downloadFiles();

    public abstract void shareFiles();

    public abstract void deleteFiles();

    public abstract String getDirName();

    public abstract void goUpDownPage();

    public abstract void moreClick(View anchor);
}
