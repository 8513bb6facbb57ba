/*
 * Shows a list of string choices in a popup sized to the whole display, optionally topped by a
 * title row. The overloads all funnel into the six-argument method, converting a list to an array
 * and filling in an empty title and a null space listener. Tapping a row reports its label index
 * to the item listener and dismisses the popup. Tapping the surrounding layout is handed to
 * BottomOutsideClickListener together with the space listener and the popup.
 */
package net.telvonix.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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
import android.widget.TextView;

import java.util.List;

import net.telvonix.provider.R;

public class BottomPopupWindow {

	public interface SpaceClickListener {
		void onClick();
	}

	public void showPopupWindow(Context context, View parentView, List<String> label, final BottomPopupItemClickListener itemClickListener) {
		showPopupWindow(context, parentView, "", label, itemClickListener);
	}

	public void showPopupWindow(Context context, View parentView, String[] label, final BottomPopupItemClickListener itemClickListener) {
		showPopupWindow(context, parentView, "", label, itemClickListener);
	}

	/**
	 * Copies the list into an array in order. An empty list gives an empty array, so the popup
	 * shows no label rows.
	 */
	public void showPopupWindow(Context context, View parentView, final String title, List<String> label, final BottomPopupItemClickListener itemClickListener) {
		String[] labels = new String[label.size()];
		for (int i = 0; i < label.size(); i++)
			labels[i] = label.get(i);
		showPopupWindow(context, parentView, title, labels, itemClickListener);
	}

	public void showPopupWindow(Context context, View parentView, final String title, String[] label, final BottomPopupItemClickListener itemClickListener) {
		showPopupWindow(context, parentView, title, label, itemClickListener, null);
	}

	/**
	 * A null spaceClickListener is passed on to the outside-click handler unchanged.
	 */
	public void showPopupWindow(final Context context, View parentView, final String title, String[] label, final BottomPopupItemClickListener itemClickListener, final SpaceClickListener spaceClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.bottompopwindow, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Clipping is turned off so the popup may extend past the window bounds.
		pop.setClippingEnabled(false);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// The MATCH_PARENT and WRAP_CONTENT sizes given at construction are replaced by the
		// display's pixel size, so the popup covers the screen instead of wrapping its list.
		pop.setWidth(metrics.widthPixels);
		pop.setHeight(metrics.heightPixels);
		// The popup is shown at the top-left corner of parentView's window first. The list and
		// header are filled in after it is already showing.
		pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.bottompop_layout);
		relativeLayout.setOnClickListener(new BottomOutsideClickListener(this, spaceClickListener, pop));
		ListView listView = (ListView) view.findViewById(R.id.bottompop_listview);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_item, label));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// With a title, the header occupies ListView position 0, so a tap on it reports
				// nothing and every later position shifts down by one. For example, tapping
				// position 3 reports label index 2. The popup is dismissed in either case.
				if (!TextUtils.isEmpty(title)) {
					if (position > 0) {
						itemClickListener.onItemClick(position - 1);
					}
				} else {
					itemClickListener.onItemClick(position);
				}
				pop.dismiss();
			}
		});
		// The header is added only for a non-empty title, which matches the offset rule in the
		// click handler above.
		if (!TextUtils.isEmpty(title)) {
			View headView = LayoutInflater.from(context).inflate(R.layout.bottompopwindow_header, null);
			TextView textView = (TextView) headView.findViewById(R.id.bottompop_title);
			textView.setText(title);
			listView.addHeaderView(headView);
		}
	}

}
