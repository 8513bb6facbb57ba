/*
 * Holds one event row view, built from the item layout, together with the owning adapter.
 */
package net.telvonix.schedule.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemViewHolder extends RecyclerView.ViewHolder {
    final ScheduleListAdapter adapter;

    ItemViewHolder(ScheduleListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
