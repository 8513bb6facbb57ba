/*
 * Base RecyclerView adapter that keeps a list of items. When the list is empty and showEmpty is
 * on, it shows a single placeholder row of view type EMPTY, built from an empty-view layout.
 * getItemCount, getItemViewType and getItem all branch on isEmpty, so the placeholder and real
 * rows never appear together. onBindViewHolder tags each row with its position and registers the
 * adapter as the click and long-click listener; those callbacks read the tag back and forward to
 * the OnItemClickListener. Subclasses supply item holders through generateViewHolder, may fill the
 * placeholder in bindEmpty, and the mutators send the matching change notifications after editing
 * the list.
 */
package net.telvonix.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * RecyclerView的基类Adapter 支持空数据处理，子项点击监听注册,默认的EmptyViewHolder
 *
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseRecyclerVH<T>> extends RecyclerView.Adapter<K> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * View type of the placeholder row. A subclass's getViewType must not return this value, or
     * onCreateViewHolder will build an EmptyVH for a real item.
     */
    public static final int EMPTY = -1;
    /**
     * Static description of onClick's execution, built once in the static initializer and reused
     * by every onClick call to create its JoinPoint.
     */
    private static JoinPoint.StaticPart itemClickJoinPoint = null;
    public Context context;
    /**
     * The adapter's list. setData stores the caller's list itself, so the adapter and the caller
     * share one list after that call.
     */
    List<T> mData;
    /**
     * When false, an empty list yields zero rows instead of a placeholder.
     */
    boolean showEmpty = true;
    private int layoutRes = -1;         // empty view 资源文件id
    private int custom_empty_view = R.layout.iempty_view;// 默认的空视图
    private OnItemClickListener itemClickListener;

    static {
        preClinit();
    }

    // 织入点击过滤切面所需的连接点信息
    private static void preClinit() {
        Factory factory = new Factory("BaseRecyclerAdapter.java", BaseRecyclerAdapter.class);
        itemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.widget.recycler.BaseRecyclerAdapter",
                        "android.view.View", "v", "", "void"), 94);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<>();

    }

    /**
     * custom_empty_view replaces the default empty layout, but a layout given to
     * setEmptyViewResource still takes precedence over it.
     */
    public BaseRecyclerAdapter(Context context, int custom_empty_view) {
        this.context = context;
        mData = new ArrayList<>();
        this.custom_empty_view = custom_empty_view;
    }

    public void setEmptyViewResource(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutRes stays -1 until setEmptyViewResource is called, so the constructor's layout is
        // used only until then.
        if (viewType == EMPTY) {
            return (K) new EmptyVH(parent, layoutRes == -1 ? custom_empty_view : layoutRes);
        }
        return generateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        // The click handlers read this position tag back. It is set on every bind, so a recycled
        // view carries the position of its latest binding; the placeholder row gets 0.
        holder.itemView.setTag(R.id.base_recycler_adapter_tag, position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        // For the placeholder row getItem returns null, and EmptyVH ignores it and calls bindEmpty
        // instead.
        holder.bindVH(context, getItem(position),  position);
    }

    /**
     * Hook for subclasses to fill in the placeholder view, called from EmptyVH.bindVH each time
     * the empty row is bound; does nothing by default.
     */
    protected void bindEmpty(View itemView, Context context) {

    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return EMPTY;
        }
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 (the placeholder) with showEmpty true and 0 with it
        // false; three items give 3.
        return isEmpty() ? (showEmpty ? 1 : 0) : mData.size();
    }

    /**
     * Defaults to RecyclerView.Adapter's type, 0, for every position. Override it for multiple
     * item types, keeping clear of EMPTY.
     */
    public int getViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Nothing happens unless the tag is an Integer position and a listener is set. While the list
     * is empty the click came from the placeholder, so onEmptyViewClick is called instead of
     * onItemClick.
     */
    static final void onClickBody(BaseRecyclerAdapter adapter, View v, JoinPoint point) {
        Object obj = v.getTag(R.id.base_recycler_adapter_tag);
        if (obj != null && obj instanceof Integer && adapter.itemClickListener != null) {
            if (adapter.isEmpty()) {
                adapter.itemClickListener.onEmptyViewClick();
            } else {
                adapter.itemClickListener.onItemClick((Integer) obj);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the join point for this call and runs PointAspect's before advice on it. The
        // dispatch in onClickBody is not called directly here; it is passed with its arguments to
        // ClickFilterHook inside an ItemClickClosure.
        JoinPoint point = Factory.makeJP(itemClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, point};
        hook.clickFilterHook(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public boolean onLongClick(View v) {
        Object obj = v.getTag(R.id.base_recycler_adapter_tag);
        // Unlike a click, a long press on the placeholder row is reported through onItemLongClick
        // with position 0. The event counts as consumed whenever a listener is set, whatever the
        // listener returns.
        if (obj != null && obj instanceof Integer && itemClickListener != null) {
            itemClickListener.onItemLongClick(v, (Integer) obj);
            return true;
        }
        return false;
    }

    public void setData(List<T> data) {
        // A null list is ignored and the current data stays; otherwise the given list becomes the
        // adapter's list.
        if (data == null) return;
        this.mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Appends to the current list in place and refreshes every row; a null list is ignored.
        if (data == null) return;
        mData.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Null items are skipped. The new item lands at index size - 1. The first item takes the
     * placeholder row's place, so the whole list is refreshed then.
     */
    public void addData(T o) {
        if (o != null) {
            mData.add(o);
            if (mData.size() == 1 && showEmpty) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(mData.size() - 1);
            }
        }

    }

    /**
     * position may equal size, which appends, but may not exceed it. Out-of-range positions and
     * null items are ignored. The first item takes the placeholder row's place, so the whole list
     * is refreshed then.
     */
    public void addData(int position, T o) {
        if (position <= mData.size() && position >= 0 && o != null) {
            mData.add(position, o);
            if (mData.size() == 1 && showEmpty) {
                notifyDataSetChanged();
                return;
            }
            notifyItemInserted(position);
            notifyItemRangeChanged(position, mData.size());
        }

    }

    public void clear() {
        // With showEmpty on, the refresh turns the rows into the single placeholder.
        mData.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored. Removing the last item brings the placeholder row
        // back in its place, so the whole list is refreshed then.
        if (position > -1 && position < mData.size()) {
            mData.remove(position);
            if (mData.isEmpty() && showEmpty) {
                notifyDataSetChanged();
                return;
            }
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size());
        }

    }

    /**
     * RecyclerView 移动 Item
     *
     * @param fromPosition
     * @param toPosition
     */
    public void swap(int fromPosition, int toPosition) {
        // Moves the item rather than exchanging two items: adjacent swaps shift it one step at a
        // time. Example: [a,b,c,d] from 1 to 3 becomes [a,c,b,d], then [a,c,d,b], which matches
        // notifyItemMoved. Positions outside the list make Collections.swap throw.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setShowEmpty(boolean showEmpty) {
        // Takes effect only on the next notify; no refresh is sent here.
        this.showEmpty = showEmpty;
    }

    public T getItem(int position) {
        // Returns null while the list is empty, which is how the placeholder row gets bound.
        // Otherwise the position must lie inside the list.
        return isEmpty() ? null : mData.get(position);
    }

    public boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Creates holders for every view type other than EMPTY.
     */
    public abstract K generateViewHolder(ViewGroup parent, int viewType);

    /**
     * Holder for the placeholder row; onCreateViewHolder returns it through an unchecked cast to
     * K.
     */
    class EmptyVH extends BaseRecyclerVH<BaseRecyclerAdapter> {

        public EmptyVH(ViewGroup parent, int res) {
            super(parent, res);

            // 将RecyclerView中未填充的空间填满
            ViewGroup container = parent;
            // Stretches the placeholder to fill the rest of the RecyclerView by subtracting the
            // children's measured heights from the parent's. Example: a 1000 px parent with 300 px
            // of children gives a 700 px placeholder. With no measured children, the inflated
            // layout height is kept.
            int heightAll = 0;
            for (int index = 0; index < container.getChildCount(); index++) {
                View view = container.getChildAt(index);
                heightAll += view.getMeasuredHeight();
            }
            if (heightAll > 0) {
                itemView.getLayoutParams().height = parent.getMeasuredHeight() - heightAll;
            }
        }

        @Override
        public void bindVH(Context context, BaseRecyclerAdapter baseRecyclerAdapter, int pos) {
            bindEmpty(itemView, context);
        }

    }
}
