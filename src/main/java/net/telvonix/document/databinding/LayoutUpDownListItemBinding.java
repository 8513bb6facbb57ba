/*
 * Wraps the inflated up/down list item row and holds its views as final fields. These are a check
 * icon, a CircleView, date, icon, size, a state icon and title, all under a RelativeLayout root.
 * inflate builds the tree from R.layout.layout_up_down_list_item and may attach it to a parent,
 * then calls bind. bind finds all seven children by id and returns a binding only when every one
 * is present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package net.telvonix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.document.R;
import net.telvonix.widget.CircleView;

public final class LayoutUpDownListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView checkIcon;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView size;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final TextView title;

  private LayoutUpDownListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView checkIcon, @NonNull CircleView circleView, @NonNull TextView date,
      @NonNull ImageView icon, @NonNull TextView size, @NonNull ImageView stateIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.circleView = circleView;
    this.date = date;
    this.icon = icon;
    this.size = size;
    this.stateIcon = stateIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpDownListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpDownListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept off so the inflater returns this row's root, not the parent. The parent
    // still provides layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_up_down_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpDownListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // The checks run in field order: check_icon, circleView, date, icon, size, state_icon,
      // title. The first failure in that order is the one reported.
      id = R.id.check_icon;
      IconTextView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      // This id is written in camel case while most others use underscores, so the lookup uses
      // R.id.circleView exactly as named.
      id = R.id.circleView;
      CircleView circleView = rootView.findViewById(id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      id = R.id.state_icon;
      ImageView stateIcon = rootView.findViewById(id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups have passed. A non-RelativeLayout root
      // throws ClassCastException here rather than the missing-view exception.
      return new LayoutUpDownListItemBinding((RelativeLayout) rootView, checkIcon, circleView, date,
          icon, size, stateIcon, title);
    }
    // id still holds the failed lookup. For example, if only the state icon is absent, the message
    // names state_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
