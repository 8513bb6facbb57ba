/*
 * Wraps the view tree inflated from item_empty, whose LinearLayout root holds one required
 * TextView, tvEmpty. The inflate overloads inflate without attaching, add the root to the parent
 * when asked, then call bind. bind either returns a binding holding both views or throws
 * NullPointerException naming the missing id.
 */
package net.telvonix.speechrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.speechrecognition.R;

/**
 * Holds the views of item_empty; bind throws when one of them is missing.
 */
public final class ItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmpty;

  private ItemEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the parent only supplies layout params; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyBinding bind(@NonNull View rootView) {
    int id;
    // A missing tv_empty breaks to the throw below, so returning means the text view was found.
    missingId: {
      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException.
      return new ItemEmptyBinding((LinearLayout) rootView, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
