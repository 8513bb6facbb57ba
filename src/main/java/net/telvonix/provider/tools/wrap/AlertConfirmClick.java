/*
 * Shows a confirmation dialog and calls the given listener only when the user taps the positive
 * button; the cancel button just dismisses it.
 */
package net.telvonix.provider.tools.wrap;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.Utils;

public class AlertConfirmClick {
	/**
	 * Resolved once when the class loads, so the two-argument constructor always uses this delete
	 * prompt.
	 */
	public static String DELETE_MSG=Utils.getString(R.string.sure_delete_data);
	private OnChooseClickListener listener;
	private Context context;
	private String msg;
	public AlertConfirmClick(Context context, OnChooseClickListener listener){
		this(context,listener,DELETE_MSG);
	}
	public AlertConfirmClick(Context context, OnChooseClickListener listener, String msg){
		this.context=context;
		this.listener=listener;
		this.msg=msg;
	}

	public void onClick(){
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is called without a null check, so it must be non-null by
						// the time the user confirms.
						listener.OnChooseChoose();
					}
				})
				.create()
				.show();
	}

	public interface OnChooseClickListener{
		void OnChooseChoose();
	}
}
