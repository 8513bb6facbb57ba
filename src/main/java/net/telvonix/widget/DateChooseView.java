/*
 * Shows a date-picker dialog and hands the chosen day back either as yyyy-MM-dd text in a TextView
 * or as three strings to an OnDatePickListener. Each pickDate overload builds a DatePickerDialog,
 * replaces its OK button with a handler that reads the picker directly, and then shows it. The
 * TextView overloads open on the date already in the field, while the listener overload always
 * opens on today.
 */
package net.telvonix.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.time.DateFormatUtil;

@Deprecated
public class DateChooseView {
    /**
     * Behaves like the three-argument form with no listener, so the field is filled and nothing
     * else is called.
     */
    public static void pickDate(Context context, final TextView textView) {
        pickDate(context, textView, null);
    }

    public static void pickDate(Context context, final TextView textView,
                                final View.OnClickListener onClickListener) {
        // Starts from the current date. If the field holds parseable yyyy-MM-dd text the picker
        // opens there instead, and any parse failure is printed while the current date is kept.
        Calendar calendar = Calendar.getInstance();
        try {
            String s = textView.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                calendar.setTime(DateFormatUtil.format_yyyy_MM_dd.parse(s));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No date-set listener is passed because the positive button set below reads the picker
        // itself.
        DatePickerDialog dialog = new DatePickerDialog(context, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        final DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        // DatePicker months are zero-based, so one is added. Months and days under
                        // 10 get a leading zero, e.g. month index 2 becomes "03" and day 7 becomes
                        // "07", while the year is left unpadded.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        String month_str = String.valueOf(month);
                        String day_str = String.valueOf(day);
                        if (month < 10) month_str = "0" + String.valueOf(month);
                        if (day < 10) day_str = "0" + String.valueOf(day);
                        textView.setText(year + "-" + month_str + "-" + day_str);

                        // Runs only after the text is set, so the listener can read the new value
                        // from the view it receives.
                        if (onClickListener != null) onClickListener.onClick(textView);

                    }
                });
        // The empty handler still adds a cancel button, and pressing it closes the dialog with the
        // field unchanged.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();
    }

    /**
     * Receives the year unpadded, and the month (1 to 12) and day each as two-digit strings.
     */
    public interface OnDatePickListener {
        public void onDatePick(String year, String month, String day);
    }

    /**
     * Reads no earlier value, so the dialog always opens on today and reports the choice only
     * through the listener.
     */
    public static void pickDate(Context context, final OnDatePickListener onDatePickListener) {
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker is fetched inside the handler, which is why the dialog
                        // reference is final.
                        DatePicker datePicker = datePickerDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        String month_str = String.valueOf(month);
                        String day_str = String.valueOf(day);
                        if (month < 10) month_str = "0" + String.valueOf(month);
                        if (day < 10) day_str = "0" + String.valueOf(day);

                        if (onDatePickListener != null)
                            onDatePickListener.onDatePick(String.valueOf(year), month_str, day_str);

                    }
                });
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        datePickerDialog.show();
    }

}
