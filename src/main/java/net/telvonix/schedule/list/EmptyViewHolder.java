/*
 * Holds the placeholder row that the schedule adapter shows under the header when the selected day
 * has no events.
 */
package net.telvonix.schedule.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class EmptyViewHolder extends RecyclerView.ViewHolder {
    final ScheduleListAdapter adapter;

    EmptyViewHolder(ScheduleListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
