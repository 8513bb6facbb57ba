/*
 * Bottom-bar contract: build the edit view inside a container, then show or hide it.
 */
package net.telvonix.document.up_down.state.internal;

import android.content.Context;
import android.view.ViewGroup;

public interface IBottom {

    void setVisibility(boolean isVisibility);

    void createBottomEditView(ViewGroup bottomEditLayout, Context context);
}
