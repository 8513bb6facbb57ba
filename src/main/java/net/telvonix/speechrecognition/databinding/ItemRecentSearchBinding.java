/*
 * Wraps the view tree inflated from item_recent_search: a LinearLayout root holding one required
 * TextView, tvRecentSearch. Inflation never attaches directly; when attachToParent is true the
 * root is added to the parent afterwards, and then bind runs. bind hands back a binding only when
 * the text view is present and throws NullPointerException with the missing id's name otherwise.
 */
package net.telvonix.speechrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.speechrecognition.R;

/**
 * Holds the views of item_recent_search; bind throws when one of them is missing.
 */
public final class ItemRecentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRecentSearch;

  private ItemRecentSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRecentSearch) {
    this.rootView = rootView;
    this.tvRecentSearch = tvRecentSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; adding happens
    // below, which needs parent non-null.
    View root = inflater.inflate(R.layout.item_recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById looks through the whole subtree, so tv_recent_search may sit at any depth
      // under the root.
      id = R.id.tv_recent_search;
      TextView tvRecentSearch = rootView.findViewById(id);
      if (tvRecentSearch == null) {
        break missingId;
      }
      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new ItemRecentSearchBinding((LinearLayout) rootView, tvRecentSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
