/*
 * Shows a confirmation dialog with a message and a checkbox, then reports which button was
 * pressed. For the positive button it also reports whether the box was ticked. The constructor
 * inflates the layout and sets the text and initial check state once. show() builds an AlertDialog
 * around that view, and the three listener callbacks receive the outcome. FileOpenUtil uses it
 * before opening a file that may need downloading.
 */
package net.telvonix.platform.netfile;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.platform.R;

/**
 * 带有“不再提醒”复选框的提示对话框。
 * <p>
 * 移动数据网络下打开文档前用它提示流量消耗，如果选择不再提醒，
 * 就由调用方存储true到xml，然后在 {@link FileOpenUtil} 的 openFileDialog 中
 * 判断用户点击的时候 是否需要提示
 */
@Deprecated
public class CheckDialog {

    private Context context;
    private LinearLayout fileupdown_deletedialog_layout;
    private TextView filemanager_content;
    private CheckBox fileupdown_delete_ck;
    /**
     * Both buttons call this without a null check, so it must be non-null.
     */
    private CheckDialogListener checkDialogListener;

    public CheckDialog(Context context, String content, String checkstring,
                       boolean ischeck, CheckDialogListener checkDialogListener) {
        this.context = context;
        this.checkDialogListener = checkDialogListener;
        // Inflated with no parent because AlertDialog.Builder.setView attaches it later in show().
        fileupdown_deletedialog_layout = (LinearLayout) LayoutInflater
                .from(context).inflate(
                        R.layout.layout_fileupdown_deletedialog, null);
        filemanager_content = (TextView) fileupdown_deletedialog_layout
                .findViewById(R.id.filemanager_content);
        filemanager_content.setText(content);
        fileupdown_delete_ck = (CheckBox) fileupdown_deletedialog_layout
                .findViewById(R.id.fileupdown_delete_ck);
        fileupdown_delete_ck.setText(checkstring);
        fileupdown_delete_ck.setChecked(ischeck);
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(
                fileupdown_deletedialog_layout).setPositiveButton(
                R.string.continue_on, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox is read at click time, so the user's last toggle decides
                        // which callback runs.
                        if (fileupdown_delete_ck.isChecked()) {
                            checkDialogListener.checkedPositiveClick();
                        } else {
                            checkDialogListener.unchecPositiveClick();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports negativeClick whatever the checkbox state.
                        checkDialogListener.negativeClick();
                    }
                }).create();
        dialog.show();
    }

    public interface CheckDialogListener {
        void checkedPositiveClick();

        void unchecPositiveClick();

        void negativeClick();
    }

}
