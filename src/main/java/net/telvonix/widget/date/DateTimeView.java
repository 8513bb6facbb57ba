/*
 * Combines a DatePicker, a 24-hour TimePicker and a description TextView into one picker whose
 * visible parts depend on a mode, and reports each edit as a pair of calendars. Callers set the
 * mode, the current, min and max dates and a listener, then call init last, because init reads all
 * of them, seeds both pickers and fires the listener once. mOldCalendar keeps the starting value
 * while the picker callbacks change mNewCalendar in place. The wrapped listener notifies the
 * caller and then rewrites the description from mNewCalendar. Builder fills in missing values and
 * runs that sequence in order.
 */
package net.telvonix.widget.date;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.tools.time.DateFormatUtil;

public class DateTimeView extends FrameLayout {

    /**
     * Mode values start at 2. An unset mode stays 0, and init's default branch handles it the same
     * way as MODE_DATE_TIME.
     */
    public static final int MODE_TIME = 2;
    public static final int MODE_DATE_TIME = 3;
    public static final int MODE_DATE_YMD = 4;
    public static final int MODE_DATE_YM = 5;
    public static final int MODE_DATE_Y = 6;

    /**
     * Kept only at source level, so it lets lint check that setMode receives one of the listed
     * constants; nothing is enforced at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_TIME, MODE_DATE_TIME, MODE_DATE_YMD, MODE_DATE_YM, MODE_DATE_Y})
    public @interface Mode {
    }

    private int mode;

    /**
     * currDate, minDate and maxDate are read only by init, which dereferences all three, so none
     * may be null by then.
     */
    private Date currDate;

    private Date minDate;

    private Date maxDate;

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private TextView mDescText;
    /**
     * mOldCalendar holds the starting value from currDate and this class never changes it after
     * init; mNewCalendar starts as its clone and receives every picker edit, so listeners can
     * compare the two.
     */
    private Calendar mOldCalendar;
    private Calendar mNewCalendar;
    /**
     * Read each time the listener fires, so init's switch to another format for MODE_DATE_YMD
     * applies to every later description.
     */
    private DateFormat mTitleFormat = DateFormatUtil.format_yyyy_MM_dd_HH_mm_EEEE;
    private OnDateTimeChangedListener mListener;

    public DateTimeView(@NonNull Context context) {
        this(context, null);
    }

