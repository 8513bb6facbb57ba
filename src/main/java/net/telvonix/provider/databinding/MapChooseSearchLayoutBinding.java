/*
 * Binds the map search layout: a LinearLayout root with a cancel TextView, an inner LinearLayout
 * and a poi EditText. inflate builds the tree from R.layout.map_choose_search_layout and passes it
 * to bind. bind resolves the three children by id and throws if any is absent, so a returned
 * binding has every field set.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class MapChooseSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout llPoiSearch;

  @NonNull
  public final EditText poi;

  private MapChooseSearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout llPoiSearch, @NonNull EditText poi) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.llPoiSearch = llPoiSearch;
    this.poi = poi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapChooseSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapChooseSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the add below runs only when attachToParent is true
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.map_choose_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapChooseSearchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order cancel, ll_poi_search, poi. Each one sets id first, so a break
    // leaves id on the view that was not found, and only the first absent view is reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ll_poi_search;
      LinearLayout llPoiSearch = rootView.findViewById(id);
      if (llPoiSearch == null) {
        break missingId;
      }

      id = R.id.poi;
      EditText poi = rootView.findViewById(id);
      if (poi == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException
      // here, after all lookups have succeeded.
      return new MapChooseSearchLayoutBinding((LinearLayout) rootView, cancel, llPoiSearch, poi);
    }
    // For example, if poi is absent, the message is the prefix followed by the package-qualified
    // name of R.id.poi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
