package net.telvonix.widget.classify.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分类视图子列表的 Adapter
 */
public abstract class BaseSubAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
