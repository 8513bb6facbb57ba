/*
 * Asks for confirmation before a person is removed from a PersonSelectView grid cell. The positive
 * button passes this listener to DeleteConfirmListener, and cancelling only closes the dialog.
 */
package net.telvonix.platform.view;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.platform.R;

class PersonDeleteClickListener implements View.OnClickListener {
    final PersonSelectView.MyGridAdapter adapter;
    /**
     * This is the index in view.personList that the cell had when it was bound. It is used to look
     * up the name shown in the dialog and, when the dialog opens, the person to remove.
     */
    final int position;
    final PersonSelectView view;

    PersonDeleteClickListener(PersonSelectView view, PersonSelectView.MyGridAdapter adapter, int position) {
        this.view = view;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(PersonSelectView.getTip_delete(adapter.context, view.personList.get(position).getUserName()))
                .setPositiveButton(R.string.sure, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }
}
