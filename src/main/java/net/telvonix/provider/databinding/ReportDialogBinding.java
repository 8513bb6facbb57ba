/*
 * Binds the report dialog layout, a LinearLayout root with one EditText, reportDialogEdt. inflate
 * builds the tree from R.layout.report_dialog and passes it to bind. bind looks up the EditText
 * and throws NullPointerException with its resource name if it is absent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class ReportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText reportDialogEdt;

  private ReportDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText reportDialogEdt) {
    this.rootView = rootView;
    this.reportDialogEdt = reportDialogEdt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params without attaching the view; the add below happens only when
    // asked and fails on a null parent.
    View root = inflater.inflate(R.layout.report_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before the single lookup so the error path can name it.
    missingId: {
      id = R.id.report_dialog_edt;
      EditText reportDialogEdt = rootView.findViewById(id);
      if (reportDialogEdt == null) {
        break missingId;
      }

      return new ReportDialogBinding((LinearLayout) rootView, reportDialogEdt);
    }
    // Only report_dialog_edt is looked up, so any failure names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
