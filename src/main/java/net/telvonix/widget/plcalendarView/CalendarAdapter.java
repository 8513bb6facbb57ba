/*
 * Grid adapter for a calendar whose first seven cells are weekday titles, Sunday first, followed
 * by Day cells from dayList. Unless the view mode is 1, refreshDays rebuilds dayList as 42 days
 * around the month of flag_date, starting with the last days of the previous month. flag_date must
 * be assigned before refreshDays, setViewMode, setDefaultFocusDay, getStartDay or getEndDay, since
 * each reads it. getView marks today with a frame and colors days by focus, today and month
 * membership.
 */
package net.telvonix.widget.plcalendarView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.time.DateFormatUtil;

import org.joda.time.LocalDate;

public class CalendarAdapter<T> extends BaseAdapter {

	/**
	 * The focused day; null until assigned from outside, and getView skips the focus highlight
	 * while it is null.
	 */
	public Day<T> flag_date = null;

	private LocalDate fromDate;

	private LocalDate toDate;

	List<Day<T>> dayList = new ArrayList<Day<T>>();
	public Day<T> currentDay = null;

	private int viewMode = 0; // 0 表示月视图 ， 1 表示周视图

	/**
	 * The constructor moves the calendar it receives to day 1 of its month; setViewMode later
	 * replaces it with a calendar built from flag_date, and getMonth reads it.
	 */
	Calendar cal;

	Context context = null;

	public CalendarAdapter(Context context,Calendar cal) {
		this.cal = cal;
		this.context = context;
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Today at construction time; it is not updated later, so the today marker stays on that
		// date.
		this.currentDay = new Day<T>(context, Calendar.getInstance());
	}

	public List<Day<T>> getDayList() {
		return dayList;
	}

	public void setDayList(List<Day<T>> dayList) {
		this.dayList = dayList;
		notifyDataSetChanged();
	}

	public void setCalendar(Calendar cal){
		this.cal = cal;
	}

	/**
	 * 获取当前日历的第一个日期 返回格式如 yyyy-MM-dd
	 */
	public String getStartDay() {
		Calendar calendar = (Calendar) flag_date.getCalendar().clone();
		// Day 1 of the focused month; e.g. a focus on the 17th gives the 1st of that month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return DateFormatUtil.format_yyyy_MM_dd.format(calendar.getTime());
	}

