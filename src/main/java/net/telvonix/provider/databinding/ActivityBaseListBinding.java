/*
 * Gives typed access to the list screen's layout: inflate builds the view tree and hands it to
 * bind, which looks up the recycler view and the search container by id, stops at the first one
 * absent and otherwise wraps both with the root in an immutable holder. Callers use getRoot as the
 * content view and the public fields afterwards.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.telvonix.provider.R;

public final class ActivityBaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XRecyclerView mXRecyclerView;

  @NonNull
  public final FrameLayout searchContainer;

  private ActivityBaseListBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView mXRecyclerView, @NonNull FrameLayout searchContainer) {
    this.rootView = rootView;
    this.mXRecyclerView = mXRecyclerView;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets it supply LayoutParams for the root;
    // attaching is then done by hand, and attachToParent true with a null parent fails with
    // NullPointerException on addView.
    View root = inflater.inflate(R.layout.activity_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.mXRecyclerView;
      XRecyclerView mXRecyclerView = (XRecyclerView) rootView.findViewById(id);
      if (mXRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_container;
      FrameLayout searchContainer = (FrameLayout) rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      return new ActivityBaseListBinding((LinearLayout) rootView, mXRecyclerView, searchContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
