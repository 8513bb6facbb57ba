/*
 * Subclasses pass a layout resource, receive the inflated item view and fill it in bindVH.
 */
package net.telvonix.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用Holder：按布局资源创建条目视图，由 bindVH 填充数据
 */
public abstract class BaseRecyclerVH<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerVH(ViewGroup parent, int layoutRes) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public <V extends View> V findViewById(int id) {
        // The generic return lets callers assign without a cast; a mismatched target type fails at
        // that assignment.
        return itemView.findViewById(id);
    }

    public abstract void bindVH(Context context, T data, int position);
}
