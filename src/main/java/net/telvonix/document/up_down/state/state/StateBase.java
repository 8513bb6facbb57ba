/*
 * Base for the header modes: keeps the listener, bottom bar, header layout and context given at
 * construction. Subclasses supply the title and the mode flag used to toggle the bottom bar.
 */
package net.telvonix.document.up_down.state.state;

import android.content.Context;

import net.telvonix.document.up_down.state.internal.IBottom;
import net.telvonix.document.up_down.state.internal.IListener;
import net.telvonix.document.up_down.state.internal.IState;
import net.telvonix.widget.HeaderLayout;

public abstract class StateBase<Listener extends IListener, Bottom extends IBottom> implements IState {

    public Listener baseIListener;

    protected Bottom bottom;

    protected HeaderLayout headerLayout;

    protected Context context;

    public StateBase(Listener baseIListener, Bottom bottom, HeaderLayout headerLayout, Context context) {
        this.baseIListener = baseIListener;
        this.bottom = bottom;
        this.headerLayout = headerLayout;
        this.context = context;
    }

    public abstract String getTitle();

    @Override
    public void setHeaderLayout() {
        // Subclasses call this first, so the bottom bar is hidden when isNormalModel() is true and
        // shown otherwise.
        bottom.setVisibility(!isNormalModel());
    }
}
