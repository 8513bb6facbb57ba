/*
 * Holds typed references to eleven views under a LinearLayout root: four CircleView dots, four
 * size labels, and the sizeAdd, sizeDecrease and hideTextPanel TextViews. inflate builds the tree
 * from R.layout.layout_text_size_panel and passes it to bind. bind finds each view by id and
 * throws as soon as one is absent, so every public field is non-null once an instance exists. bind
 * can also wrap a tree that was inflated elsewhere.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;
import net.telvonix.widget.CircleView;

public final class LayoutTextSizePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleView dotLarge;

  @NonNull
  public final CircleView dotLargest;

  @NonNull
  public final CircleView dotSmall;

  @NonNull
  public final CircleView dotStandard;

  @NonNull
  public final TextView hideTextPanel;

  @NonNull
  public final TextView sizeAdd;

  @NonNull
  public final TextView sizeDecrease;

  @NonNull
  public final TextView textLarge;

  @NonNull
  public final TextView textLargest;

  @NonNull
  public final TextView textSmall;

  @NonNull
  public final TextView textStandard;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * every argument was found.
   */
  private LayoutTextSizePanelBinding(@NonNull LinearLayout rootView, @NonNull CircleView dotLarge,
      @NonNull CircleView dotLargest, @NonNull CircleView dotSmall, @NonNull CircleView dotStandard,
      @NonNull TextView hideTextPanel, @NonNull TextView sizeAdd, @NonNull TextView sizeDecrease,
      @NonNull TextView textLarge, @NonNull TextView textLargest, @NonNull TextView textSmall,
      @NonNull TextView textStandard) {
    this.rootView = rootView;
    this.dotLarge = dotLarge;
    this.dotLargest = dotLargest;
    this.dotSmall = dotSmall;
    this.dotStandard = dotStandard;
    this.hideTextPanel = hideTextPanel;
    this.sizeAdd = sizeAdd;
    this.sizeDecrease = sizeDecrease;
    this.textLarge = textLarge;
    this.textLargest = textLargest;
    this.textSmall = textSmall;
    this.textStandard = textStandard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextSizePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextSizePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is added only when attachToParent is true. A
    // null parent with true fails at addView.
    View root = inflater.inflate(R.layout.layout_text_size_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextSizePanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. id is
    // assigned before each lookup, so after a break it holds the id that was not found. Lookups
    // run in a fixed order, dot_large first and text_standard last, so only the first absent view
    // is reported.
    missingId: {
      id = R.id.dot_large;
      // findViewById searches the root and its descendants, and the result is cast to CircleView
      // on assignment. A view with this id but of another type throws ClassCastException here.
      CircleView dotLarge = rootView.findViewById(id);
      if (dotLarge == null) {
        break missingId;
      }

      id = R.id.dot_largest;
      CircleView dotLargest = rootView.findViewById(id);
      if (dotLargest == null) {
        break missingId;
      }

      id = R.id.dot_small;
      CircleView dotSmall = rootView.findViewById(id);
      if (dotSmall == null) {
        break missingId;
      }

      id = R.id.dot_standard;
      CircleView dotStandard = rootView.findViewById(id);
      if (dotStandard == null) {
        break missingId;
      }

      id = R.id.hideTextPanel;
      TextView hideTextPanel = rootView.findViewById(id);
      if (hideTextPanel == null) {
        break missingId;
      }

      id = R.id.size_add;
      TextView sizeAdd = rootView.findViewById(id);
      if (sizeAdd == null) {
        break missingId;
      }

      id = R.id.size_decrease;
      TextView sizeDecrease = rootView.findViewById(id);
      if (sizeDecrease == null) {
        break missingId;
      }

      id = R.id.text_large;
      TextView textLarge = rootView.findViewById(id);
      if (textLarge == null) {
        break missingId;
      }

      id = R.id.text_largest;
      TextView textLargest = rootView.findViewById(id);
      if (textLargest == null) {
        break missingId;
      }

      id = R.id.text_small;
      TextView textSmall = rootView.findViewById(id);
      if (textSmall == null) {
        break missingId;
      }

      id = R.id.text_standard;
      TextView textStandard = rootView.findViewById(id);
      if (textStandard == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // LinearLayout throws ClassCastException here, not earlier.
      return new LayoutTextSizePanelBinding((LinearLayout) rootView, dotLarge, dotLargest,
          dotSmall, dotStandard, hideTextPanel, sizeAdd, sizeDecrease, textLarge, textLargest,
          textSmall, textStandard);
    }
    // This is reached only by a break. For example, if text_small is absent, id still holds
    // R.id.text_small, and the message ends with that id's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
