/*
 * Wraps an already built view as a RecyclerView holder and does no binding of its own.
 */
package net.telvonix.approval.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TabViewHolder extends RecyclerView.ViewHolder {
    public TabViewHolder(View itemView) {
        super(itemView);
    }
}
