/*
 * Edit-mode bottom bar. createBottomEditView inflates the delete layout into the given container,
 * and only after that can setVisibility and updateDeleteBtn be used. A tap on the inflated layout
 * calls the injected listener's deleteFiles, so inject must run before the first tap.
 */
package net.telvonix.document.up_down.state.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.document.R;
import net.telvonix.document.up_down.state.internal.BaseBottom;

public class UpDownBottomImpl extends BaseBottom<UpDownIListener> implements UpDownBottom {

    private TextView delete;

    View edit_bottom;

    @Override
    public void updateDeleteBtn(boolean isItemChecked) {
        delete.setEnabled(isItemChecked);
    }

    @Override
    public void setVisibility(boolean isVisibility) {
        edit_bottom.setVisibility(isVisibility ? View.VISIBLE : View.GONE);

    }

    @Override
    public void createBottomEditView(ViewGroup bottomEditLayout, Context context) {
        // attachToRoot is false, so the view joins the container only through the explicit addView
        // below.
        edit_bottom = LayoutInflater.from(context).inflate(R.layout.layout_delete,
                bottomEditLayout, false);

        edit_bottom.setOnClickListener(v -> {
            listener.deleteFiles();

        });
        bottomEditLayout.addView(edit_bottom);
        delete = (TextView) edit_bottom.findViewById(R.id.edit_down);
    }

}
