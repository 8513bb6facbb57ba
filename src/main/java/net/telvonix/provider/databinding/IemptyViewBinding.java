/*
 * Binds the empty-state layout, a RelativeLayout root with one TextView. The root is exposed
 * twice, through getRoot and the public iemptyView field, and both are the same object. bind looks
 * up only the text view by id, and inflate always routes through bind.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class IemptyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView iemptyText;

  @NonNull
  public final RelativeLayout iemptyView;

  private IemptyViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView iemptyText,
      @NonNull RelativeLayout iemptyView) {
    this.rootView = rootView;
    this.iemptyText = iemptyText;
    this.iemptyView = iemptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IemptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IemptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.iempty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IemptyViewBinding bind(@NonNull View rootView) {
    int id;
    // Only iempty_text can trigger the break, so it is the only id the exception can report.
    missingId: {
      id = R.id.iempty_text;
      TextView iemptyText = rootView.findViewById(id);
      if (iemptyText == null) {
        break missingId;
      }

      // iemptyView needs no lookup or null check because it is the root itself. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout iemptyView = (RelativeLayout) rootView;

      return new IemptyViewBinding((RelativeLayout) rootView, iemptyText, iemptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
