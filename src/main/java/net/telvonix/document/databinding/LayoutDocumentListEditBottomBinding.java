/*
 * Wraps the inflated edit bottom bar layout and exposes its views as final fields. Either inflate
 * overload builds the tree from R.layout.layout_document_list_edit_bottom, may add it to a parent,
 * and then calls bind. bind finds the three text views by id. The root LinearLayout fills both the
 * private root and the public bottomEdit field. A caller gets either a fully filled binding or an
 * exception.
 */
package net.telvonix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.document.R;

public final class LayoutDocumentListEditBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomEdit;

  @NonNull
  public final TextView editDelete;

  @NonNull
  public final TextView editDown;

  @NonNull
  public final TextView editShare;

  private LayoutDocumentListEditBottomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomEdit, @NonNull TextView editDelete, @NonNull TextView editDown,
      @NonNull TextView editShare) {
    this.rootView = rootView;
    this.bottomEdit = bottomEdit;
    this.editDelete = editDelete;
    this.editDown = editDown;
    this.editShare = editShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentListEditBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentListEditBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attaching stays off. With
    // attaching on, LayoutInflater would return the parent instead of this layout's root, and bind
    // must receive the root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_document_list_edit_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentListEditBottomBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // bottomEdit is the root itself, so it needs no lookup. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout bottomEdit = (LinearLayout) rootView;

      id = R.id.edit_delete;
      TextView editDelete = rootView.findViewById(id);
      if (editDelete == null) {
        break missingId;
      }

      id = R.id.edit_down;
      TextView editDown = rootView.findViewById(id);
      if (editDown == null) {
        break missingId;
      }

      id = R.id.edit_share;
      TextView editShare = rootView.findViewById(id);
      if (editShare == null) {
        break missingId;
      }

      return new LayoutDocumentListEditBottomBinding((LinearLayout) rootView, bottomEdit,
          editDelete, editDown, editShare);
    }
    // id still holds the failed lookup. For example, it is edit_down when edit_delete was found
    // but edit_down was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
