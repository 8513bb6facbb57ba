/*
 * Wraps the inflated main document list layout and holds eleven child views plus the root as final
 * fields. The views include the filter area, add button, bottom container, path strip, list,
 * search row, search view and tab layout. inflate builds the tree from
 * R.layout.layout_document_list_main and may attach it to a parent, then calls bind. bind resolves
 * every child by id in a fixed order and builds the binding only when all are found. The root
 * LinearLayout fills both the private root field and layoutDocumentListMain. Any absent child
 * stops the lookups with a NullPointerException that names its id.
 */
package net.telvonix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import net.telvonix.document.R;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.shape.ShapeTextView;
import net.telvonix.widget.xlist.XListView;

public final class LayoutDocumentListMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout activityDocumentListFilter;

  @NonNull
  public final ShapeTextView addButton;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final LinearLayout dirPath;

  /**
   * This field is typed as a plain View, so any widget class with the filter_flg id satisfies the
   * lookup.
   */
  @NonNull
  public final View filterFlg;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout layoutDocumentListMain;

  @NonNull
  public final XListView listView;

  @NonNull
  public final LinearLayout searchLyt;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  private LayoutDocumentListMainBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout activityDocumentListFilter, @NonNull ShapeTextView addButton,
      @NonNull RelativeLayout bottomContainer, @NonNull LinearLayout dirPath,
      @NonNull View filterFlg, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull LinearLayout layoutDocumentListMain, @NonNull XListView listView,
      @NonNull LinearLayout searchLyt, @NonNull SearchView searchView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.activityDocumentListFilter = activityDocumentListFilter;
    this.addButton = addButton;
    this.bottomContainer = bottomContainer;
    this.dirPath = dirPath;
    this.filterFlg = filterFlg;
    this.horizontalScrollView = horizontalScrollView;
    this.layoutDocumentListMain = layoutDocumentListMain;
    this.listView = listView;
    this.searchLyt = searchLyt;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentListMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentListMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so the inflater returns this layout's root and not the parent. The
    // parent is still passed so that its layout params apply. A true attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_document_list_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentListMainBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first one missing, leaves the block with its id.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. The checks follow the field order, so
      // the first id that fails in this sequence is the one reported.
      id = R.id.activity_document_list_filter;
      RelativeLayout activityDocumentListFilter = rootView.findViewById(id);
      if (activityDocumentListFilter == null) {
        break missingId;
      }

      id = R.id.add_button;
      ShapeTextView addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      RelativeLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.dir_path;
      LinearLayout dirPath = rootView.findViewById(id);
      if (dirPath == null) {
        break missingId;
      }

      id = R.id.filter_flg;
      View filterFlg = rootView.findViewById(id);
      if (filterFlg == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      // layoutDocumentListMain is the root itself, so no lookup is made and id is not changed. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutDocumentListMain = (LinearLayout) rootView;

      // Because the root cast above does not touch id, a failure here reports listView and not the
      // root.
      id = R.id.listView;
      XListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.searchLyt;
      LinearLayout searchLyt = rootView.findViewById(id);
      if (searchLyt == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field. It refers to the same
      // object as layoutDocumentListMain.
      return new LayoutDocumentListMainBinding((LinearLayout) rootView, activityDocumentListFilter,
          addButton, bottomContainer, dirPath, filterFlg, horizontalScrollView,
          layoutDocumentListMain, listView, searchLyt, searchView, tabLayout);
    }
    // If listView, for example, is missing, id is R.id.listView, and getResourceName turns it into
    // the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
