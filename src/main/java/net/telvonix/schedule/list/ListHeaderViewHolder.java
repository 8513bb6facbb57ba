/*
 * Wraps the single header view, which the activity inflates and passes in, that the adapter shows
 * at position zero.
 */
package net.telvonix.schedule.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ListHeaderViewHolder extends RecyclerView.ViewHolder {
    final ScheduleListAdapter adapter;

    ListHeaderViewHolder(ScheduleListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
