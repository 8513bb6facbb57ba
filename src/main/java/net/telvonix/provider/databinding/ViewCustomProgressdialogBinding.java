/*
 * Binds the custom progress dialog layout, a RelativeLayout root with one TextView,
 * viewCustomPdText. inflate builds the tree from R.layout.view_custom_progressdialog and passes it
 * to bind. bind looks up the text view and throws NullPointerException with its resource name if
 * it is absent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class ViewCustomProgressdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView viewCustomPdText;

  private ViewCustomProgressdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView viewCustomPdText) {
    this.rootView = rootView;
    this.viewCustomPdText = viewCustomPdText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomProgressdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomProgressdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; the view joins it only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_custom_progressdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomProgressdialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is one lookup only. id is set before it so the error path below can name it.
    missingId: {
      id = R.id.view_custom_pd_text;
      TextView viewCustomPdText = rootView.findViewById(id);
      if (viewCustomPdText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the lookup succeeds, and a root of another type
      // throws ClassCastException here.
      return new ViewCustomProgressdialogBinding((RelativeLayout) rootView, viewCustomPdText);
    }
    // The message always names view_custom_pd_text, the only id that can be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
