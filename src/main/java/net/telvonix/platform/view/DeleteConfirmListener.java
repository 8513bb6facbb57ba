package net.telvonix.platform.view;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PersonDeleteClickListener owner;

    DeleteConfirmListener(PersonDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removes by index, not by object, then refreshes both the grid and the title count.
        owner.view.personList.remove(owner.position);
        owner.view.gridAdapter.notifyDataSetChanged();
        owner.view.updateUI();
    }
}
