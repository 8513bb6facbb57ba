/*
 * Wraps the inflated up/down list label layout, which has a stop text view and a label text view
 * under a LinearLayout root. inflate builds the tree from R.layout.layout_up_down_list_label and
 * may attach it to a parent, then passes it to bind. bind returns the binding only when both
 * children are found, and otherwise throws a NullPointerException naming the missing id.
 */
package net.telvonix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.document.R;

public final class LayoutUpDownListLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonStop;

  @NonNull
  public final TextView textLabel;

  private LayoutUpDownListLabelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonStop, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.buttonStop = buttonStop;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpDownListLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpDownListLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so the returned view is this layout's root and not the parent. The
    // parent still supplies layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_up_down_list_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpDownListLabelBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // button_stop is checked before text_label, so if both are missing only button_stop is
      // reported.
      id = R.id.button_stop;
      TextView buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = rootView.findViewById(id);
      if (textLabel == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException.
      return new LayoutUpDownListLabelBinding((LinearLayout) rootView, buttonStop, textLabel);
    }
    // getResourceName turns the id of the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
