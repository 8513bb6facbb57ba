/*
 * A grid adapter for a month or week calendar: the first seven cells are weekday headers from
 * Sunday to Saturday, and the rest come from dayList. refreshDays rebuilds dayList from focusDay,
 * fromDay and toDay, and in month view it pads the grid with days from neighbouring months up to
 * 42 cells. Callers move the focus with setFocusDay or setAnotherMonthOrWeekFocusDay, then call
 * setViewMode to recompute the range, then refreshDays. Neither of those last two notifies the
 * grid; setDayList and the drawable setters do. getView highlights the focus day ahead of today's
 * date, and in month view it greys days outside the focus month.
 */
package net.telvonix.widget.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.device.PixelUtils;

@SuppressWarnings("unchecked")
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	public static final int WEEK_NUM = 7;
	private List<CalendarDay> dayList = new ArrayList<CalendarDay>();
	private Calendar calendar;

	/**
	 * The selected day, which also decides which month counts as current when cells are greyed.
	 */
	private CalendarDay focusDay = null;
	/**
	 * Today's date, fixed at construction.
	 */
	private CalendarDay currentDay = null;
	/**
	 * The start of the range that refreshDays copies into dayList; refreshDays advances it past
	 * toDay.
	 */
	private CalendarDay fromDay = null;
	private CalendarDay toDay = null;
	private int viewMode = CalendarConstants.MONTH_VIEW;

	private Drawable dotDrawable = null, focusDrawable = null, todayDrawable = null;

	public CalendarAdapter(Context context, Calendar cal) {
		calendar = cal;
		this.context = context;
		// Focus and today start as the same object, but later focus changes assign new objects, so
		// currentDay stays today.
		focusDay = currentDay = new CalendarDay(Calendar.getInstance());
		dotDrawable = context.getResources().getDrawable(R.drawable.shape_calendar_today);
		focusDrawable = context.getResources().getDrawable(R.drawable.shape_calendar_day_selected);
		todayDrawable = context.getResources().getDrawable(R.drawable.shape_calendar_today);
	}

	public void setCalendar(Calendar cal) {
		calendar = cal;
	}

	public List<CalendarDay> getDayList() {
		return dayList;
	}

	public void setDayList(List<CalendarDay> dayList) {
		this.dayList = dayList;
		notifyDataSetChanged();
	}

	public CalendarDay getFocusDay() {
		return focusDay;
	}

	public void setFocusDay(CalendarDay focusDay) {
		this.focusDay = focusDay;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		// Also rewrites calendar from focusDay; the range set here is what refreshDays lays out.
		calendar = focusDay.toCalendar();
		if (viewMode == CalendarConstants.MONTH_VIEW) {
			fromDay = focusDay.getFirstDayInMonth();
			toDay = focusDay.getLastDayInMonth();
		} else {
			fromDay = focusDay.getFirstDayInWeek();
			toDay = focusDay.getLastDayInWeek();
		}
	}

	/**
	 * 设置下个或者上个月/周的focus day
	 *
	 * @param type -1:previous month or week, 1:next month or week
     */
	public void setAnotherMonthOrWeekFocusDay(int type) {
		// Only focusDay moves, and fromDay and toDay stay as they are until setViewMode recomputes
		// them. Calendar.add clamps the day, so January 31 plus one month lands on the last day of
		// February.
		Calendar calendar = focusDay.toCalendar();
		if (viewMode == CalendarConstants.MONTH_VIEW) {
			calendar.add(Calendar.MONTH, type);
			focusDay = new CalendarDay(calendar);
		} else {
			// Week view steps seven days per unit, so a type of -1 moves back one week.
			calendar.add(Calendar.DATE, type * 7);
			focusDay = new CalendarDay(calendar);
		}
	}

	public void setDotDrawable(Drawable drawable)
	{
		this.dotDrawable = drawable;
		notifyDataSetChanged();
	}

	public void setFocusDayDrawable(Drawable drawable)
	{
		this.focusDrawable = drawable;
		notifyDataSetChanged();
	}

	public void setTodayDrawable(Drawable drawable)
	{
		this.todayDrawable = drawable;
		notifyDataSetChanged();
	}

	public int getViewMode() {
		return viewMode;
	}

	@Override
	public int getCount() {
		// 前WEEK_NUM项为星期栏
		return dayList.size() + WEEK_NUM * 1;
	}

	@Override
	public Object getItem(int position) {
		// Day items start at position WEEK_NUM, which maps to dayList index 0; lower positions are
		// header cells with no CalendarDay.
		return dayList.get(position - WEEK_NUM * 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a fresh cell and sets its height
		// explicitly.
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (position >= 0 && position < WEEK_NUM) {//显示星期栏（星期日 ~ 星期六）
			convertView = layoutInflater.inflate(R.layout.layout_calendar_day_of_week, null);
			TextView dayWeek = (TextView) convertView.findViewById(R.id.textView1);
			if (position == 0) {
				dayWeek.setText(R.string.sunday);
			} else if (position == 1) {
				dayWeek.setText(R.string.monday);
			} else if (position == 2) {
				dayWeek.setText(R.string.tuesday);
			} else if (position == 3) {
				dayWeek.setText(R.string.wednesday);
			} else if (position == 4) {
				dayWeek.setText(R.string.thursday);
			} else if (position == 5) {
				dayWeek.setText(R.string.friday);
			} else if (position == 6) {
				dayWeek.setText(R.string.saturday);
			}


			int height = PixelUtils.dp2px(CalendarConstants.CHILDVIEW_HEIGHT_WEEK);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

		} else {//显示正常日期
			convertView = layoutInflater.inflate(R.layout.layout_calendar_day_view, null);
			CalendarDay day = dayList.get(position - WEEK_NUM * 1);
			FrameLayout dayRoot = (FrameLayout) convertView.findViewById(R.id.today_frame);
			TextView dayOfMonth = (TextView) convertView.findViewById(R.id.textView1);
			ImageView dot = (ImageView) convertView.findViewById(R.id.iv_dot);

			dayOfMonth.setText(String.valueOf(day.day));
			dot.setVisibility(day.isShowDot ? View.VISIBLE : View.GONE);

			// Days outside the focus month are grey only in month view; in week view every day is
			// black.
			if (viewMode == CalendarConstants.MONTH_VIEW && day.isDifferMonth(focusDay)) {
				dayOfMonth.setTextColor(context.getResources().getColor(R.color.base_color_text_gray));
			} else {
				dayOfMonth.setTextColor(context.getResources().getColor(R.color.colorBlack));
			}

			// compareTo here tests equality of year, month and day and does not give an ordering.
			boolean isCurrentDay = day.compareTo(currentDay);
			boolean isFocusDay = day.compareTo(focusDay);

			// Focus styling wins when the focused day is also today; both cases later get white
			// text, which overrides the grey or black chosen above.
			if(isFocusDay)
			{//选择的日期
				dot.setImageResource(R.drawable.shape_calendar_day_white);
				dayRoot.setBackground(focusDrawable);
			}else if(isCurrentDay)
			{//当前日期
				dot.setImageResource(R.drawable.shape_calendar_day_white);
				dayRoot.setBackground(todayDrawable);
			}else {//普通日期
				dot.setImageResource(R.drawable.shape_calendar_day_gray);
				dayRoot.setBackgroundColor(Color.WHITE);
			}

			if(isFocusDay || isCurrentDay)
			{
				dayOfMonth.setTextColor(context.getResources().getColor(R.color.colorWhite));
			}

			int height = PixelUtils.dp2px(CalendarConstants.CHILDVIEW_HEIGHT_DAY);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}

		return convertView;
	}

	/**
	 * set from date to date for week view and month view
	 *
	 * @param fd from time
	 * @param td to time
	 */
	public void setFromToDays(CalendarDay fd, CalendarDay td) {
		fromDay = fd;
		toDay = td;
	}

	/**
	 * refresh dayList data by fromDay and toDay
	 */
	public void refreshDays() {
		dayList.clear();

		// Month view only: leading cells fill the first week back to Sunday.
		if (viewMode != CalendarConstants.WEEK_VIEW) {
			Calendar cal = focusDay.toCalendar();
			cal.set(Calendar.DATE, 1); // first day of month
			// DAY_OF_WEEK of the 1st, with Sunday as 1, gives fill - 1 leading days. For example,
			// a month starting on Wednesday (4) steps preCal back four days to Saturday, then the
			// loop adds Sunday, Monday and Tuesday.
			int fill = cal.get(Calendar.DAY_OF_WEEK);
			Calendar preCal = (Calendar) cal.clone();
			preCal.add(Calendar.DAY_OF_MONTH, -fill);

			for (int i = 0; i < fill - 1; i++) {
				preCal.add(Calendar.DAY_OF_MONTH, 1);
				// Padding days are marked with isDayOfMonth false, while days in the range keep
				// the default of true.
				CalendarDay day = new CalendarDay(preCal.get(Calendar.DATE), preCal.get(Calendar.MONTH), preCal.get(Calendar.YEAR), false);
				dayList.add(day);
			}
		}

		// Consumes fromDay: the loop ends with it one day after toDay, so the range must be set
		// again through setViewMode or setFromToDays before the next refresh.
		while (fromDay.toCalendar().compareTo(toDay.toCalendar()) <= 0) {
			dayList.add(fromDay);
			Calendar cal = (Calendar) fromDay.toCalendar().clone();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			fromDay = new CalendarDay(cal);
		}

		if (viewMode != CalendarConstants.WEEK_VIEW) {
			// Trailing days continue from the last cell until the grid holds 6 * 7 = 42 entries.
			Calendar next = (Calendar) dayList.get(dayList.size() - 1).toCalendar().clone();
			for (int i = dayList.size(); i < 6 * 7; i++) {
				next.add(Calendar.DAY_OF_MONTH, 1);
				CalendarDay day = new CalendarDay(next.get(Calendar.DATE), next.get(Calendar.MONTH), next.get(Calendar.YEAR), false);
				dayList.add(day);
			}
		}
	}
}
