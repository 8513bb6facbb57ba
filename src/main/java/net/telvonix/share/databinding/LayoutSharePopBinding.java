/*
 * View binding for the share popup layout. It resolves the action list, the cancel text and the
 * share-to title from a root LinearLayout and exposes them as final fields. It fails fast when any
 * of them is absent.
 */
package net.telvonix.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.telvonix.share.R;

public final class LayoutSharePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAction;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvShareTo;

  private LayoutSharePopBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvAction,
      @NonNull TextView tvCancel, @NonNull TextView tvShareTo) {
    this.rootView = rootView;
    this.rvAction = rvAction;
    this.tvCancel = tvCancel;
    this.tvShareTo = tvShareTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharePopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens separately below, so both cases go
    // through the same bind path. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_share_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharePopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order rv_action, tv_cancel, tv_share_to and stop at the first null. id
    // then holds that view's id, and its resource name goes into the NullPointerException message.
    missingId: {
      id = R.id.rv_action;
      RecyclerView rvAction = rootView.findViewById(id);
      if (rvAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_share_to;
      TextView tvShareTo = rootView.findViewById(id);
      if (tvShareTo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutSharePopBinding((LinearLayout) rootView, rvAction, tvCancel, tvShareTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
