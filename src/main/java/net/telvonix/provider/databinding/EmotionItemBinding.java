/*
 * Binds a small layout of one ImageView inside a RelativeLayout root. Both inflate overloads reach
 * bind. bind returns a binding only when the image view is found under the given root, and
 * otherwise throws a NullPointerException carrying the resource name of the missing id.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class EmotionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emotionImageView;

  private EmotionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emotionImageView) {
    this.rootView = rootView;
    this.emotionImageView = emotionImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater; the view is added with addView instead, so
    // passing true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.emotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmotionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emotionImageView;
      ImageView emotionImageView = rootView.findViewById(id);
      if (emotionImageView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new EmotionItemBinding((RelativeLayout) rootView, emotionImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
