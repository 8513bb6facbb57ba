/*
 * Wraps the inflated head right menu layout and holds its views as final fields. inflate builds
 * the tree from R.layout.layout_document_list_head_right_menu and may add it to a parent. bind
 * then finds headMore, headNum and headUpload by id, in that order, and casts the root to
 * RelativeLayout. If any child is absent, the result is a NullPointerException that names the
 * first missing id rather than a partly filled binding.
 */
package net.telvonix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.document.R;

public final class LayoutDocumentListHeadRightMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView headMore;

  @NonNull
  public final TextView headNum;

  @NonNull
  public final IconTextView headUpload;

  private LayoutDocumentListHeadRightMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView headMore, @NonNull TextView headNum,
      @NonNull IconTextView headUpload) {
    this.rootView = rootView;
    this.headMore = headMore;
    this.headNum = headNum;
    this.headUpload = headUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentListHeadRightMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentListHeadRightMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off here and done by addView below, so the inflater returns this layout's
    // root rather than the parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_document_list_head_right_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentListHeadRightMenuBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants. The order of these checks decides
      // which id is reported when more than one is missing.
      id = R.id.head_more;
      IconTextView headMore = rootView.findViewById(id);
      if (headMore == null) {
        break missingId;
      }

      id = R.id.head_num;
      TextView headNum = rootView.findViewById(id);
      if (headNum == null) {
        break missingId;
      }

      id = R.id.head_upload;
      IconTextView headUpload = rootView.findViewById(id);
      if (headUpload == null) {
        break missingId;
      }

      // The cast is done only after every lookup has succeeded. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new LayoutDocumentListHeadRightMenuBinding((RelativeLayout) rootView, headMore,
          headNum, headUpload);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception text
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
