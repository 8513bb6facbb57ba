/*
 * Holds typed, final references to the views of the query screen layout, resolved once so callers
 * need no further lookups. inflate creates the tree and always routes it through bind, so a
 * binding exists only when all five ids resolve under the root, and the private constructor is
 * reached from nowhere else.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.telvonix.provider.R;
import net.telvonix.widget.shape.ShapeTextView;

public final class ActivityBaseQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView labelQuick;

  @NonNull
  public final ShapeTextView querySaveText;

  @NonNull
  public final ShapeTextView querySearchText;

  @NonNull
  public final XRecyclerView quickSearchRecyclerview;

  private ActivityBaseQueryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull TextView labelQuick, @NonNull ShapeTextView querySaveText,
      @NonNull ShapeTextView querySearchText, @NonNull XRecyclerView quickSearchRecyclerview) {
    this.rootView = rootView;
    this.content = content;
    this.labelQuick = labelQuick;
    this.querySaveText = querySaveText;
    this.querySearchText = querySearchText;
    this.quickSearchRecyclerview = quickSearchRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in field order and each is stored in id before its lookup, so after a break id
   * names exactly the missing view; for example if query_save_text is absent, the message carries
   * that id's resource name even though content and label_quick were found.
   */
  @NonNull
  public static ActivityBaseQueryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = (FrameLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.label_quick;
      TextView labelQuick = (TextView) rootView.findViewById(id);
      if (labelQuick == null) {
        break missingId;
      }

      id = R.id.query_save_text;
      ShapeTextView querySaveText = (ShapeTextView) rootView.findViewById(id);
      if (querySaveText == null) {
        break missingId;
      }

      id = R.id.query_search_text;
      ShapeTextView querySearchText = (ShapeTextView) rootView.findViewById(id);
      if (querySearchText == null) {
        break missingId;
      }

      id = R.id.quick_search_recyclerview;
      XRecyclerView quickSearchRecyclerview = (XRecyclerView) rootView.findViewById(id);
      if (quickSearchRecyclerview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the NullPointerException below.
      return new ActivityBaseQueryBinding((LinearLayout) rootView, content, labelQuick,
          querySaveText, querySearchText, quickSearchRecyclerview);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
