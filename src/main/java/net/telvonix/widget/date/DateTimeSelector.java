/*
 * Static helpers that open a date or time picker dialog bound to a text holder. Each entry point
 * picks a mode number and wraps its target in a TextAware. DateTimeHelp chooses a format, parses
 * the target's current text into the start date and builds the confirm callback. The last
 * pickDateTime overload shows a DateTimeView in an AlertDialog and checks the choice against
 * optional min and max dates. Only after that does it run the callback, which writes the formatted
 * text back and notifies the SimpleListener.
 */
package net.telvonix.widget.date;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.provider.tools.ui.ToastUtil;

public class DateTimeSelector {
    /**
     * Gets the picker's calendar from before and after editing, and is called only once the min
     * and max checks have passed.
     */
    public interface OnDateTimeClickListener {
        void onDateTimeClick(Calendar oldCalendar, Calendar newCalendar);
    }

    /**
     * With no format given, DateTimeHelp maps mode 6 to format_yyyy, 5 to format_yyyy_MM, 4 to
     * format_yyyy_MM_dd, 3 to format_yyyy_MM_dd_HH_mm and 2 to format_HH_mm.
     */
    public static void pickYear(Context context, TextView textView) {
        pickDateTime(context, 6, new TextViewAware(textView));
    }

    public static void pickYearMonth(Context context, TextView textView) {
        pickDateTime(context, 5, new TextViewAware(textView));
    }

    public static void pickDate(Context context, final TextView textView) {
        pickDateTime(context, 4, new TextViewAware(textView));
    }

    /**
     * No TextView is supplied here, so the formatted date is handed to simpleListener.
     */
    public static void pickDate(Context context, final SimpleListener<String> simpleListener) {
        pickDateTime(context, 4, new TextViewAware(null), null, simpleListener);
    }

    public static void pickDate(Context context, final TextView textView, final DateFormat format, final SimpleListener<String> listener) {
        pickDateTime(context, 4, new TextViewAware(textView), format, listener);
    }

    public static void pickTime(Context context, TextView textView) {
        pickDateTime(context, 2, new TextViewAware(textView), null, null);
    }

    public static void pickTime(Context context, SimpleListener simpleListener) {
        pickDateTime(context, 2, new TextViewAware(null), null, simpleListener);
    }

    public static void pickTime(Context context, TextView textView, DateFormat format, SimpleListener<String> listener) {
        pickDateTime(context, 2, new TextViewAware(textView), format, listener);
    }

    public static void pickDateTime(Context context, TextView textView) {
        pickDateTime(context, textView, null, null);
    }

    public static void pickDateTime(Context context, TextView textView, DateFormat format, SimpleListener<String> listener) {
        pickDateTime(context, 3, new TextViewAware(textView), format, listener);
    }


    /**
     * Starts from the text in initStr and uses mode 4, so with a null format the string is parsed
     * and written back with format_yyyy_MM_dd.
     */
    public static void pickDateTime(Context context, final String initStr, final DateFormat format, final SimpleListener<String> listener) {
        final DateTimeHelp help = new DateTimeHelp(4, new TextStringAware(initStr), format, listener);
        pickDateTime(context, 4, help.getParseDate(), null, null, help.getDateTimeClickListener());
    }

    /**
     * Opens one picker for either end of a range. With isBegin true it edits textBegin and caps it
     * at the date parsed from textEnd; otherwise it edits textEnd and uses textBegin's date as the
     * minimum. Example: begin empty, end holding a date, isBegin true gives currDate null and
     * maxDate the end date. Only the edited side's callback is wired in, so only that TextView
     * changes.
     */
    public static void pickBeginEndDateTime(Context context, final TextView textBegin, final TextView textEnd, boolean isBegin, final DateFormat format, final SimpleListener<String> listener) {
        final DateTimeHelp help = new DateTimeHelp(3, new TextViewAware(textBegin), format, listener);
        final DateTimeHelp help1 = new DateTimeHelp(3, new TextViewAware(textEnd), format, listener);
        if (isBegin) {//需要开始时间
            pickDateTime(context, 3, help.getParseDate(), null, help1.getParseDate(), help.getDateTimeClickListener());
        } else {
            pickDateTime(context, 3, help1.getParseDate(), help.getParseDate(), null, help1.getDateTimeClickListener());
        }

    }


