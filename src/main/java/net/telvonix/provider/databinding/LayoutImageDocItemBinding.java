/*
 * Binds a layout rooted in a RelativeLayout that contains an ImageView with id doc_item_icon and a
 * TextView with id doc_item_name. Both inflate methods end in bind, which finds the two children
 * by id and fails with NullPointerException naming the first absent id. The root itself is also
 * exposed as rlParent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutImageDocItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView docItemIcon;

  @NonNull
  public final TextView docItemName;

  @NonNull
  public final RelativeLayout rlParent;

  private LayoutImageDocItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView docItemIcon, @NonNull TextView docItemName,
      @NonNull RelativeLayout rlParent) {
    this.rootView = rootView;
    this.docItemIcon = docItemIcon;
    this.docItemName = docItemName;
    this.rlParent = rlParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageDocItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageDocItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_image_doc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageDocItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    missingId: {
      // The icon is looked up before the name, so a layout lacking both reports doc_item_icon.
      id = R.id.doc_item_icon;
      ImageView docItemIcon = rootView.findViewById(id);
      if (docItemIcon == null) {
        break missingId;
      }

      id = R.id.doc_item_name;
      TextView docItemName = rootView.findViewById(id);
      if (docItemName == null) {
        break missingId;
      }

      // rlParent is the root cast, not a child found by id, so rlParent and getRoot() return the
      // same object. The cast happens only after both lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-id message.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      return new LayoutImageDocItemBinding((RelativeLayout) rootView, docItemIcon, docItemName,
          rlParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
