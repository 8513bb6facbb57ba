/*
 * Binds a layout that is a single ImageView with no children. bind performs no id lookups, and the
 * root view serves both as the root and as the image field.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutImagePathItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private LayoutImagePathItemBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImagePathItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImagePathItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_image_path_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImagePathItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard. A null root raises NullPointerException
    // with the message rootView, instead of the missing-id message the other bindings build.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // image is the root cast to ImageView, so image and getRoot() return the same object. A root
    // of another type raises ClassCastException here.
    ImageView image = (ImageView) rootView;

    return new LayoutImagePathItemBinding((ImageView) rootView, image);
  }
}
