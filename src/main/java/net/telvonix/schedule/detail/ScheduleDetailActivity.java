/*
 * Shows one schedule entry and offers edit, delete and complete actions. The entry comes either
 * from a serialized event in the intent or from the server by primary key. Both load paths convert
 * the bean into addParamers and then call initView, which binds the text and wires the listeners
 * that call back into deleteSchedule, deleteSchedule_real and completeSchedule. Each server call
 * shows a progress dialog, closes it on reply or error, and treats a reply containing "success" as
 * success. A successful delete finishes the screen; a successful complete marks addParamers done
 * and runs initView again.
 */
package net.telvonix.schedule.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Date;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.schedule.R;
import net.telvonix.schedule.ScheduleApi;
import net.telvonix.schedule.add.AddParamers;
import net.telvonix.schedule.bean.DayListResp;
import net.telvonix.schedule.bean.ScheduleChangeEvent;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.shape.ShapeTextView;

public class ScheduleDetailActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private TextView text_type, text_name, text_date, text_time, text_delete, text_complte;
    private ShapeTextView text_remind, text_cycle;

    /**
     * Opens the screen with a full event bean; initIntent checks for this "event" extra first.
     */
    public static void jumpScheduleDetailActivity(Context context, DayListResp.EventsBean event) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("event", event);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only a primary key; the details are then fetched by detail().
     */
    public static void jumpScheduleDetailActivity(Context context, String pkValue) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("pkValue", pkValue);
        context.startActivity(intent);
    }


    /**
     * Starts empty and is replaced by AddParamers.cover once data arrives. initView, the listeners
     * and the server calls all read it.
     */
    AddParamers addParamers = new AddParamers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        // initView is not called here. It runs only after initIntent has an event, either from the
        // intent or from the server.
        initIntent();
    }


    /**
     * If the intent has neither extra, nothing is bound and no listeners are set, so the screen
     * keeps its bare layout.
     */
    private void initIntent() {
        if (getIntent().hasExtra("event")) {
            DayListResp.EventsBean event = (DayListResp.EventsBean) getIntent().getSerializableExtra("event");
            addParamers = AddParamers.cover(event, this);
            initView();
        } else if (getIntent().hasExtra("pkValue")) {
            // Loading is asynchronous, so the views stay unbound until detail's onNext calls
            // initView.
            detail(getIntent().getStringExtra("pkValue"));
        }
    }

    /**
     * Safe to call more than once: completeSchedule_real calls it again after a successful
     * complete, and each run looks up the views and resets their text and listeners.
     */
    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.title_schedule_detail);
        text_type = findViewById(R.id.text_type);
        text_name = findViewById(R.id.text_name);
        text_date = findViewById(R.id.text_date);
        text_time = findViewById(R.id.text_time);
        text_remind = findViewById(R.id.text_remind);
        text_cycle = findViewById(R.id.text_cycle);
        text_delete = findViewById(R.id.text_delete);
        text_complte = findViewById(R.id.text_complte);

        // The trailing newline puts the type name on a second line of text_type.
        String colorStr1 = "{save 20sp}\n";
        text_type.setText(colorStr1 + addParamers.customEventTypeName);
        text_name.setText(addParamers.name);
        // The same theme color at 0.1 opacity backs the type, remind and cycle views.
        int alphaThemeColor = ThemeUtil.getAlphaThemeColor(this, 0.1f);
        text_type.setBackgroundColor(alphaThemeColor);
        text_remind.setSolidColor(alphaThemeColor);
        text_cycle.setSolidColor(alphaThemeColor);
        try {
            // Parsing and formatting again with the same yyyy_MM_dd pattern normalizes beginDate.
            // On a ParseException the date line keeps its layout text, and the rest of initView
            // still runs.
            Date beginDate = DateFormatUtil.format_yyyy_MM_dd.parse(addParamers.beginDate);
            String dateStr = DateFormatUtil.format_yyyy_MM_dd.format(beginDate);
            // The weekday text from DateUtil has "周" replaced with "星期" before it is shown.
            String weekStr = DateUtil.getWeekStr(beginDate).replace("周", "星期");
            text_date.setText(dateStr + "  " + weekStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (addParamers.allDay) {
            text_time.setText(R.string.all_day);
        } else {
            // For a timed entry, eventTime must hold at least two items: index 0 is the start and
            // index 1 the end, joined as "start - end".
            text_time.setText(addParamers.eventTime.get(0) + " - " + addParamers.eventTime.get(1));
        }

        text_remind.setVisibility(addParamers.remind ? View.VISIBLE : View.GONE);
        text_cycle.setText(addParamers.cycleName);

        // These listeners are always set first, so the checks below can clear them. Keep that
        // order.
        text_delete.setOnClickListener(new DeleteClickListener(this));
        text_complte.setOnClickListener(new CompleteClickListener(this));

        // A completed entry has its edit menu cleared, the complete button dimmed and unclickable,
        // and the ll_bottom area hidden.
        if (addParamers.isComplte) {
            headerLayout.setMenuDesc("");
            headerLayout.setOnMenuClickListener(null);
            text_complte.setAlpha(0.5f);
            text_complte.setOnClickListener(null);
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        } else {
            headerLayout.setMenuDesc(R.string.edit);
            headerLayout.setOnMenuClickListener(new EditClickListener(this));
        }
        // Checked separately from completion; completeSchedule_real also sets canDelete to false,
        // so a completed entry ends up with delete disabled too.
        if (!addParamers.canDelete) {
            text_delete.setAlpha(0.5f);
            text_delete.setOnClickListener(null);
        }

    }

    /**
     * Called from DeleteClickListener. Calling equals on cycleNos[0] means a null
     * addParamers.cycle falls into the repeat-schedule branch.
     */
    final void deleteSchedule() {
        // When cycle matches the first cycleNos entry, a plain OK/Cancel dialog deletes with
        // all=true. Otherwise a custom view offers today, all or cancel.
        if (AddParamers.cycleNos[0].equals(addParamers.cycle)) {
            new AlertDialog.Builder(activity).setMessage(R.string.sure_delete)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSchedule_real(true);
                        }
                    })
                    .create().show();
        } else {
            // Inflated with no parent because the dialog hosts it through setView.
            final View view = LayoutInflater.from(activity).inflate(R.layout.layout_schedule_delete_list, null);
            final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.this_is_repeat_schedule_sure_delete)
                    .setView(view).create();
            // All three options share the same dialog instance so each one can dismiss it.
            view.findViewById(R.id.delete_today).setOnClickListener(new DeleteTodayListener(this, dialog));
            view.findViewById(R.id.delete_all).setOnClickListener(new DeleteAllListener(this, dialog));
            view.findViewById(R.id.delete_cancel).setOnClickListener(new DeleteCancelListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * The all flag is sent as "Y" or "N". The progress dialog opened here is closed in both
     * onError and onNext.
     */
    final void deleteSchedule_real(boolean all) {
        showProgressDialog("");
        ApiProxy.newProxyInstance(ScheduleApi.class)
                .deleteSchedule(Session.getOrgNo(), Session.getUserId(), addParamers.no, all ? "Y" : "N")
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        closeProgressDialog();
                        // Success is judged only by the reply string containing "success"; any
                        // other reply shows the failure toast and keeps the screen open.
                        if (s.contains("success")) {
                            // The change event carries beginDate, and the screen closes after the
                            // success toast.
                            EventBus.getDefault().post(new ScheduleChangeEvent(addParamers.beginDate));
                            toast(R.string.delete_schedule_success);
                            finish();
                        } else {
                            toast(R.string.delete_schedule_fail);
                        }
                    }
                });
    }


    /**
     * Called from CompleteClickListener; nothing is sent until the user confirms with OK.
     */
    final void completeSchedule() {
        new AlertDialog.Builder(activity).setMessage(R.string.sure_mark_over)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        completeSchedule_real();
                    }
                })
                .create().show();
    }

    /**
     * Marks the entry finished on the server. Like deleteSchedule_real, it closes the progress
     * dialog on both the reply and the error path.
     */
    private void completeSchedule_real() {
        showProgressDialog("");
        ApiProxy.newProxyInstance(ScheduleApi.class)
                .finishSchedule(Session.getOrgNo(), Session.getUserId(), addParamers.no)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        closeProgressDialog();
                        if (s.contains("success")) {
                            // This uses the two-argument event with true, unlike the delete path.
                            // onEvent finishes the screen only when isCompleteEvent is false.
                            EventBus.getDefault().post(new ScheduleChangeEvent(addParamers.beginDate, true));
                            toast(R.string.mark_over_success);
                            // Both flags are set before initView runs again, so the new pass
                            // disables the complete and delete buttons, clears the edit menu and
                            // hides the bottom area.
                            addParamers.canDelete = false;
                            addParamers.isComplte = true;
                            initView();
                        } else {
                            toast(R.string.mark_over_fail);
                        }
                    }
                });
    }


    /**
     * Closes the detail screen on any ScheduleChangeEvent whose isCompleteEvent is false, and
     * stays open for completion events.
     */
    public void onEvent(ScheduleChangeEvent event) {
        if (!event.isCompleteEvent) {
            finish();
        }
    }

    /**
     * 根据主键加载日程详情
     *
     * @param pkValue 日程主键
     */
    private void detail(String pkValue) {
        // On error only a toast is shown; initView is never called, so the screen stays unbound.
        showProgressDialog("");
        ApiProxy.newProxyInstance(ScheduleApi.class)
                .detailSchedule(Session.getOrgNo(), Session.getUserId(), pkValue)
                .convert(DayListResp.EventsBean.class)
                .subscribe(new SimpleSubscriber<DayListResp.EventsBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(DayListResp.EventsBean eventsBean) {
                        super.onNext(eventsBean);
                        closeProgressDialog();
                        // Replaces the default addParamers with the loaded bean; initView is
                        // called only after this assignment.
                        addParamers = AddParamers.cover(eventsBean, ScheduleDetailActivity.this);
                        initView();
                    }
                });
    }
}
