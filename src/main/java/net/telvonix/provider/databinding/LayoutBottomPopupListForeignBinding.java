/*
 * Binds layout_bottom_popup_list_foreign under a LinearLayout root with eight required children.
 * Its content list is an XRecyclerView, while the selected list is a MaxHeightRecyclerView, and it
 * adds a SearchView next to the header, confirm, dismiss and title views. bind fills the fields in
 * a fixed order and constructs the binding only when every lookup succeeds. The inflate overloads
 * share that single path.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.provider.R;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.popupwindow.newly.MaxHeightRecyclerView;

public final class LayoutBottomPopupListForeignBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView actionConfirm;

    @NonNull
    public final IconTextView ivDismiss;

    @NonNull
    public final LinearLayout llHeader;

    @NonNull
    public final LinearLayout llSelected;

    /**
     * The content list's declared type is XRecyclerView, not the MaxHeightRecyclerView used for
     * rv_selected. findViewById returns the view cast to this type, so the layout must declare a
     * matching class under rv_content.
     */
    @NonNull
    public final XRecyclerView rvContent;

    @NonNull
    public final MaxHeightRecyclerView rvSelected;

    @NonNull
    public final SearchView searchview;

    @NonNull
    public final TextView tvTitle;

    private LayoutBottomPopupListForeignBinding(@NonNull LinearLayout rootView,
            @NonNull TextView actionConfirm, @NonNull IconTextView ivDismiss,
            @NonNull LinearLayout llHeader, @NonNull LinearLayout llSelected,
            @NonNull XRecyclerView rvContent, @NonNull MaxHeightRecyclerView rvSelected,
            @NonNull SearchView searchview, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.actionConfirm = actionConfirm;
        this.ivDismiss = ivDismiss;
        this.llHeader = llHeader;
        this.llSelected = llSelected;
        this.rvContent = rvContent;
        this.rvSelected = rvSelected;
        this.searchview = searchview;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBottomPopupListForeignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBottomPopupListForeignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching manually after inflating with false keeps the return value the inflated root.
        // When attachToParent is true, the parent must not be null.
        View root = inflater.inflate(R.layout.layout_bottom_popup_list_foreign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBottomPopupListForeignBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // Each found view is kept in a local and passed to the constructor only at the end, so
            // a failure partway leaves no half-built binding behind.
            id = R.id.action_confirm;
            TextView actionConfirm = rootView.findViewById(id);
            if (actionConfirm == null) {
                break missingId;
            }

            id = R.id.iv_dismiss;
            IconTextView ivDismiss = rootView.findViewById(id);
            if (ivDismiss == null) {
                break missingId;
            }

            id = R.id.ll_header;
            LinearLayout llHeader = rootView.findViewById(id);
            if (llHeader == null) {
                break missingId;
            }

            id = R.id.ll_selected;
            LinearLayout llSelected = rootView.findViewById(id);
            if (llSelected == null) {
                break missingId;
            }

            id = R.id.rv_content;
            XRecyclerView rvContent = rootView.findViewById(id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.rv_selected;
            MaxHeightRecyclerView rvSelected = rootView.findViewById(id);
            if (rvSelected == null) {
                break missingId;
            }

            // The searchview ID is looked up like the others. The result is assigned to
            // net.telvonix.widget.SearchView, so the layout must use that class for this ID.
            id = R.id.searchview;
            SearchView searchview = rootView.findViewById(id);
            if (searchview == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutBottomPopupListForeignBinding((LinearLayout) rootView, actionConfirm,
                    ivDismiss, llHeader, llSelected, rvContent, rvSelected, searchview, tvTitle);
        }
        // Only the first missing ID is reported. For example, a layout lacking both ll_selected
        // and searchview yields a message naming ll_selected, because it is checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
