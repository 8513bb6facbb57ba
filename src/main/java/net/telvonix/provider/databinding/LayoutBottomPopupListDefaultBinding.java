/*
 * Holds typed references to the eight required children of layout_bottom_popup_list_default under
 * its LinearLayout root. These are the ll_header and ll_selected LinearLayouts, two
 * MaxHeightRecyclerView lists, the title and confirm TextViews, a dismiss IconTextView and a
 * ViewStub. bind resolves the children in a fixed order and builds the binding only when all of
 * them are present. Otherwise it throws a NullPointerException naming the first ID it could not
 * find. The inflate overloads only create the view tree and then hand it to bind.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.provider.R;
import net.telvonix.widget.popupwindow.newly.MaxHeightRecyclerView;

public final class LayoutBottomPopupListDefaultBinding implements ViewBinding {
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

    @NonNull
    public final MaxHeightRecyclerView rvContent;

    @NonNull
    public final MaxHeightRecyclerView rvSelected;

    @NonNull
    public final TextView tvTitle;

    /**
     * The stub is captured as it was found at bind time. A ViewStub replaces itself in its parent
     * once inflated, so after that this field still points at the stub and not at the inflated
     * content.
     */
    @NonNull
    public final ViewStub vsBottom;

    private LayoutBottomPopupListDefaultBinding(@NonNull LinearLayout rootView,
            @NonNull TextView actionConfirm, @NonNull IconTextView ivDismiss,
            @NonNull LinearLayout llHeader, @NonNull LinearLayout llSelected,
            @NonNull MaxHeightRecyclerView rvContent, @NonNull MaxHeightRecyclerView rvSelected,
            @NonNull TextView tvTitle, @NonNull ViewStub vsBottom) {
        this.rootView = rootView;
        this.actionConfirm = actionConfirm;
        this.ivDismiss = ivDismiss;
        this.llHeader = llHeader;
        this.llSelected = llSelected;
        this.rvContent = rvContent;
        this.rvSelected = rvSelected;
        this.tvTitle = tvTitle;
        this.vsBottom = vsBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBottomPopupListDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBottomPopupListDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets its layout params apply while the
        // returned view stays the root. The root is then attached by hand only when the caller
        // asks for it.
        View root = inflater.inflate(R.layout.layout_bottom_popup_list_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBottomPopupListDefaultBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // The lookups run in alphabetical order of the IDs, from action_confirm to vs_bottom,
            // not in their order within the layout. That order decides which ID the exception
            // reports when several are missing.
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

            // findViewById searches the whole subtree under the root, so each view is found
            // whether it is a direct child or sits inside a nested container.
            id = R.id.rv_content;
            MaxHeightRecyclerView rvContent = rootView.findViewById(id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.rv_selected;
            MaxHeightRecyclerView rvSelected = rootView.findViewById(id);
            if (rvSelected == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vs_bottom;
            ViewStub vsBottom = rootView.findViewById(id);
            if (vsBottom == null) {
                break missingId;
            }

            // The unchecked root cast comes last. A root that is not a LinearLayout passes all
            // eight lookups and only then fails with a ClassCastException.
            return new LayoutBottomPopupListDefaultBinding((LinearLayout) rootView, actionConfirm,
                    ivDismiss, llHeader, llSelected, rvContent, rvSelected, tvTitle, vsBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
