/*
 * Binds the common_collapsing_toolbar layout, whose root is a CollapsingToolbarLayout containing a
 * FrameLayout and a Toolbar. The root is exposed both through getRoot and as the collapsingToolbar
 * field. The inflate overloads inflate without attaching, optionally add the root to parent, then
 * call bind. bind finds the frame, casts the root, finds the toolbar, and throws
 * NullPointerException naming the first missing id.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.telvonix.provider.R;

public final class CommonCollapsingToolbarBinding implements ViewBinding {
  @NonNull
  private final CollapsingToolbarLayout rootView;

  @NonNull
  public final FrameLayout collapsingFrame;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  private CommonCollapsingToolbarBinding(@NonNull CollapsingToolbarLayout rootView,
      @NonNull FrameLayout collapsingFrame, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.collapsingFrame = collapsingFrame;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CollapsingToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null if attachToParent is true, because the root is attached with addView
    // after inflation.
    View root = inflater.inflate(R.layout.common_collapsing_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCollapsingToolbarBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Checks run frame first, then the root cast, then the toolbar. A missing frame is reported
    // before any type problem with the root.
    missingId: {
      id = R.id.collapsing_frame;
      FrameLayout collapsingFrame = rootView.findViewById(id);
      if (collapsingFrame == null) {
        break missingId;
      }

      // The collapsingToolbar field is the root itself, not a looked-up child. A root of another
      // type fails here with ClassCastException, after the frame was found and before the toolbar
      // is looked up.
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and collapsingToolbar end up as the same instance, so either reference can be
      // used.
      return new CommonCollapsingToolbarBinding((CollapsingToolbarLayout) rootView, collapsingFrame,
          collapsingToolbar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
