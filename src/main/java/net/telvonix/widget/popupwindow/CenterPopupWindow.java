/*
 * Shows a list of string choices in a popup sized to the full display and placed at the window's
 * top-left corner. The list overload copies its items into an array and delegates to the array
 * overload. The array overload builds the popup and wires a tap on the surrounding layout to
 * CenterOutsideClickListener. It reports each row tap by its ListView position before dismissing.
 * There is no header row, so positions map straight to label indices.
 */
package net.telvonix.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

import net.telvonix.provider.R;

public class CenterPopupWindow {

	public void showPopupWindow(Activity context, View parentView, List<String> label, final BottomPopupItemClickListener itemClickListener) {
		String[] labels = new String[label.size()];
		for (int i = 0; i < label.size(); i++) {
			labels[i] = label.get(i);
		}
		showPopupWindow(context, parentView, labels, itemClickListener);
	}

	/**
	 * Takes an Activity because the layout is inflated with the activity's own LayoutInflater.
	 */
	public void showPopupWindow(Activity context, View parentView, String[] label, final BottomPopupItemClickListener itemClickListener) {
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_centerpopwindow, null);

		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// These calls replace the construction-time MATCH_PARENT and WRAP_CONTENT sizes with the
		// display's pixel width and height.
		pop.setWidth(metrics.widthPixels);
		pop.setHeight(metrics.heightPixels);
		pop.showAtLocation(parentView, Gravity.NO_GRAVITY,0, 0);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.centerpop_layout);
		relativeLayout.setOnClickListener(new CenterOutsideClickListener(this, pop));
		ListView listView = (ListView) view.findViewById(R.id.centerpop_listview);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_item, label));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				itemClickListener.onItemClick(position);
				pop.dismiss();
			}
		});
	}
}
