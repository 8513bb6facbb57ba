package net.telvonix.platform.view;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PersonDeleteClickListener owner;
    private final Object person;

    DeleteConfirmListener(PersonDeleteClickListener owner) {
        this.owner = owner;
        this.person = owner.view.personList.get(owner.position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removes by object, not by index, then refreshes both the grid and the title count.
        owner.view.personList.remove(person);
        owner.view.gridAdapter.notifyDataSetChanged();
        owner.view.updateUI();
    }
}
