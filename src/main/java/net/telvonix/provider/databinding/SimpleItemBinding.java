/*
 * Wraps R.layout.simple_item, whose root is an InsertAbleGridView; no child views are bound, so
 * getRoot is the only accessor. inflate builds the tree, and bind checks for null and casts the
 * root.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;
import net.telvonix.widget.classify.simple.widget.InsertAbleGridView;

public final class SimpleItemBinding implements ViewBinding {
  @NonNull
  private final InsertAbleGridView rootView;

  private SimpleItemBinding(@NonNull InsertAbleGridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public InsertAbleGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleItemBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would produce a binding
    // holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new SimpleItemBinding((InsertAbleGridView) rootView);
  }
}
