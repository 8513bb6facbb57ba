/*
 * Binds a popup layout whose RelativeLayout root holds a single ListView. The root is also exposed
 * as a separate layout field. inflate creates the tree from the layout resource and passes it to
 * bind. bind casts the root, looks up the list, and throws if the list is absent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCenterpopwindowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the same object as rootView; both come from the one cast in bind.
     */
    @NonNull
    public final RelativeLayout centerpopLayout;

    @NonNull
    public final ListView centerpopListview;

    private LayoutCenterpopwindowBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout centerpopLayout, @NonNull ListView centerpopListview) {
        this.rootView = rootView;
        this.centerpopLayout = centerpopLayout;
        this.centerpopListview = centerpopListview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCenterpopwindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCenterpopwindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here supplies layout params only. Attachment is left to the addView
        // below.
        View root = inflater.inflate(R.layout.layout_centerpopwindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCenterpopwindowBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        missingId: {
            // The cast comes first, so a root of the wrong class throws ClassCastException before
            // the list lookup.
            RelativeLayout centerpopLayout = (RelativeLayout) rootView;

            // Assigned before the only break, so id is always set when the error code runs.
            id = R.id.centerpop_listview;
            ListView centerpopListview = rootView.findViewById(id);
            if (centerpopListview == null) {
                break missingId;
            }

            return new LayoutCenterpopwindowBinding((RelativeLayout) rootView, centerpopLayout,
                    centerpopListview);
        }
        // The only id that can be reported here is the list view's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