	/**
	 * 获取当前日历的最后一个日期 返回格式如 yyyy-MM-dd
	 */
	public String getEndDay() {
		Calendar calendar = (Calendar) flag_date.getCalendar().clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Last day of the month by going to the 1st, adding one month and stepping back a day;
		// e.g. the 1st of a 30-day month goes to the next month's 1st, then back to day 30, which
		// also covers February in leap years.
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return DateFormatUtil.format_yyyy_MM_dd.format(calendar.getTime());
	}
	public LocalDate getFromDate() {
		return fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	public LocalDate getToDate() {
		return toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}

	public void setViewMode(int mode) {
		setViewMode(mode, LocalDate.now());
	}

	/**
	 * Stores the mode and replaces cal with a calendar for the focus day, moved to day 1 of its
	 * month in mode 0.
	 */
	public void setViewMode(int mode, LocalDate focusDay){
		LocalDate current = flag_date.getLocalDate();
		viewMode = mode;

		cal = flag_date.getCalendar();
		int month = cal.get(Calendar.MONTH);
		int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		if (mode == 0){
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Moves the focus by whole months in mode 0, or by weeks otherwise; e.g. -1 in week mode goes
	 * seven days back. Calendar.add clamps the day, so the 31st plus one month gives the last day
	 * of a shorter month. The grid is not rebuilt here; refreshDays and notifyDataSetChanged must
	 * follow.
	 */
	public void setDefaultFocusDay(int monthOrWeek){
		Calendar cal = flag_date.getCalendar();
		if (viewMode == 0){
			cal.add(Calendar.MONTH, monthOrWeek);
			flag_date = new Day<T>(context, cal);
		}else {
			cal.add(Calendar.DAY_OF_MONTH, monthOrWeek * 7);
			flag_date = new Day<T>(context, cal);
		}
	}

	public int getViewMode(){
		return viewMode;
	}


	@Override
	public int getCount() {
		// 前 7 项为星期标题
		return dayList.size() + 7;
	}

	@Override
	public Object getItem(int localDate) {
		// Position 7 maps to dayList index 0; a title position gives a negative index and throws.
		return dayList.get(localDate - 7);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	public int getMonth() {

		return cal.get(Calendar.MONTH);

	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// Each call inflates a new view and ignores the recycled one, as a cell may be a title or
		// a day layout.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (position >= 0 && position < 7) //添加日历中星期几
		{
			view = inflater.inflate(R.layout.layout_calendar_day_of_week, null);

			TextView textView = (TextView) view.findViewById(R.id.textView1);
			if (position == 0) {
				textView.setText(R.string.sunday);
			} else if (position == 1) {
				textView.setText(R.string.monday);
			} else if (position == 2) {
				textView.setText(R.string.tuesday);
			} else if (position == 3) {
				textView.setText(R.string.wednesday);
			} else if (position == 4) {
				textView.setText(R.string.thursday);
			} else if (position == 5) {
				textView.setText(R.string.friday);
			} else if (position == 6) {
				textView.setText(R.string.saturday);
			}

		} else //添加日历的1-31日期
		{

			view = inflater.inflate(R.layout.layout_calendar_day_view, null);
			Day day = dayList.get(position - 7);

			final FrameLayout today_frame = (FrameLayout) view.findViewById(R.id.today_frame);
			final TextView textView = (TextView) view.findViewById(R.id.textView1);
			final ImageView iv_dot = (ImageView) view.findViewById(R.id.iv_dot);

			boolean isCurrentDay = day.compareTo(currentDay);

			textView.setText(day.getDay() + "");

			// The dot shows when the day has beans or its dot flag is set; it is only ever made
			// visible here, not hidden.
			if ((day.getmBeans() != null && day.getmBeans().size() > 0) || day.isShowDot()) {
				iv_dot.setVisibility(View.VISIBLE);
			}
			if (day.isDayOfMonth) {
				// Inside the month, the focus day and today get white text and the white dot
				// shape; outside the month gray is used even for today.
				if (flag_date != null && (day.compareTo(flag_date) || isCurrentDay)) {
					textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
					iv_dot.setImageResource(R.drawable.shape_calendar_day_white);
				} else {
					textView.setTextColor(context.getResources().getColor(R.color.calendar_textcolor));
					iv_dot.setImageResource(R.drawable.selector_calendar_day_normal);
				}
			} else {
				textView.setTextColor(context.getResources().getColor(R.color.base_color_text_gray));
				iv_dot.setImageResource(R.drawable.shape_calendar_day_gray);
			}

			// The today frame shows on today's cell even when that cell lies outside the displayed
			// month.
			if (isCurrentDay) {
				today_frame.setVisibility(View.VISIBLE);
			} else {
				today_frame.setVisibility(View.GONE);
			}
		}
		return view;
	}

	
	/**
	 * Clears and refills dayList without notifying; callers must call notifyDataSetChanged
	 * afterwards for the grid to update.
	 */
	public void refreshDays()
	{
		//clear the day list.
		dayList.clear();
		int firstDay = 0;

		// 1. get the size of days of last month which shows in this
		//		calendar.
		if (viewMode != 1){
			Calendar calTemp = (Calendar) flag_date.getCalendar().clone();
			calTemp.set(Calendar.DAY_OF_MONTH, 1);
			// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so firstDay - 1 days of the
			// previous month fill the first row; e.g. a month starting on Wednesday (4) gets 3.
			firstDay = calTemp.get(Calendar.DAY_OF_WEEK);
			Calendar lastCal = (Calendar) calTemp.clone();
			// Going back firstDay days and then forward once per loop yields the days just before
			// the 1st; for Wednesday, back 4 to Saturday, then Sunday, Monday and Tuesday.
			lastCal.add(Calendar.DAY_OF_MONTH, -firstDay);
			for (int i = 1; i < firstDay; i++) {
				lastCal.add(Calendar.DATE, 1);
				Day day = new Day<T>(context, lastCal.get(Calendar.DAY_OF_MONTH),
																		lastCal.get(Calendar.YEAR),
																		lastCal.get(Calendar.MONTH), false);
				dayList.add(day);
			}
		}


		// 2. get the days of this month, then of next month, which show in this
		//		calendar.
		if (viewMode != 1) {
			try {
				// Continues day by day from the 1st of the focused month. Any exception is only
				// printed, leaving the list as far as it got.
				Calendar calLast = (Calendar) flag_date.getCalendar().clone();
				int focusMonth = calLast.get(Calendar.MONTH);
				calLast.set(Calendar.DAY_OF_MONTH, 1);
				// Starts one day before the 1st so the first add in the loop yields the 1st.
				calLast.add(Calendar.DATE, -1);

				// Fills up to 42 cells, six weeks of seven; days past the month end fall in the
				// next month and the month comparison marks them as outside.
				for (int i = dayList.size(); i < 42; i++) {
					calLast.add(Calendar.DATE, 1);
					Day day = new Day<T>(context, calLast.get(Calendar.DAY_OF_MONTH),
							calLast.get(Calendar.YEAR),
							calLast.get(Calendar.MONTH), calLast.get(Calendar.MONTH) == focusMonth);
					dayList.add(day);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public Day<T> getFocusDay(){
		return flag_date;
	}

	private String getLocalDateStr(LocalDate localDate){
		return null;
	}
	
	
}
