/*
 * Receives the zero-based index of the row picked in a popup list.
 */
package net.telvonix.widget.popupwindow;

public interface BottomPopupItemClickListener {
	void onItemClick(int position);
}
