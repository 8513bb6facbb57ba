/*
 * Shows OftenBean phrases in a RecyclerView and shows a single placeholder row when the list is
 * null or empty. It also deletes entries through the approval API. Rows get their text, click
 * handlers and padding in ViewHolder.bindVH. A delete runs deleteItem, then a DELETE request, then
 * on success a GETLIST request whose result replaces the data through setData, which redraws every
 * row.
 */
package net.telvonix.approval.often;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.R;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.ui.ToastUtil;

public class OftenManagerAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData is first called; getItemCount and getItemViewType treat null the same as
     * an empty list.
     */
    private List<OftenBean> list;
    private Context context;
    /**
     * getItemViewType returns these view types; onCreateViewHolder inflates any type other than
     * VIEW_TYPE_EMPTY as an item row.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Stored by setOnClickListener and stays null if no listener was given.
     */
    OnItemClickListener onClickListener;

    public OftenManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws all rows; passing null or an empty list
     * switches to the placeholder row.
     */
    public void setData(List<OftenBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty type inflates iempty_view into an anonymous holder that binds nothing; every
        // other type gets the item ViewHolder.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iempty_view, parent, false);
                vh = new RecyclerView.ViewHolder(view) {
                };
                break;
            case VIEW_TYPE_ITEM:
            default:
                vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oftenmanager, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder is not a ViewHolder, so binding is skipped and list.get is never
        // reached while the list is null or empty.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindVH(context, list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list so the placeholder shows: 0 items gives 1, 3
        // items gives 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, reached by the click listeners
        final OftenManagerAdapter adapter = OftenManagerAdapter.this;
        private TextView tvOften;
        private TextView tvDelete;
        private LinearLayout llParent;
        private int[] defaultPadding;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvOften = itemView.findViewById(R.id.tv_oftentxt);
            this.tvDelete = itemView.findViewById(R.id.tv_delete);
            this.llParent = itemView.findViewById(R.id.ll_parent);
            // Records the layout's own padding once, at creation, so bindVH can restore it on rows
            // other than the first.
            this.defaultPadding = new int[]{llParent.getPaddingLeft(), llParent.getPaddingTop(), llParent.getPaddingRight(), llParent.getPaddingBottom()};
        }

        public void bindVH(final Context context, final OftenBean data, final int position) {
            tvOften.setText(data.wordContext);
            tvOften.setOnClickListener(new EntryClickListener(this, data, position));
            tvDelete.setOnClickListener(new DeleteClickListener(this, data));
            // Holders are recycled, so both branches set padding; without the else branch a holder
            // that once showed row 0 with 5dp padding would keep it at another position.
            if (position == 0) {
                llParent.setPadding(PixelUtils.dp2px(5.0F), PixelUtils.dp2px(5.0F), PixelUtils.dp2px(5.0F), PixelUtils.dp2px(5.0F));
            } else {
                llParent.setPadding(defaultPadding[0], defaultPadding[1], defaultPadding[2], defaultPadding[3]);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(OftenBean data,int position);

    }

    /**
     * The id goes into the custNo field of a DELETE request, and the list is reloaded only if that
     * request succeeds.
     */
    final void deleteItem(String id) {
        getOftensOnResult(OftenUtil.requestParams(id));
    }

    /**
     * Sends a GETLIST request and converts the reply to OftenBean objects; success replaces the
     * adapter data, while failure keeps the current rows and shows a toast.
     */
    private void getOftens(String param) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .often(param)
                .convertList(OftenBean.class)
                .subscribe(new SimpleSubscriber<List<OftenBean>>() {
                    @Override
                    public void onNext(List<OftenBean> list) {
                        setData(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtil.toast(R.string.request_failed);
                    }
                });
    }

    /**
     * Needs only a String reply; on success it shows the delete toast and chains a fresh GETLIST
     * fetch, so the rows then shown come from the server, not from a local removal.
     */
    private void getOftensOnResult(String param) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .often(param)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        ToastUtil.toast(R.string.delete_success);
                        getOftens(OftenUtil.requestParams());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtil.toast(R.string.request_failed);
                    }
                });
    }
}
