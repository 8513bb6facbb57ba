/*
 * Binds a layout rooted in a RelativeLayout that contains two ImageViews with ids image_item and
 * image_item_delete. Both inflate methods end in bind, which looks the two views up by id and
 * throws NullPointerException naming the first missing one. The root itself is exposed both
 * through getRoot and as imageItemRl.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutSuggestImageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final ImageView imageItemDelete;

  @NonNull
  public final RelativeLayout imageItemRl;

  private LayoutSuggestImageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageItem, @NonNull ImageView imageItemDelete,
      @NonNull RelativeLayout imageItemRl) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.imageItemDelete = imageItemDelete;
    this.imageItemRl = imageItemRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuggestImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. When attachToParent is true, parent must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_suggest_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuggestImageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    missingId: {
      // image_item is checked before image_item_delete, so a layout missing both reports
      // image_item.
      id = R.id.image_item;
      // The generic findViewById casts at this assignment. A view with this id that is not an
      // ImageView raises ClassCastException instead of returning null.
      ImageView imageItem = rootView.findViewById(id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.image_item_delete;
      ImageView imageItemDelete = rootView.findViewById(id);
      if (imageItemDelete == null) {
        break missingId;
      }

      // imageItemRl is the root cast, not a child found by id, so it and getRoot() are the same
      // object. The cast runs only after both lookups succeed, so a wrong root type surfaces as
      // ClassCastException.
      RelativeLayout imageItemRl = (RelativeLayout) rootView;

      return new LayoutSuggestImageItemBinding((RelativeLayout) rootView, imageItem,
          imageItemDelete, imageItemRl);
    }
    // id still holds the id of the failed lookup, so the message names the view that was actually
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
