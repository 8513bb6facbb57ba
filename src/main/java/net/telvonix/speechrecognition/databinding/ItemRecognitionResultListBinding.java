/*
 * Wraps the view tree inflated from item_recognition_result_list and exposes its six required
 * children as fields. inflate builds the tree unattached, adds the root to the parent when asked,
 * and calls bind. bind looks up rl_image, rl_item, tv_enter, tv_key_word, tv_recognition_result
 * and view_split_line in that order. It stops at the first one absent and throws
 * NullPointerException naming it; after all six are found it casts the root to LinearLayout and
 * builds the binding.
 */
package net.telvonix.speechrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.speechrecognition.R;

/**
 * Holds the views of item_recognition_result_list; bind throws when one of them is missing.
 */
public final class ItemRecognitionResultListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvKeyWord;

  @NonNull
  public final TextView tvRecognitionResult;

  /**
   * Typed as plain View, so any widget class with id view_split_line satisfies the lookup, unlike
   * the typed fields above, where a wrong class fails the cast.
   */
  @NonNull
  public final View viewSplitLine;

  private ItemRecognitionResultListBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlImage, @NonNull RelativeLayout rlItem, @NonNull TextView tvEnter, @NonNull TextView tvKeyWord, @NonNull TextView tvRecognitionResult, @NonNull View viewSplitLine) {
    this.rootView = rootView;
    this.rlImage = rlImage;
    this.rlItem = rlItem;
    this.tvEnter = tvEnter;
    this.tvKeyWord = tvKeyWord;
    this.tvRecognitionResult = tvRecognitionResult;
    this.viewSplitLine = viewSplitLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecognitionResultListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecognitionResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the parent supplies layout params; attaching is done explicitly with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recognition_result_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecognitionResultListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when two views are missing only the first in lookup order is
    // reported, for example rl_image ahead of tv_enter.
    int id;
    missingId: {
      id = R.id.rl_image;
      RelativeLayout rlImage = rootView.findViewById(id);
      if (rlImage == null) {
        break missingId;
      }
      id = R.id.rl_item;
      RelativeLayout rlItem = rootView.findViewById(id);
      if (rlItem == null) {
        break missingId;
      }
      id = R.id.tv_enter;
      TextView tvEnter = rootView.findViewById(id);
      if (tvEnter == null) {
        break missingId;
      }
      id = R.id.tv_key_word;
      TextView tvKeyWord = rootView.findViewById(id);
      if (tvKeyWord == null) {
        break missingId;
      }
      id = R.id.tv_recognition_result;
      TextView tvRecognitionResult = rootView.findViewById(id);
      if (tvRecognitionResult == null) {
        break missingId;
      }
      id = R.id.view_split_line;
      // The View local needs no cast, so only absence can fail here.
      View viewSplitLine = rootView.findViewById(id);
      if (viewSplitLine == null) {
        break missingId;
      }
      // Reached only when all six lookups returned non-null.
      return new ItemRecognitionResultListBinding((LinearLayout) rootView, rlImage, rlItem, tvEnter, tvKeyWord, tvRecognitionResult, viewSplitLine);
    }
    // The message carries the full "package:id/entry" name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
