/*
 * Lets a RecyclerView display a classic android.widget.Adapter. Item count and row views come from
 * the wrapped adapter. A row click is reported to an AdapterView.OnItemClickListener, and then the
 * whole list is refreshed.
 */
package net.telvonix.contact.foreign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleAdapterCover extends RecyclerView.Adapter {
    RecyclerView.Adapter wrapAdapter=this;
    private Adapter adapter;
    private AdapterView.OnItemClickListener listener;
    public RecycleAdapterCover(Adapter adapter, AdapterView.OnItemClickListener listener){
        this.adapter=adapter;
        this.listener=listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       // Every holder is built around a row that getView makes for position 0; onBindViewHolder
       // later refills that row for its real position.
       return new RecyclerView.ViewHolder(adapter.getView(0,null,viewGroup)){
       };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passes the holder's view as convertView so the wrapped adapter can refill it in place.
        // The click listener is then set on whatever view getView returns.
        View itemView = adapter.getView(position, holder.itemView, null);
        itemView.setOnClickListener((view)-> {
                    // The listener receives a null parent, a null view and id 0, so only position
                    // carries information.
                    listener.onItemClick(null,null,position,0);
                    wrapAdapter.notifyDataSetChanged();
        }
        );
    }

    @Override
    public int getItemCount() {
        return adapter.getCount();
    }
}
