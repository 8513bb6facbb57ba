/*
 * Binds the auto-scroll item layout, which has two required text views: inflate creates the tree
 * and passes it to bind, which resolves both by id under the root and wraps them with it, or stops
 * at the first absent one and throws a NullPointerException naming it.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class AutoScrollItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView topText;

  private AutoScrollItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomText,
      @NonNull TextView topText) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.topText = topText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoScrollItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoScrollItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root without attaching it; addView below attaches only
    // when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.auto_scroll_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoScrollItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // bottom_text is checked before top_text, so if both are absent the message names bottom_text,
    // and top_text is reported only when bottom_text was found.
    missingId: {
      id = R.id.bottom_text;
      TextView bottomText = (TextView) rootView.findViewById(id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = (TextView) rootView.findViewById(id);
      if (topText == null) {
        break missingId;
      }

      return new AutoScrollItemBinding((LinearLayout) rootView, bottomText, topText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
