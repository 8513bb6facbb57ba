/*
 * Binds the auto-scroll list layout, made of a board image and a ViewSwitcher: inflate builds the
 * tree, bind looks up both by id under the root and wraps them with it, or throws a
 * NullPointerException naming the first one absent. Only the switcher itself is bound; any views
 * it holds are not looked up here.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class AutoScrollListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView boardImage;

  @NonNull
  public final ViewSwitcher boardSwitcher;

  private AutoScrollListviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView boardImage,
      @NonNull ViewSwitcher boardSwitcher) {
    this.rootView = rootView;
    this.boardImage = boardImage;
    this.boardSwitcher = boardSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoScrollListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoScrollListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but attach false; attaching is the explicit
    // addView below, which fails with NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.auto_scroll_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoScrollListviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.board_image;
      ImageView boardImage = (ImageView) rootView.findViewById(id);
      if (boardImage == null) {
        break missingId;
      }

      id = R.id.board_switcher;
      // The found view is cast to ViewSwitcher, so an id resolving to a view of another type
      // throws ClassCastException rather than the missing-view message.
      ViewSwitcher boardSwitcher = (ViewSwitcher) rootView.findViewById(id);
      if (boardSwitcher == null) {
        break missingId;
      }

      return new AutoScrollListviewBinding((LinearLayout) rootView, boardImage, boardSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
