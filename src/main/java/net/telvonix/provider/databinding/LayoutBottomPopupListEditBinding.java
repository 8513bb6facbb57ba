/*
 * Binds layout_bottom_popup_list_edit, exposing a MaxHeightRecyclerView content list, the
 * tv_operation and tv_title TextViews and a vs_bottom ViewStub under a LinearLayout root.
 * Inflating and binding are split: inflate builds the view tree, and bind checks four IDs in turn
 * before calling the private constructor. If any ID is missing, bind throws a NullPointerException
 * that names it.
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

import net.telvonix.provider.R;
import net.telvonix.widget.popupwindow.newly.MaxHeightRecyclerView;

public final class LayoutBottomPopupListEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaxHeightRecyclerView rvContent;

    @NonNull
    public final TextView tvOperation;

    @NonNull
    public final TextView tvTitle;

    /**
     * This holds the ViewStub itself. Inflating the stub swaps it out of the hierarchy, so this
     * reference does not follow the inflated view.
     */
    @NonNull
    public final ViewStub vsBottom;

    private LayoutBottomPopupListEditBinding(@NonNull LinearLayout rootView,
            @NonNull MaxHeightRecyclerView rvContent, @NonNull TextView tvOperation,
            @NonNull TextView tvTitle, @NonNull ViewStub vsBottom) {
        this.rootView = rootView;
        this.rvContent = rvContent;
        this.tvOperation = tvOperation;
        this.tvTitle = tvTitle;
        this.vsBottom = vsBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBottomPopupListEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBottomPopupListEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag given to the inflater stays false so that the result is the root view.
        // Only the explicit addView ties the root to the parent, and that step requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_bottom_popup_list_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBottomPopupListEditBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // rv_content is resolved first, so a layout that lacks it reports rv_content even if
            // the other three views are missing too.
            id = R.id.rv_content;
            MaxHeightRecyclerView rvContent = rootView.findViewById(id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.tv_operation;
            TextView tvOperation = rootView.findViewById(id);
            if (tvOperation == null) {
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

            return new LayoutBottomPopupListEditBinding((LinearLayout) rootView, rvContent,
                    tvOperation, tvTitle, vsBottom);
        }
        // getResourceName turns the stored integer ID into its package:type/name form for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
