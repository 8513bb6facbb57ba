/*
 * Shows a dropdown menu of icon, name and count rows just below an anchor view. The short overload
 * derives the popup height from fixed row and top dimensions. The long overload sizes and places
 * the popup and picks a background by alignment mode. It then fills a ListView through
 * MenuAdapter, which reuses row views through a ViewHolder tag. A row tap reports its position and
 * dismisses the popup.
 */
package net.telvonix.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.telvonix.provider.R;

public class PopupMenu {

	public void showPopupWindow(Activity context, View parentView,int width, int position, List<PopupMenuItem> list, final BottomPopupItemClickListener itemClickListener) {
		// getDimension already returns pixels, so applying COMPLEX_UNIT_PX leaves each value
		// unchanged. The height is one row per item plus the top part. For example, 70 px rows and
		// a 50 px top give 4*70+50 = 330 px for four items.
		int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_35dp), context.getResources().getDisplayMetrics());  
		int topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_25dp), context.getResources().getDisplayMetrics());  
		showPopupWindow(context, parentView, width, itemHeight*list.size()+topHeight,position, list, itemClickListener);
	}

	public void showPopupWindow(Activity context, View parentView,int width,int heigth, int position, List<PopupMenuItem> list, final BottomPopupItemClickListener itemClickListener) {
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_tobottompopwindow, null);

		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		pop.setWidth(metrics.widthPixels);
		// The final size is the caller's width by heigth.
		pop.setWidth(width);
		pop.setHeight(heigth);
		
		int[] location = new int[2];
		// Fills location with the anchor's top-left corner in screen coordinates.
		parentView.getLocationOnScreen(location);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bottompop_layout);
		
		// Mode 1 centres the popup under the anchor. For example, an anchor at x=100 that is 80 px
		// wide, with a 200 px popup, gives x = 100-100+40 = 40. Both modes place the popup 2 px
		// below the anchor's bottom edge.
		if(position==1){
			linearLayout.setBackgroundResource(R.drawable.popmenu_blue_bg);
			pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0]-width/2+parentView.getWidth()/2, location[1]+parentView.getHeight()+2);
		}else if(position==2){
			linearLayout.setBackgroundResource(R.drawable.popmenu_blue_bg1);
			pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0]-width+parentView.getWidth(), location[1]+parentView.getHeight()+2);
		}
		
		ListView listView = (ListView) view.findViewById(R.id.bottompop_listview);
		MenuAdapter adapter = new MenuAdapter(context, list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				itemClickListener.onItemClick(position);
				pop.dismiss();
			}
		});
	}
	
	/**
	 * Binds PopupMenuItem rows. A null list counts as empty in getCount and getItem, and item ids
	 * are simply positions.
	 */
	class MenuAdapter extends BaseAdapter{
		Context context = null;
		List<PopupMenuItem> list = null;
		
		public MenuAdapter(Context context, List<PopupMenuItem> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int i) {
			return list==null?null:list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// When no recycled view is given, a new row is inflated and its three child views are
			// cached in its tag. Otherwise the cached holder is read back.
			ViewHolder holder = null;
			if(view==null){
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_popupmenu_adapter, null);
				holder.image = (ImageView) view.findViewById(R.id.popupmenu_adapter_image);
				holder.name = (TextView) view.findViewById(R.id.popupmenu_adapter_name);
				holder.num = (TextView) view.findViewById(R.id.popupmenu_adapter_num);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			
			PopupMenuItem popupMenuItem = list.get(i);
			// An icon of -1 hides the image. Any other value is used as a drawable resource id.
			if(popupMenuItem.icon==-1){
				holder.image.setVisibility(View.GONE);
			}else {
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageDrawable(context.getResources().getDrawable(popupMenuItem.icon));
			}
			
			holder.name.setText(popupMenuItem.name);
			// The count text is always set but is hidden when the count is zero.
			holder.num.setText(popupMenuItem.num+"");
			holder.num.setVisibility(popupMenuItem.num==0?View.GONE:View.VISIBLE);
			return view;
		}
		
		/**
		 * Holds one row's child views, stored in the row's tag so they can be reused without new
		 * lookups.
		 */
		class ViewHolder{
			public ImageView image;
			public TextView name;
			public TextView num;
		}
		
		
	}
}
