/*
 * Wraps the inflated select-item row layout: a checkbox, a CircleImageView and a name text view
 * under a RelativeLayout root. inflate builds the tree from
 * R.layout.layout_imconversion_list_select_item and may add it to a parent, then calls bind. bind
 * looks up the three children by id and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package net.telvonix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.document.R;
import net.telvonix.widget.CircleImageView;

public final class LayoutImconversionListSelectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox createGroupCheckbox;

  @NonNull
  public final CircleImageView createGroupImgFriend;

  @NonNull
  public final TextView createGroupTvFriendName;

  private LayoutImconversionListSelectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox createGroupCheckbox, @NonNull CircleImageView createGroupImgFriend,
      @NonNull TextView createGroupTvFriendName) {
    this.rootView = rootView;
    this.createGroupCheckbox = createGroupCheckbox;
    this.createGroupImgFriend = createGroupImgFriend;
    this.createGroupTvFriendName = createGroupTvFriendName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImconversionListSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImconversionListSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so the inflater returns the row root rather than the parent. The
    // parent still lends its layout params. attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.layout_imconversion_list_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImconversionListSelectItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. The checks run checkbox, image, name,
      // so that order decides which id is reported when several are absent.
      id = R.id.create_group_checkbox;
      CheckBox createGroupCheckbox = rootView.findViewById(id);
      if (createGroupCheckbox == null) {
        break missingId;
      }

      id = R.id.create_group_img_friend;
      CircleImageView createGroupImgFriend = rootView.findViewById(id);
      if (createGroupImgFriend == null) {
        break missingId;
      }

      id = R.id.create_group_tv_friend_name;
      TextView createGroupTvFriendName = rootView.findViewById(id);
      if (createGroupTvFriendName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups have succeeded. A
      // different root class throws ClassCastException here.
      return new LayoutImconversionListSelectItemBinding((RelativeLayout) rootView,
          createGroupCheckbox, createGroupImgFriend, createGroupTvFriendName);
    }
    // id keeps the value of the failed lookup. For example, if the image is missing it is
    // R.id.create_group_img_friend. getResourceName turns it into the resource name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
