/*
 * Binds the common_header_content layout. Its RelativeLayout root holds left, center and right
 * LinearLayout containers, and the root itself is exposed as the toolContent field. The inflate
 * overloads inflate without attaching, optionally add the root to parent, then call bind. bind
 * finds the three containers in a fixed order and throws NullPointerException naming the first one
 * not found. Only then does it cast the root for both rootView and toolContent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class CommonHeaderContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final RelativeLayout toolContent;

  private CommonHeaderContentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout centerContainer, @NonNull LinearLayout leftContainer,
      @NonNull LinearLayout rightContainer, @NonNull RelativeLayout toolContent) {
    this.rootView = rootView;
    this.centerContainer = centerContainer;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.toolContent = toolContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonHeaderContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, since the root is attached through
    // addView.
    View root = inflater.inflate(R.layout.common_header_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHeaderContentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run center, left, right rather than in screen order. For example, with both
    // leftContainer and rightContainer missing, the error names leftContainer.
    missingId: {
      id = R.id.centerContainer;
      LinearLayout centerContainer = rootView.findViewById(id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.leftContainer;
      LinearLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.rightContainer;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      // toolContent is the root view itself, so it needs no lookup. This cast throws
      // ClassCastException if the root is not a RelativeLayout, but only after all three
      // containers were found.
      RelativeLayout toolContent = (RelativeLayout) rootView;

      return new CommonHeaderContentBinding((RelativeLayout) rootView, centerContainer,
          leftContainer, rightContainer, toolContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
