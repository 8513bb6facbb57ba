/*
 * Wraps the inflated document list item layout: check icon, date, icon, size and title views under
 * a RelativeLayout root. inflate builds the tree from R.layout.layout_document_list_item and may
 * attach it to a parent, then passes it to bind. bind looks up each child by id and builds the
 * binding only when all five are present. A missing child ends in a NullPointerException that
 * names its id.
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

public final class LayoutDocumentListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView check;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView title;

  private LayoutDocumentListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView check, @NonNull TextView date, @NonNull ImageView icon,
      @NonNull TextView size, @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.date = date;
    this.icon = icon;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attaching off keeps the returned view as the item root, which bind needs. The
    // parent still supplies layout params. When attachToParent is true, the parent must not be
    // null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_document_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // The lookups run in the constructor's argument order: check, date, icon, size, title. If
      // both date and size are missing, only date is reported.
      id = R.id.check;
      IconTextView check = rootView.findViewById(id);
      if (check == null) {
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups have passed. A non-RelativeLayout root
      // throws ClassCastException rather than the missing-view exception.
      return new LayoutDocumentListItemBinding((RelativeLayout) rootView, check, date, icon, size,
          title);
    }
    // id is the value set just before the failed lookup, because each break leaves it unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
