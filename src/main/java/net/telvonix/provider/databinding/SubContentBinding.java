/*
 * Wraps R.layout.sub_content, whose FrameLayout root is exposed both through getRoot and as
 * subContainer, the same object. inflate builds the tree and bind casts it; bind also accepts a
 * tree inflated elsewhere.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class SubContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout subContainer;

  private SubContentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout subContainer) {
    this.rootView = rootView;
    this.subContainer = subContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added to it only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sub_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubContentBinding bind(@NonNull View rootView) {
    // This check is needed because casting null would succeed silently and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout subContainer = (FrameLayout) rootView;

    return new SubContentBinding((FrameLayout) rootView, subContainer);
  }
}
