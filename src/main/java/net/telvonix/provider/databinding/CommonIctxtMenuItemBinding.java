/*
 * Wraps the menu-item layout, a LinearLayout holding an ImageView and an IconTextView, and exposes
 * these views as final fields. Callers either inflate the layout through one of the two inflate
 * methods or pass an existing view to bind. Both paths end in bind, which looks up each child by
 * id and throws a NullPointerException naming the first id it cannot find. The root LinearLayout
 * is stored twice, once as the private root and once as commonMenuRoot.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.provider.R;

public final class CommonIctxtMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commonMenuItemIcon;

  @NonNull
  public final IconTextView commonMenuItemText;

  @NonNull
  public final LinearLayout commonMenuRoot;

  private CommonIctxtMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView commonMenuItemIcon, @NonNull IconTextView commonMenuItemText,
      @NonNull LinearLayout commonMenuRoot) {
    this.rootView = rootView;
    this.commonMenuItemIcon = commonMenuItemIcon;
    this.commonMenuItemText = commonMenuItemText;
    this.commonMenuRoot = commonMenuRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonIctxtMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonIctxtMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout parameters. Attaching happens
    // separately below, so setting attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_ictxt_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonIctxtMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block leaves the id of the
    // missing view for the message below.
    missingId: {
      id = R.id.common_menu_item_icon;
      ImageView commonMenuItemIcon = rootView.findViewById(id);
      if (commonMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.common_menu_item_text;
      IconTextView commonMenuItemText = rootView.findViewById(id);
      if (commonMenuItemText == null) {
        break missingId;
      }

      LinearLayout commonMenuRoot = (LinearLayout) rootView;

      return new CommonIctxtMenuItemBinding((LinearLayout) rootView, commonMenuItemIcon,
          commonMenuItemText, commonMenuRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
