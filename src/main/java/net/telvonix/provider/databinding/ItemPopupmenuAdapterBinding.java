/*
 * Binds a popup menu row whose LinearLayout root holds an ImageView and two TextViews. bind
 * gathers the root and the three children, and the root is exposed both by getRoot and as
 * eventHeadPopMenuSummary. inflate always ends in bind. A missing child produces a
 * NullPointerException naming the first absent id, checked in the order image, name, num.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class ItemPopupmenuAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout eventHeadPopMenuSummary;

  @NonNull
  public final ImageView popupmenuAdapterImage;

  @NonNull
  public final TextView popupmenuAdapterName;

  @NonNull
  public final TextView popupmenuAdapterNum;

  private ItemPopupmenuAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventHeadPopMenuSummary, @NonNull ImageView popupmenuAdapterImage,
      @NonNull TextView popupmenuAdapterName, @NonNull TextView popupmenuAdapterNum) {
    this.rootView = rootView;
    this.eventHeadPopMenuSummary = eventHeadPopMenuSummary;
    this.popupmenuAdapterImage = popupmenuAdapterImage;
    this.popupmenuAdapterName = popupmenuAdapterName;
    this.popupmenuAdapterNum = popupmenuAdapterNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupmenuAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupmenuAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_popupmenu_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupmenuAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any id is assigned, so this cast runs first. A root that is not a
      // LinearLayout throws ClassCastException before any lookup and never reaches the missing-id
      // message.
      LinearLayout eventHeadPopMenuSummary = (LinearLayout) rootView;

      id = R.id.popupmenu_adapter_image;
      ImageView popupmenuAdapterImage = rootView.findViewById(id);
      if (popupmenuAdapterImage == null) {
        break missingId;
      }

      id = R.id.popupmenu_adapter_name;
      TextView popupmenuAdapterName = rootView.findViewById(id);
      if (popupmenuAdapterName == null) {
        break missingId;
      }

      // num is looked up last, so a row with image and name but no popupmenu_adapter_num still
      // fails with that id in the message.
      id = R.id.popupmenu_adapter_num;
      TextView popupmenuAdapterNum = rootView.findViewById(id);
      if (popupmenuAdapterNum == null) {
        break missingId;
      }

      return new ItemPopupmenuAdapterBinding((LinearLayout) rootView, eventHeadPopMenuSummary,
          popupmenuAdapterImage, popupmenuAdapterName, popupmenuAdapterNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
