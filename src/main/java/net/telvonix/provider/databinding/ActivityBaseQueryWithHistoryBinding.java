/*
 * Binds the search-with-history layout: inflate builds the tree and bind resolves five required
 * child views by id, giving up at the first one absent. The root itself is exposed twice, as the
 * private rootView returned by getRoot and as the public activityApprovalSearch field, so both
 * names refer to the same LinearLayout.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import net.telvonix.provider.R;

public final class ActivityBaseQueryWithHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the root view to both; it needs no
   * findViewById and so can never be the view reported as missing.
   */
  @NonNull
  public final LinearLayout activityApprovalSearch;

  @NonNull
  public final TextView clearHistoryText;

  @NonNull
  public final EditText hideEdit;

  @NonNull
  public final RelativeLayout historyLl;

  @NonNull
  public final TagFlowLayout tagFlowLayout;

  @NonNull
  public final XRecyclerView xrecyclerviewApproval;

  private ActivityBaseQueryWithHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityApprovalSearch, @NonNull TextView clearHistoryText,
      @NonNull EditText hideEdit, @NonNull RelativeLayout historyLl,
      @NonNull TagFlowLayout tagFlowLayout, @NonNull XRecyclerView xrecyclerviewApproval) {
    this.rootView = rootView;
    this.activityApprovalSearch = activityApprovalSearch;
    this.clearHistoryText = clearHistoryText;
    this.hideEdit = hideEdit;
    this.historyLl = historyLl;
    this.tagFlowLayout = tagFlowLayout;
    this.xrecyclerviewApproval = xrecyclerviewApproval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseQueryWithHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseQueryWithHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by the explicit addView,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base_query_with_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseQueryWithHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Taken directly from the root instead of by id, so no id check precedes the first lookup; a
      // root of another type fails this cast with ClassCastException before any missing-view
      // report.
      LinearLayout activityApprovalSearch = (LinearLayout) rootView;
      id = R.id.clear_history_text;
      TextView clearHistoryText = (TextView) rootView.findViewById(id);
      if (clearHistoryText == null) {
        break missingId;
      }

      id = R.id.hide_edit;
      EditText hideEdit = (EditText) rootView.findViewById(id);
      if (hideEdit == null) {
        break missingId;
      }

      id = R.id.history_ll;
      RelativeLayout historyLl = (RelativeLayout) rootView.findViewById(id);
      if (historyLl == null) {
        break missingId;
      }

      id = R.id.tagFlowLayout;
      TagFlowLayout tagFlowLayout = (TagFlowLayout) rootView.findViewById(id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.xrecyclerview_approval;
      XRecyclerView xrecyclerviewApproval = (XRecyclerView) rootView.findViewById(id);
      if (xrecyclerviewApproval == null) {
        break missingId;
      }

      return new ActivityBaseQueryWithHistoryBinding((LinearLayout) rootView, activityApprovalSearch,
          clearHistoryText, hideEdit, historyLl, tagFlowLayout, xrecyclerviewApproval);
    }
    // Reached only through a break; id then holds the last id tried, for example R.id.history_ll
    // when clear_history_text and hide_edit were found but history_ll was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
