/*
 * Inflates or wraps the bottom_tabview_item layout and exposes its three child views (a Lottie
 * icon, a tips label and an icon text) as typed final fields, so callers skip repeated
 * findViewById calls. Both inflate overloads end in bind, which looks up each required child under
 * the root and throws if any is absent. The root is cast to RelativeLayout, and the binding keeps
 * no state beyond these view references, set once by the private constructor.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.provider.R;
import net.telvonix.widget.shape.ShapeTextView;

public final class BottomTabviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView bottomTabIcon;

  @NonNull
  public final ShapeTextView recentTipsTxt;

  @NonNull
  public final IconTextView text1;

  private BottomTabviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView bottomTabIcon, @NonNull ShapeTextView recentTipsTxt,
      @NonNull IconTextView text1) {
    this.rootView = rootView;
    this.bottomTabIcon = bottomTabIcon;
    this.recentTipsTxt = recentTipsTxt;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomTabviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomTabviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. A non-null parent still supplies layout params
    // for the root, and attaching happens in a separate step below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.bottom_tabview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomTabviewItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still set to that view.
    // For example, if bottom_tab_icon is found but recent_tips_txt is absent, the error names
    // recent_tips_txt.
    missingId: {
      id = R.id.bottom_tab_icon;
      LottieAnimationView bottomTabIcon = rootView.findViewById(id);
      if (bottomTabIcon == null) {
        break missingId;
      }

      id = R.id.recent_tips_txt;
      ShapeTextView recentTipsTxt = rootView.findViewById(id);
      if (recentTipsTxt == null) {
        break missingId;
      }

      // This child is looked up under the platform id android.R.id.text1 rather than an app id, so
      // the layout must give the view that framework id.
      id = android.R.id.text1;
      IconTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      return new BottomTabviewItemBinding((RelativeLayout) rootView, bottomTabIcon, recentTipsTxt,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
