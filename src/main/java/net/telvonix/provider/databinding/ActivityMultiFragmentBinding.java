/*
 * Binds the multi-fragment layout, whose one required child is a custom tab view: inflate builds
 * the tree from the layout resource and bind checks that the tab view exists before wrapping it
 * with the root, throwing a NullPointerException that names the id when it is absent.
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
import net.telvonix.widget.viewpager.tab.CustomTabView;

public final class ActivityMultiFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTabView multiFragmentTabview;

  private ActivityMultiFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTabView multiFragmentTabview) {
    this.rootView = rootView;
    this.multiFragmentTabview = multiFragmentTabview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_multi_fragment, parent, false);
    // Attachment happens only through this explicit addView; passing attachToParent true with a
    // null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single required id, the labeled block either returns the binding or falls through to
   * the throw with id still set to multi_fragment_tabview.
   */
  @NonNull
  public static ActivityMultiFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.multi_fragment_tabview;
      CustomTabView multiFragmentTabview = (CustomTabView) rootView.findViewById(id);
      if (multiFragmentTabview == null) {
        break missingId;
      }

      return new ActivityMultiFragmentBinding((LinearLayout) rootView, multiFragmentTabview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
