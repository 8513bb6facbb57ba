package net.telvonix.widget.classify.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分类视图主列表的 Adapter
 */
public abstract class BaseMainAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
