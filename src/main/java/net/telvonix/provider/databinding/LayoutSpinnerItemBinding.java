/*
 * Binds a layout rooted in a LinearLayout that contains one TextView with id textView. Both
 * inflate methods end in bind, which finds that view by id or throws NullPointerException carrying
 * the missing id's resource name.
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

import net.telvonix.provider.R;

public final class LayoutSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private LayoutSpinnerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters without attaching it. The attach below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    missingId: {
      // LayoutMenuItemBinding and LayoutSpinnerMenuItemBinding use the same R.id.textView. bind
      // therefore accepts any LinearLayout root holding a TextView with that id.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs after the lookup succeeds. A root of another type
      // raises ClassCastException.
      return new LayoutSpinnerItemBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
