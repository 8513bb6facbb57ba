/*
 * Item decoration that draws one drawable as a divider after each attached child of a
 * RecyclerView. getItemOffsets reserves the divider's intrinsic size on the right or bottom of
 * every item, and onDraw paints the drawable into that gap, choosing the edge from the
 * orientation. HORIZONTAL puts vertical lines to the right of items. VERTICAL, the default, puts
 * horizontal lines below them.
 */
package net.telvonix.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 封装RecyclerView分隔符
 * 注意的是: 分隔符的高度是通过设置的
 * {@link RecyclerView.ItemDecoration#getItemOffsets(Rect, int, RecyclerView)}范围，
 */
public class LinearLayoutDecoration extends RecyclerView.ItemDecoration{

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	protected Context mContext;
	protected Drawable mDiver;
	private int mOrientation;

	public LinearLayoutDecoration(Context context, int divider) {
		this(context, VERTICAL, divider);
	}

	public LinearLayoutDecoration(Context context, int orientation, int divider) {
		mContext = context;
		// The divider's intrinsic width or height sets both the reserved gap and the drawn
		// thickness.
		mDiver = context.getResources().getDrawable(divider);

		setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Only HORIZONTAL and VERTICAL are accepted. Any other value throws, including when it
		// comes through the constructor.
		if (HORIZONTAL != orientation && VERTICAL != orientation) {
			throw new IllegalArgumentException("invalid orientation:" + orientation);
		} else {
			mOrientation = orientation;
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDiver == null) {
			super.onDraw(c, parent, state);
			return;
		}
		// The names are crossed: a horizontal list needs vertical lines between items, and a
		// vertical list needs horizontal ones.
		if (mOrientation == HORIZONTAL) {
			drawableVerticalDiver(c, parent, state);
		} else {
			drawableHorizontalDiver(c, parent, state);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		if (mOrientation == HORIZONTAL) {
			outRect.set(0, 0, mDiver.getIntrinsicWidth(), 0);
		} else {
			outRect.set(0, 0, 0, mDiver.getIntrinsicHeight());
		}
	}

	/**
	 * 画水平分割线线
	 *
	 * @param parent
	 * @param state
	 * @param canvas
	 */
	protected void drawableHorizontalDiver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		// layoutManager的上下左右间距
		int left = parent.getPaddingLeft();
		// Lines span the parent's width inside its left and right padding.
		int right = parent.getWidth() - parent.getPaddingRight();
		// recyclerView中子项目的个数
		int childCount = parent.getChildCount();

		// 画  item 下的 divider
		for (int i = 0; i < childCount; i++) {
			View ItemView = parent.getChildAt(i);
			RecyclerView.LayoutParams mLayoutParams = (RecyclerView.LayoutParams) ItemView.getLayoutParams();

			// Example: a child whose bottom is 200, with a bottom margin of 8 and a 2 px divider,
			// gets divider bounds from 208 to 210.
			int top = ItemView.getBottom() + mLayoutParams.bottomMargin;
			int buttom = top + mDiver.getIntrinsicHeight();

			// Bounds决定drawable在何处，会绘制到Canvas上画的
			mDiver.setBounds(left, top, right, buttom);
			mDiver.draw(canvas);
		}
	}

	/**
	 * 画垂直分割线线
	 *
	 * @param parent
	 * @param state
	 * @param canvas
	 */
	protected void drawableVerticalDiver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int top = parent.getPaddingTop();
		// Lines span the parent's height inside its top and bottom padding.
		int bottom = parent.getHeight() - parent.getPaddingBottom();
		// getChildCount counts only attached views, so only on-screen items get a divider drawn.
		int chileCount = parent.getChildCount();

		// 画某个 View 右侧的 divider
		for (int i = 0; i < chileCount; i++) {
			View itermView = parent.getChildAt(i);
			RecyclerView.LayoutParams mLayoutParamrs = (RecyclerView.LayoutParams) itermView.getLayoutParams();

			// 分割线位于子项右边距之外
			int left = itermView.getRight() + mLayoutParamrs.rightMargin;
			int right = left + mDiver.getIntrinsicWidth();
			mDiver.setBounds(left, top, right, bottom);
			mDiver.draw(canvas);
		}
	}


}
