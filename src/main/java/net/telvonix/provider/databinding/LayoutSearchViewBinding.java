/*
 * Binds a layout rooted in a LinearLayout that contains an LkIconTextView with id
 * search_input_speech and a ClearEditText with id search_input_text. Both inflate methods end in
 * bind, which looks the two views up in that order. It throws NullPointerException naming the
 * first absent id, so a returned instance always holds both.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;
import net.telvonix.provider.lkiconfont.LkIconTextView;
import net.telvonix.widget.ClearEditText;

public final class LayoutSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LkIconTextView searchInputSpeech;

  @NonNull
  public final ClearEditText searchInputText;

  private LayoutSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull LkIconTextView searchInputSpeech, @NonNull ClearEditText searchInputText) {
    this.rootView = rootView;
    this.searchInputSpeech = searchInputSpeech;
    this.searchInputText = searchInputText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    missingId: {
      // search_input_speech is checked first, so a layout missing both views reports this id.
      id = R.id.search_input_speech;
      // The generic findViewById casts at this assignment. A view with this id of another type
      // raises ClassCastException instead of the missing-id message.
      LkIconTextView searchInputSpeech = rootView.findViewById(id);
      if (searchInputSpeech == null) {
        break missingId;
      }

      id = R.id.search_input_text;
      ClearEditText searchInputText = rootView.findViewById(id);
      if (searchInputText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups pass. A root of another type
      // fails here.
      return new LayoutSearchViewBinding((LinearLayout) rootView, searchInputSpeech,
          searchInputText);
    }
    // id still holds the value set just before the failed lookup, so the name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
