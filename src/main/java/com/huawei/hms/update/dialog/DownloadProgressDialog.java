/*
 * Builds the update-download dialog and keeps its progress bar and percentage text in step with
 * reported progress. createDialog inflates the layout, finds the three views, attaches the cancel
 * listener and shows 0% before the dialog is created. updateProgress then turns progress and max
 * into a whole percentage for both views.
 */
package com.huawei.hms.update.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.sdk.R;
import com.huawei.hms.update.dialog.listener.DownloadProgressListener;

public class DownloadProgressDialog extends BaseUpdateDialog implements DownloadProgressListener {
    private ProgressBar progressBar;

    private TextView messageText;

    private ImageView cancelButton;

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    private void bindCancelListener() {
        if (cancelButton == null) {
            return;
        }
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = View.inflate(context, R.layout.hms_download_dialog, null);
        builder.setView(contentView);
        messageText = (TextView) contentView.findViewById(R.id.hms_message_text);
        progressBar = (ProgressBar) contentView.findViewById(R.id.hms_progress_bar);
        cancelButton = (ImageView) contentView.findViewById(R.id.hms_cancel_button);
        bindCancelListener();
        updateProgress(0, 0);
        return builder.create();
    }

    @Override
    public void updateProgress(int progress, int max) {
        // Before createDialog has run the views are null, so any early progress update is silently
        // dropped.
        if (messageText == null || progressBar == null) {
            return;
        }
        int percentage = 0;
        // Negative progress or a max of zero or less shows 0%. The long cast keeps progress * 100
        // from overflowing int; for example, 750 of 3000 gives 75000 / 3000 = 25.
        if (progress >= 0 && max > 0) {
            percentage = (int) ((long) progress * 100 / max);
        }
        messageText.setText(context.getString(R.string.hms_downloading, percentage));
        progressBar.setProgress(percentage);
    }
}
