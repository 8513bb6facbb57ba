/*
 * Wraps a list layout whose LinearLayout root contains one XRecyclerView, reachable through the
 * public mXRecyclerView field. inflate creates the layout and attaches it when asked, and bind
 * resolves the list by id or throws a NullPointerException naming it.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.telvonix.provider.R;

public final class FragmentBaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XRecyclerView mXRecyclerView;

  private FragmentBaseListBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView mXRecyclerView) {
    this.rootView = rootView;
    this.mXRecyclerView = mXRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here and the view is attached separately, so setting
    // attachToParent to true requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mXRecyclerView;
      // findViewById searches the whole subtree under the root, so the list may be nested at any
      // depth, not only as a direct child.
      XRecyclerView mXRecyclerView = rootView.findViewById(id);
      if (mXRecyclerView == null) {
        break missingId;
      }

      return new FragmentBaseListBinding((LinearLayout) rootView, mXRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
