/*
 * Shows a full-screen popup for picking a date and a 24-hour time, with a header line that shows
 * the current choice. pickDate parses any existing text in the target TextView, then seeds the
 * shared picker fields from it and inflates the layout. It narrows the wheel columns and wires the
 * cancel, OK and outside-tap handlers. Date and time listeners then keep the date, time and week
 * strings and the header in step while the user scrolls. One lazily created instance holds these
 * fields, so each call to pickDate overwrites the state left by the previous one.
 */
package net.telvonix.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.provider.tools.time.DateUtil;

/**
 * @desc 前后滚动 时间选择器
 */
public class DateTimeChooseView {
    /**
     * Callback handed to OkClickListener when the popup is built.
     */
    public interface OnDateChooseClickListener {
        public void OnDateChoose();
    }

    private OnDateChooseClickListener onDateChooseClickListener;

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static DateTimeChooseView intervalDateChooseView;

    private boolean start = true;

    /**
     * Seeded from the parsed calendar on each open, with month kept zero-based as Calendar returns
     * it.
     */
    private int year, month, day, hh, mm, ss;
    private String week = "";
    /**
     * Text pieces of the header, rebuilt by the picker listeners as the wheels move.
     */
    String date = "";
    String time = "";

    Calendar calendar;


    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized DateTimeChooseView getInstance() {
        if (intervalDateChooseView == null) {
            intervalDateChooseView = new DateTimeChooseView();
        }

        return intervalDateChooseView;
    }


    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public void pickDate(Context context, final TextView textView) {
        pickDate(context, textView, null);
    }

    public void pickDate(final Context context, final TextView textView, final OnDateChooseClickListener onClickListener) {
        calendar = Calendar.getInstance();
        try {
            String s = textView.getText().toString();
            // "yyyy-MM-dd HH:mm" is 16 characters, so longer text is parsed with seconds and
            // shorter non-empty text without them. A parse failure is printed and the calendar
            // keeps the current time.
            if (!TextUtils.isEmpty(s) && s.length() > 16) {
                calendar.setTime(DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss.parse(s));
            } else if (!TextUtils.isEmpty(s)) {
                calendar.setTime(DateFormatUtil.format_yyyy_MM_dd_HH_mm.parse(s));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        hh = calendar.get(Calendar.HOUR_OF_DAY);
        mm = calendar.get(Calendar.MINUTE);
        // Seconds always start at zero, since the time picker offers only hours and minutes.
        ss = 0;
        date = getDateString(year, month, day);
        time = getTimeString(hh, mm);
        //星期几
        week = DateUtil.getWeekDay(calendar.getTime());
        start = true;

        final View parent = LayoutInflater.from(context).inflate(R.layout.datetimechoose_layout, null);
        // 全屏弹出
        final PopupWindow pop = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A partly transparent background is needed for outside touches to reach the popup, and
        // focusable lets it take key input.
        pop.setBackgroundDrawable(new ColorDrawable(0xa0000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Resizes the popup to the display's pixel size after creating it with MATCH_PARENT.
        pop.setWidth(wm.getDefaultDisplay().getWidth());
        pop.setHeight(wm.getDefaultDisplay().getHeight());
        pop.showAtLocation(textView, Gravity.CENTER, 0, 0);

        RelativeLayout dateTimeLayout = (RelativeLayout) parent.findViewById(R.id.datetime_layout);
        LinearLayout noClickLayout = (LinearLayout) parent.findViewById(R.id.datetime_noclick_layout);
        final TextView datetime_choose_time = (TextView) parent.findViewById(R.id.datetime_choose_time);
        DatePicker datePicker = (DatePicker) parent.findViewById(R.id.datetime_choose_datepicker);
        TimePicker timePicker = (TimePicker) parent.findViewById(R.id.datetime_choose_timepicker);
        TextView cancelView = (TextView) parent.findViewById(R.id.datetime_choose_cancel);
        TextView okView = (TextView) parent.findViewById(R.id.datetime_choose_ok);

        datetime_choose_time.setText(date + " " + time + " " + week);

        timePicker.setIs24HourView(true); // 24小时制

        // 调整滚轮大小
        int dateWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_50dp),
                context.getResources().getDisplayMetrics());
        int timeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_35dp),
                context.getResources().getDisplayMetrics());

        resizePicker(datePicker, dateWidth);
        resizePicker(timePicker, timeWidth);

        // Assigning a listener, even null, makes the inner layout clickable, so taps on it are
        // consumed there rather than reaching the outer layout's outside-click handler.
        dateTimeLayout.setOnClickListener(new OutsideClickListener(this, pop));
        noClickLayout.setOnClickListener(null);

        cancelView.setOnClickListener(new CancelClickListener(this, pop));

        okView.setOnClickListener(new OkClickListener(this, textView, onClickListener, pop));

        // datePicker
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month,
                                      int day) {
                date = getDateString(year, month, day);
                week = DateUtil.getCreator().formatter(DateFormatUtil.format_EEEE_cn).translate(date);
                datetime_choose_time.setText(date + " " + time + "  " + week);
            }
        });

        // timePicker
        timePicker.setCurrentHour(hh);
        timePicker.setCurrentMinute(mm);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int hh, int mm) {
                // Only the time string changes here, while date and week stay as the date listener
                // last left them.
                time = getTimeString(hh, mm);
                datetime_choose_time.setText(date + " " + time + "  " + week);
            }
        });
    }

    /**
     * Gives every wheel found inside the picker the same fixed width.
     */
    private void resizePicker(FrameLayout tp, int width) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np, width);
        }


    }

    /**
     * 得到viewGroup里面的numberpicker组件
     *
     * @param viewGroup
     * @return
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Collects NumberPicker children and descends only into LinearLayout children. The first
        // nested LinearLayout that yields any picker is returned at once, which drops pickers
        // collected earlier at this level. A null group gives an empty list.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Replaces the wheel's layout params with a fixed width, wrapped height and 10-pixel side
     * margins, which suits a LinearLayout parent.
     */
    private void resizeNumberPicker(NumberPicker np, int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    /**
     * 日期转成string（年-月-日）
     */
    private String getDateString(int Year, int Month, int Day) {
        String yearStr = Year + "";
        String monthStr = (Month + 1) + "";
        String dayStr = Day + "";
        if ((Month + 1) < 10) {
            monthStr = "0" + monthStr;
        }
        if (Day < 10) {
            dayStr = "0" + dayStr;
        }
        return yearStr + "-" + monthStr + "-" + dayStr;
    }

    /**
     * 接收时间转为String（时：分：秒）
     */
    private String getTimeString(int hh, int mm, int ss) {
        String ssStr = ss + "";
        if (ss < 10) {
            ssStr = "0" + ssStr;
        }
        return getTimeString(hh, mm) + ":" + ssStr;
    }

    /**
     * 接收时间转为String（时：分）
     */
    private String getTimeString(int hh, int mm) {
        String hhStr = hh + "";
        String mmStr = mm + "";
        if (hh < 10) {
            hhStr = "0" + hhStr;
        }
        if (mm < 10) {
            mmStr = "0" + mmStr;
        }
        return hhStr + ":" + mmStr;
    }

}
