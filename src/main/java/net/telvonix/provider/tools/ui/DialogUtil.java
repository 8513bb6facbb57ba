/*
 * Shows alert dialogs in a few fixed shapes: an error notice with one button, a delete
 * confirmation, and general confirmations. Each one starts from the same builder with the tip
 * icon, fills in the message, buttons and title, and shows the dialog at once.
 */
package net.telvonix.provider.tools.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.provider.R;

public class DialogUtil {
    public static void showErrorInfoDialog(Context cxt, String msg) {
        showInfoDialogWithNoEvent(cxt, msg, cxt.getString(R.string.tip));
    }


    public static void showDeleteInfoDialog(Context cxt, DialogInterface.OnClickListener sureListener) {
        showInfoDialog(cxt, cxt.getString(R.string.are_you_sure_del), cxt.getString(R.string.tip), sureListener, null);
    }

    public static void showSureInfoDialog(Context cxt, String msg, DialogInterface.OnClickListener sureListener) {
        showInfoDialog(cxt, msg, cxt.getString(R.string.tip), sureListener, null);
    }

    public static void showInfoDialog(final Context cxt, String message, String title, DialogInterface.OnClickListener sureListener, DialogInterface.OnClickListener cancelListener) {
        // A null listener still leaves a working button, because AlertDialog buttons close the
        // dialog after a click.
        getBaseDialogBuilder(cxt).setMessage(message).setPositiveButton(cxt.getString(R.string.sure), sureListener).setNegativeButton(cxt.getString(R.string.cancel), cancelListener).setTitle(title).show();
    }

    public static void showInfoDialogWithNoEvent(final Context cxt, String message, String title) {
        getBaseDialogBuilder(cxt).setMessage(message).setPositiveButton(cxt.getString(R.string.sure), null).setTitle(title).show();
    }

    private static AlertDialog.Builder getBaseDialogBuilder(Context ctx) {
        // The default tip title set here is overridden by each caller's later setTitle call, and
        // the last call wins.
        return new AlertDialog.Builder(ctx).setTitle(R.string.tip).setIcon(R.drawable.icon_dialog_tip);
    }



}
