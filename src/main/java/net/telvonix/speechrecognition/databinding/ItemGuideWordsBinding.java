/*
 * Wraps the view tree inflated from item_guide_words: a LinearLayout root and one required
 * TextView, tvGuideWord. inflate builds the tree without attaching it, optionally adds the root to
 * the given parent itself, and passes the root to bind. bind returns a filled binding or throws
 * NullPointerException naming the id it could not find.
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
 * Holds the views of item_guide_words; bind throws when one of them is missing.
 */
public final class ItemGuideWordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGuideWord;

  private ItemGuideWordsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGuideWord) {
    this.rootView = rootView;
    this.tvGuideWord = tvGuideWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so a null parent
    // with true throws there.
    View root = inflater.inflate(R.layout.item_guide_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideWordsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early only when tv_guide_word is absent, which leads to the throw.
    missingId: {
      id = R.id.tv_guide_word;
      TextView tvGuideWord = rootView.findViewById(id);
      if (tvGuideWord == null) {
        break missingId;
      }
      return new ItemGuideWordsBinding((LinearLayout) rootView, tvGuideWord);
    }
    // The resource name comes from the root's own resources, in "package:id/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