    public DateTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_date_time, this, true);
        mDatePicker = findViewById(R.id.datetime_datepicker);
        mTimePicker = findViewById(R.id.datetime_timepicker);
        mDescText = findViewById(R.id.datetime_text);
        mTimePicker.setIs24HourView(true);
    }

    /**
     * These setters only store values; nothing reaches the pickers until init runs.
     */
    public void setMode(@Mode int mode) {
        this.mode = mode;
    }

    public void setCurrDate(Date currDate) {
        this.currDate = currDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Stores a wrapper rather than the listener itself: on each change the given listener runs
     * first, then mDescText is rebuilt from newCalendar. listener must be non-null because the
     * wrapper calls it unconditionally, and this must run before init, which calls mListener
     * directly.
     */
    public void setListener(OnDateTimeChangedListener listener) {
        mListener = new OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(Calendar oldCalendar, Calendar newCalendar) {
                listener.onDateTimeChanged(oldCalendar, newCalendar);
                String text = mTitleFormat.format(newCalendar.getTime());
                // Everything but the last three characters is the date part, with the year and
                // month marks turned into '-' and the day mark dropped. The last three characters
                // are taken as the weekday part and passed through I18NStringReplace before being
                // appended.
                String date = text.substring(0, text.length() - 3).replace("年", "-")
                        .replace("月", "-").replace("日", "");
                String week = text.substring(text.length() - 3, text.length());
                mDescText.setText(date + I18NStringReplace.impl.replace(week));
            }
        };
    }

    public void init() {
        switch (mode) {
            case MODE_DATE_YMD:
            case MODE_DATE_YM:
            case MODE_DATE_Y:
                // Date-only modes hide the whole TimePicker; only MODE_DATE_YMD keeps the
                // description, together with its date-and-weekday format.
                mTimePicker.setVisibility(View.GONE);
                if (mode == MODE_DATE_YMD) {
                    mDescText.setVisibility(View.VISIBLE);
                    mTitleFormat = DateFormatUtil.format_yyyy_MM_dd_EEEE_cn;
                } else {
                    mDescText.setVisibility(View.GONE);
                }
                try {
                    // Hiding the day or month spinner needs the framework's internal view ids,
                    // looked up by reflection. Any failure, including findViewById returning null,
                    // is caught, printed and leaves every spinner visible.
                    Class<?> idClass = getContext().getClassLoader().loadClass("com.android.internal.R$id");
                    Field dayidField = idClass.getDeclaredField("day");
                    dayidField.setAccessible(true);
                    int dayId = dayidField.getInt(null);
                    Field monthidField = idClass.getDeclaredField("month");
                    monthidField.setAccessible(true);
                    int monthId = monthidField.getInt(null);
                    // MODE_DATE_YM hides the day spinner and MODE_DATE_Y hides the day and the
                    // month. Hidden spinners still hold their values, so mNewCalendar keeps
                    // currDate's day and month.
                    if (mode == MODE_DATE_YM || mode == MODE_DATE_Y)
                        ((NumberPicker) mDatePicker.findViewById(dayId)).setVisibility(View.GONE);
                    if (mode == MODE_DATE_Y)
                        ((NumberPicker) mDatePicker.findViewById(monthId)).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MODE_TIME:
                // The date picker is hidden but still gets the range and the initial value below.
                mDescText.setVisibility(View.GONE);
                mDatePicker.setVisibility(View.GONE);
                break;
            default:
                Context context = getContext();
                // getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX
                // returns that value unchanged, so 50dp at density 2.0 gives 100. resizePicker
                // uses these values as widths.
                int datePickerWeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_50dp), context.getResources().getDisplayMetrics());
                int timePickerWeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_35dp), context.getResources().getDisplayMetrics());
                resizePicker(mDatePicker, datePickerWeight);
                resizePicker(mTimePicker, timePickerWeight);
                break;
        }

        // Takes epoch milliseconds; a null minDate or maxDate throws here.
        mDatePicker.setMinDate(minDate.getTime());
        mDatePicker.setMaxDate(maxDate.getTime());

        mOldCalendar = Calendar.getInstance();
        mOldCalendar.setTime(currDate);
        // The clone makes the two calendars independent, so picker edits never reach mOldCalendar.
        mNewCalendar = (Calendar) mOldCalendar.clone();

        // DatePicker months are 0-based like Calendar.MONTH, so the values pass through unchanged.
        mDatePicker.init(
                mOldCalendar.get(Calendar.YEAR),
                mOldCalendar.get(Calendar.MONTH),
                mOldCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only the date fields change; the hour and minute already in mNewCalendar
                        // are kept.
                        mNewCalendar.set(year, monthOfYear, dayOfMonth);
                        mListener.onDateTimeChanged(mOldCalendar, mNewCalendar);
                    }
                });
        // setHour and setMinute exist only from API 23; older devices use the older setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTimePicker.setHour(mOldCalendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(mOldCalendar.get(Calendar.MINUTE));
        } else {
            mTimePicker.setCurrentHour(mOldCalendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(mOldCalendar.get(Calendar.MINUTE));
        }
        // Attached only after the hour and minute are seeded, so seeding does not count as a
        // change.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mNewCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mNewCalendar.set(Calendar.MINUTE, minute);
                mListener.onDateTimeChanged(mOldCalendar, mNewCalendar);
            }
        });
        // Fires once with equal calendars so the description and the caller see the starting
        // value.
        mListener.onDateTimeChanged(mOldCalendar, mNewCalendar);
    }

    /**
     * Returns the live calendar that the pickers keep editing, not a copy; it is null before init.
     */
    public Calendar getNewCalendar() {
        return mNewCalendar;
    }

    public Calendar getOldCalendar() {
        return mOldCalendar;
    }


    /**
     * Gives every NumberPicker under tp, at any depth, the same width.
     */
    private void resizePicker(ViewGroup tp, int weight) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np, weight);
        }
    }

    /*
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        // Searches depth-first. Because a NumberPicker is tested before ViewGroup, it is collected
        // without searching inside it. A null group yields an empty list.
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof ViewGroup) {
                    npList.addAll(findNumberPicker((ViewGroup) child));
                }
            }
        }
        return npList;
    }

    /*
     * 调整numberpicker大小
     */
    private void resizeNumberPicker(NumberPicker np, int weight) {
        // The 10 side margins are raw pixels, not dp, and the LinearLayout params assume the
        // picker's parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(weight, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(Calendar oldCalendar, Calendar newCalendar);
    }

    public static class Builder {

        private int mode;
        private Date currDate;
        private Date minDate;
        private Date maxDate;
        private OnDateTimeChangedListener mListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMode(@Mode int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCurrDate(Date currDate) {
            this.currDate = currDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setListener(OnDateTimeChangedListener listener) {
            this.mListener = listener;
            return this;
        }

        public DateTimeView build() {
            if (currDate == null) {
                // currDate is chosen before minDate gets its default, so with neither set it
                // becomes the current time.
                currDate = minDate == null ? new Date() : minDate;
            }
            if (minDate == null) {
                // The Date constructor counts years from 1900 and months from 0, and day 0 rolls
                // back a day, so this is 31 December 1899 in local time. The maximum below works
                // out the same way to 31 December 2099.
                minDate = new Date(0, 0, 0);
            }
            if (maxDate == null) {
                maxDate = new Date(200, 0, 0);
            }
            if (this.mListener == null) {
                // A no-op default lets setListener's wrapper call through safely, so the
                // description still updates.
                this.mListener = new OnDateTimeChangedListener() {
                    @Override
                    public void onDateTimeChanged(Calendar oldCalendar, Calendar newCalendar) {
                    }
                };
            }
            DateTimeView dateTimeView = new DateTimeView(context);
            dateTimeView.setMode(this.mode);
            dateTimeView.setCurrDate(this.currDate);
            dateTimeView.setMinDate(this.minDate);
            dateTimeView.setMaxDate(this.maxDate);
            dateTimeView.setListener(this.mListener);
            dateTimeView.init();
            return dateTimeView;
        }
    }
}
