/*
 * Wraps the inflated slide panel layout and holds its views as final fields. These are the date
 * start, date end and date label views, the reset and sure buttons, a RecyclerView and the
 * uploadUser edit text. inflate builds the tree from R.layout.layout_document_list_slide and may
 * add it to a parent, then calls bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first missing one. The root LinearLayout fills both the private
 * root and layoutDocumentListSlide.
 */
package net.telvonix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.telvonix.document.R;
import net.telvonix.widget.shape.ShapeTextView;

public final class LayoutDocumentListSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateEnd;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dateStart;

  @NonNull
  public final LinearLayout layoutDocumentListSlide;

  @NonNull
  public final ShapeTextView layoutDocumentListSlideReset;

  @NonNull
  public final ShapeTextView layoutDocumentListSlideSure;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText uploadUser;

  private LayoutDocumentListSlideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateEnd, @NonNull TextView dateLabel, @NonNull TextView dateStart,
      @NonNull LinearLayout layoutDocumentListSlide,
      @NonNull ShapeTextView layoutDocumentListSlideReset,
      @NonNull ShapeTextView layoutDocumentListSlideSure, @NonNull RecyclerView recyclerView,
      @NonNull EditText uploadUser) {
    this.rootView = rootView;
    this.dateEnd = dateEnd;
    this.dateLabel = dateLabel;
    this.dateStart = dateStart;
    this.layoutDocumentListSlide = layoutDocumentListSlide;
    this.layoutDocumentListSlideReset = layoutDocumentListSlideReset;
    this.layoutDocumentListSlideSure = layoutDocumentListSlideSure;
    this.recyclerView = recyclerView;
    this.uploadUser = uploadUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentListSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentListSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept off so the inflater returns this layout's root, not the parent, and bind
    // receives the right view. The parent still provides layout params. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_document_list_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentListSlideBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // Lookups follow the field order: date_end, date_label, date_start, then the reset and sure
      // buttons, the recycler view and upload_user. The first failure in that order is the one
      // reported.
      id = R.id.date_end;
      TextView dateEnd = rootView.findViewById(id);
      if (dateEnd == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.date_start;
      TextView dateStart = rootView.findViewById(id);
      if (dateStart == null) {
        break missingId;
      }

      // layoutDocumentListSlide is the root itself, so it needs no lookup. id keeps
      // R.id.date_start, but control only gets here after that lookup has succeeded. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutDocumentListSlide = (LinearLayout) rootView;

      id = R.id.layout_document_list_slide_reset;
      ShapeTextView layoutDocumentListSlideReset = rootView.findViewById(id);
      if (layoutDocumentListSlideReset == null) {
        break missingId;
      }

      id = R.id.layout_document_list_slide_sure;
      ShapeTextView layoutDocumentListSlideSure = rootView.findViewById(id);
      if (layoutDocumentListSlideSure == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.upload_user;
      EditText uploadUser = rootView.findViewById(id);
      if (uploadUser == null) {
        break missingId;
      }

      // rootView and layoutDocumentListSlide both hold the same root object, cast twice.
      return new LayoutDocumentListSlideBinding((LinearLayout) rootView, dateEnd, dateLabel,
          dateStart, layoutDocumentListSlide, layoutDocumentListSlideReset,
          layoutDocumentListSlideSure, recyclerView, uploadUser);
    }
    // id still holds the failed lookup's id, for example R.id.recyclerView when only the list is
    // absent. getResourceName makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
