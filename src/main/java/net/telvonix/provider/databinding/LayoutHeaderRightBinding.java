/*
 * Binds a layout whose root is a LinearLayout holding two TextViews with ids text_menu and
 * text_sure. Both inflate methods route through bind, which checks the two ids in turn and throws
 * NullPointerException naming the first one absent.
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

public final class LayoutHeaderRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final TextView textMenu;

  @NonNull
  public final TextView textSure;

  private LayoutHeaderRightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rightContainer, @NonNull TextView textMenu, @NonNull TextView textSure) {
    this.rootView = rootView;
    this.rightContainer = rightContainer;
    this.textMenu = textMenu;
    this.textSure = textSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_header_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderRightBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    missingId: {
      // rightContainer is the root itself, not a child found by id, so it and getRoot() refer to
      // the same object. This cast runs before any lookup, so a root of another type fails with
      // ClassCastException even when both text views exist.
      LinearLayout rightContainer = (LinearLayout) rootView;

      // text_menu is checked before text_sure, so when both are missing the message names
      // text_menu.
      id = R.id.text_menu;
      TextView textMenu = rootView.findViewById(id);
      if (textMenu == null) {
        break missingId;
      }

      id = R.id.text_sure;
      TextView textSure = rootView.findViewById(id);
      if (textSure == null) {
        break missingId;
      }

      // rootView was already cast above, so this second cast cannot fail.
      return new LayoutHeaderRightBinding((LinearLayout) rootView, rightContainer, textMenu,
          textSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