    /**
     * Holds the text target, format and listener for one picker, turning the target's text into a
     * start date and the picked calendar back into text.
     */
    public static class DateTimeHelp {
        TextAware textAware;
        DateFormat format;
        SimpleListener<String> listener;

        public DateTimeHelp(int mode, TextAware textView, DateFormat format, final SimpleListener<String> listener) {
            this.textAware = textView;
            this.format = format;
            this.listener = listener;
            // A format from the caller wins. Otherwise the mode picks a DateFormatUtil format, and
            // any mode outside 2 to 6 leaves format null.
            if (format == null) {
                if (mode == 4) {
                    this.format = DateFormatUtil.format_yyyy_MM_dd;
                } else if (mode == 5) {
                    this.format = DateFormatUtil.format_yyyy_MM;
                } else if (mode == 6) {
                    this.format = DateFormatUtil.format_yyyy;
                } else if (mode == 2) {
                    this.format = DateFormatUtil.format_HH_mm;
                } else if (mode == 3) {
                    this.format = DateFormatUtil.format_yyyy_MM_dd_HH_mm;
                }
            }
        }

        /**
         * Returns null when the text is empty or does not parse with format. A parse failure only
         * prints the stack trace, and the picker then opens with no current date.
         */
        public Date getParseDate() {
            if (!TextUtils.isEmpty(textAware.getText().toString())) {
                try {
                    return format.parse(textAware.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public OnDateTimeClickListener getDateTimeClickListener() {
            return new OnDateTimeClickListener() {
                @Override
                public void onDateTimeClick(Calendar oldCalendar, Calendar newCalendar) {
                    // oldCalendar is ignored: only the new value is formatted, written back to
                    // textAware and passed to listener.done with a null second argument.
                    String date = format.format(newCalendar.getTime());
                    textAware.setText(date);
                    if (listener != null) {
                        listener.done(date, null);
                    }
                }
            };
        }
    }

    public static void pickDateTime(final Context context, int mode, final TextAware textAware) {
        pickDateTime(context, mode, textAware, null, null);
    }

    /**
     * 时间选择器（自动限定开始和结束时间）
     *
     * @param format 格式化格式
     * @param listener 回调
     */
    public static void pickDateTime(final Context context, final int mode, final TextAware textAware, final DateFormat format, final SimpleListener<String> listener) {
        // No min or max limit is passed from here, and the start date is the parsed text of
        // textAware.
        final DateTimeHelp help = new DateTimeHelp(mode, textAware, format, listener);
        pickDateTime(context, mode, help.getParseDate(), null, null, help.getDateTimeClickListener());
    }

    /**
     * 时间选择器（自己处理开始和结束时间）
     */
    public static void pickDateTime(final Context context, final int mode, final Date currDate, final Date minDate, final Date maxDate, final OnDateTimeClickListener listener) {
        final DateTimeView dateTimeView = new DateTimeView.Builder(context).setMode(mode).setCurrDate(currDate).setMinDate(minDate).setMaxDate(maxDate).build();
        new AlertDialog.Builder(context)
                .setView(dateTimeView)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In every mode the min check uses the full picked instant. A time earlier
                        // than minDate shows a toast and returns without calling listener, while
                        // the dialog still closes, as AlertDialog buttons do.
                        if (minDate != null && minDate.compareTo(dateTimeView.getNewCalendar().getTime()) > 0) {
                            ToastUtil.toast(R.string.beyound_min);
                            return;
                        }
                        // In mode 4 the max check compares the strings that format_yyyy_MM_dd
                        // gives for maxDate and for the picked time, so it judges by that
                        // formatted text, not the full Date. Other modes compare the Date values
                        // directly.
                        if (mode == 4) {//仅精确到天
                            if (maxDate != null && DateFormatUtil.format_yyyy_MM_dd.format(maxDate).compareTo(DateFormatUtil.format_yyyy_MM_dd.format(dateTimeView.getNewCalendar().getTime())) < 0) {
                                ToastUtil.toast(R.string.beyound_max);
                                return;
                            }
                        } else {
                            if (maxDate != null && maxDate.compareTo(dateTimeView.getNewCalendar().getTime()) < 0) {
                                ToastUtil.toast(R.string.beyound_max);
                                return;
                            }
                        }
                        listener.onDateTimeClick(dateTimeView.getOldCalendar(), dateTimeView.getNewCalendar());
                    }
                })
                .setNegativeButton(R.string.cancel, null).create().show();
    }

}
