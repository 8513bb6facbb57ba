/*
 * Binds the empty-state layout of the auto-scroll board, which has one required text view: inflate
 * builds the tree, bind finds the text view under the root and returns the wrapper, or throws a
 * NullPointerException naming board_info if it is absent.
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

public final class AutoScrollEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView boardInfo;

  private AutoScrollEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView boardInfo) {
    this.rootView = rootView;
    this.boardInfo = boardInfo;
  }

  /**
   * Returns the same LinearLayout that bind received, not a new view, so it is the view callers
   * add to a parent or show.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoScrollEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoScrollEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_scroll_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoScrollEmptyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Only one lookup guards the return, so any failure here reports R.id.board_info.
    missingId: {
      id = R.id.board_info;
      TextView boardInfo = (TextView) rootView.findViewById(id);
      if (boardInfo == null) {
        break missingId;
      }

      return new AutoScrollEmptyBinding((LinearLayout) rootView, boardInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
