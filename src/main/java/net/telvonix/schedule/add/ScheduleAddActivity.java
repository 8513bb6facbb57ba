/*
 * Shows a form for creating a schedule entry, or editing one when the incoming parameters carry a
 * non-empty `no`, and submits it to the schedule API. All form state lives in one `AddParamers`
 * object: `initIntent` must run first because `initView` reads it to fill the widgets. After that,
 * each widget listener writes its change back into that object. `initData` and `getCycleTip` load
 * the type options and the repeat notice asynchronously. Saving runs `addSchedule`, which checks
 * the fields in a fixed order and stops at the first failure. It then calls `newSchedule`, whose
 * success response broadcasts a `ScheduleChangeEvent` and closes the screen.
 */
package net.telvonix.schedule.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.adapter.TypeAdapter;
import net.telvonix.platform.adapter.TypeItem;
import net.telvonix.platform.api.PlatformFetcher;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.schedule.R;
import net.telvonix.schedule.ScheduleApi;
import net.telvonix.schedule.bean.ScheduleChangeEvent;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ScheduleAddActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    /**
     * Single source of truth for the form, read by every render method and the submit call;
     * package-visible like the widgets below, so the listener objects built with `this` can reach
     * it.
     */
    AddParamers addParamers;
    private RecyclerView recyclerView;

    /**
     * Backing list for the type grid, filled once by `initData` and scanned again by `addSchedule`
     * to find the chosen type.
     */
    private List<TypeItem> typeItems = new ArrayList<>();
    private TypeAdapter adapter;

    private TextView text_name;
    private CheckBox check_allday;
    private TextView text_start_dtm;
    private TextView text_end_dtm;
    TextView text_cycle;
    LinearLayout ll_cycle_tip;
    private TextView cycle_tip;
    TextView text_cycle_end;
    private CheckBox check_remind;
    View ll_cycle_end;
    View div_line;

    /**
     * Launches with a prepared parameter set, which `initIntent` uses as is, so the form opens
     * prefilled.
     */
    public static void jumpScheduleAddActivity(Context context, AddParamers addParamers){
        Intent intent = new Intent(context, ScheduleAddActivity.class);
        intent.putExtra("addParamers", addParamers);
        context.startActivity(intent);
    }

    /**
     * Launches with only a day; `initIntent` then builds default parameters and takes `beginDate`
     * from this date.
     */
    public static void jumpScheduleAddActivity(Context context, Date date){
        Intent intent = new Intent(context, ScheduleAddActivity.class);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add);

        // Order matters: views need `addParamers`, and `initData` marks the preselected type from
        // it.
        initIntent();
        initView();
        initData();
        getCycleTip();
    }

    private void initIntent() {
        addParamers = (AddParamers) getIntent().getSerializableExtra("addParamers");
        if(null == addParamers){
            addParamers = new AddParamers(this);
            // `beginDate` must come out in yyyy-MM-dd form, because the all-day rendering parses
            // it with that pattern.
            addParamers.beginDate = DateUtil.getDate((Date) getIntent().getSerializableExtra("date"));
        }
    }

    private void initView(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        // An empty `no` means a new entry; a non-empty one switches the title to edit mode.
        headerLayout.setTitle(TextUtils.isEmpty(addParamers.no) ? R.string.add_schedule : R.string.edit_schedule);
        headerLayout.setMenuDesc(TextUtils.isEmpty(addParamers.no) ? R.string.save : R.string.save);
        headerLayout.setOnMenuClickListener(new SaveClickListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three type options per row; the adapter is set to single-choice, so `addSchedule` relies
        // on the `seleted` flag.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter = new TypeAdapter(activity));
        adapter.setMode(TypeAdapter.MODE_SINGLE_CHOICE);

        text_name = (TextView) findViewById(R.id.text_name);
        check_allday = (CheckBox) findViewById(R.id.check_allday);
        text_start_dtm = (TextView) findViewById(R.id.text_start_dtm);
        text_end_dtm = (TextView) findViewById(R.id.text_end_dtm);
        text_cycle = (TextView) findViewById(R.id.text_cycle);
        text_cycle_end = (TextView) findViewById(R.id.text_cycle_end);
        check_remind = (CheckBox) findViewById(R.id.check_remind);
        ll_cycle_end = findViewById(R.id.ll_cycle_end);
        div_line = findViewById(R.id.div_line);
        ll_cycle_tip = (LinearLayout) findViewById(R.id.ll_cycle_tip);
        cycle_tip = (TextView) findViewById(R.id.cycle_tip);

        //初始化数据
        text_name.setText(addParamers.name);
        // Copies every edit of the name into `addParamers.name`, which `addSchedule` later
        // requires to be non-empty.
        text_name.addTextChangedListener(new SimpleTextWatcher(){
            private static JoinPoint.StaticPart textChangedJoinPoint = null;

            static {
                preClinit();
            }

            private static void preClinit() {
                // Builds the static join point descriptor once per class load, so each text change
                // only has to create the per-call join point.
                Factory factory = new Factory("ScheduleAddActivity.java", java.lang.invoke.MethodHandles.lookup().lookupClass());
                textChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTextChanged", "net.telvonix.schedule.add.ScheduleAddActivity$2", "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 178);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Boxes the four callback arguments into a join point and runs the `InputAspect`
                // before-advice ahead of storing the name.
                JoinPoint point = Factory.makeJP(textChangedJoinPoint, this, this, new Object[]{s, Conversions.intObject(start), Conversions.intObject(before), Conversions.intObject(count)});
                InputAspect.aspectOf().before(point);
                addParamers.name = s.toString();
            }
        });
        // Sets the initial state before the listener is attached, so loading the value does not
        // fire the write-back and re-render.
        check_allday.setChecked(addParamers.allDay);
        check_allday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling all-day re-renders both time views, switching their second line between
                // a clock time and the weekday.
                addParamers.allDay = isChecked;
                fixTimeView(text_start_dtm);
                fixTimeView(text_end_dtm);
            }
        });
        // Initial render of both time views from `addParamers`; later changes come through
        // `parseTimeView` or the all-day toggle.
        fixTimeView(text_start_dtm);
        fixTimeView(text_end_dtm);
        setTimeViewClick(text_start_dtm);
        setTimeViewClick(text_end_dtm);
        text_cycle.setText(addParamers.cycleName);
        // The cycle-end row, its divider and the tip row are hidden only when the cycle equals the
        // first entry of `AddParamers.cycleNos`.
        ll_cycle_end.setVisibility(AddParamers.cycleNos[0].equals(addParamers.cycle) ? View.GONE : View.VISIBLE);
        div_line.setVisibility(AddParamers.cycleNos[0].equals(addParamers.cycle) ? View.GONE : View.VISIBLE);
        ll_cycle_tip.setVisibility(AddParamers.cycleNos[0].equals(addParamers.cycle) ? View.GONE : View.VISIBLE);
        text_cycle.setOnClickListener(new CycleClickListener(this));
        text_cycle_end.setText(addParamers.cycleEnd);
        text_cycle_end.setOnClickListener(new CycleEndClickListener(this));
        check_remind.setChecked(addParamers.remind);
        check_remind.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addParamers.remind = isChecked;
            }
        });

        // Appends the red required marker to the five labels listed here.
        addMustInputDot(R.id.text_dot0, R.id.text_dot1, R.id.text_dot2, R.id.text_dot3, R.id.text_dot4);
    }

    private void setTimeViewClick(final TextView textView){
        textView.setOnClickListener(new DateClickListener(this, textView));
    }

    /**
     * Compares the two views' texts as strings, so it works because both start with a zero-padded
     * date. For example, a start of the same date with 10:00 and an end with 09:00 sorts the end
     * first and is rejected.
     */
    final boolean checkDateValid(String toastText, String beforeDate, TextView textView){
        String from = text_end_dtm.getText().toString();
        String to = text_start_dtm.getText().toString();
        //结束时间早于开始时间时提示并恢复原值
        if(from.compareTo(to) < 0){
            ToastUtil.toast(toastText);
            textView.setText(beforeDate);
            return false;
        }
        return true;
    }

    /**
     * Reads a picker result back from a view into `addParamers`, then redraws both views. The date
     * is shared, so changing either view moves both to the same day.
     */
    final void parseTimeView(TextView textView){
        if(addParamers.allDay){
            // In all-day mode the whole text is taken as the date, and the event times are reset
            // through `initEventTime`.
            addParamers.initEventTime();
            String date = textView.getText().toString();
            addParamers.beginDate = date;
        } else {
            String text = textView.getText().toString();

            String parts[] = null;
            // Accepts either a space or a newline as the separator; text with neither leaves the
            // state untouched.
            if(text != null && text.contains(" ")){
                parts = text.split(" ");
            } else if(text != null && text.contains("\n")){
                parts = text.split("\n");
            } else {
                return;
            }

            // For input such as a date, a space and 09:30, parts[0] becomes the shared date and
            // parts[1] becomes "09:30". It goes to slot 0 for the start view and slot 1 for the
            // end view.
            addParamers.beginDate = parts[0];
            if(textView == text_start_dtm){
                addParamers.eventTime.set(0, parts[1]);
            } else {
                addParamers.eventTime.set(1, parts[1]);
            }
        }
        fixTimeView(text_start_dtm);
        fixTimeView(text_end_dtm);
    }

    /**
     * Renders a view as the date plus a newline plus either the weekday (all-day) or the start or
     * end time. If the all-day date fails to parse, the error is printed and the view text stays
     * unchanged.
     */
    private void fixTimeView(TextView textView){
        if(addParamers.allDay){
            String beginDate = addParamers.beginDate;
            try {
                textView.setText(beginDate + "\n" + DateUtil.getWeekStr(DateFormatUtil.format_yyyy_MM_dd.parse(beginDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            textView.setText(addParamers.beginDate + "\n" + (textView == text_start_dtm ? addParamers.eventTime.get(0) : addParamers.eventTime.get(1)));
        }
    }

    /**
     * Fetches the custom type options and turns each one into a `TypeItem` of id and title. If the
     * map has no list under the key, the grid stays empty and saving later fails the type check.
     */
    private void initData(){
        PlatformFetcher.getFieldOptionNew("B7CMG00043", new String[]{"CMSCHEDULEMST@CUSTOM_TYP"})
                .subscribe(new SimpleSubscriber<Map<String, List<? extends AbsWrapper.AbsData>>>() {
                    @Override
                    public void onNext(Map<String, List<? extends AbsWrapper.AbsData>> stringListMap) {
                        List<? extends AbsWrapper.AbsData> typeList = stringListMap.get("CMSCHEDULEMST@CUSTOM_TYP");
                        if(null != typeList){
                            for(int i=0; i<typeList.size(); i++){
                                AbsWrapper.AbsData data = typeList.get(i);
                                typeItems.add(new TypeItem(data.getId(), data.getTitle()));
                            }
                            for (TypeItem typeItem : typeItems){
                                // An item is preselected when either its id or its title matches
                                // the stored type, so a title match alone is enough.
                                if(typeItem.pgmId.equals(addParamers.customEventType) || typeItem.progNam.equals(addParamers.customEventTypeName)){
                                    typeItem.seleted = true;
                                }
                            }
                            adapter.setData(typeItems);
                        }
                    }
                });
    }

    /**
     * 添加日程
     */
    final void addSchedule(){
        // Clearing first means a type carried in from editing only counts if an item is still
        // selected; with several flagged, the last one in list order wins.
        addParamers.customEventType = "";
        for (TypeItem typeItem : typeItems){
            if(typeItem.seleted){
                addParamers.customEventType = typeItem.pgmId;
            }
        }
        if (TextUtils.isEmpty(addParamers.customEventType)) {
            toast(R.string.please_choose_schedule_type);
            return;
        }

        if (TextUtils.isEmpty(addParamers.name)) {
            toast(R.string.please_choose_schedule_content);
            return;
        }

        if (TextUtils.isEmpty(addParamers.beginDate) || TextUtils.isEmpty(addParamers.beginDate)) {
            toast(R.string.please_choose_schedule_date);
            return;
        }

        // Times are compared as strings, so "09:00" against "10:30" passes, while a start of
        // "11:00" with an end of "10:30" is rejected.
        if(!addParamers.allDay && addParamers.eventTime.get(0).compareTo(addParamers.eventTime.get(1)) > 0){
            toast(R.string.start_time_must_great_end_time);
            return;
        }

        if (TextUtils.isEmpty(addParamers.cycle)){
            toast(R.string.please_choose_schedule_repeat);
            return;
        }

        // Any cycle other than "10" needs a cycle end date, and that date must sort strictly after
        // `beginDate`. An end equal to the start date is refused by the next check.
        if(!"10".equals(addParamers.cycle) && TextUtils.isEmpty(addParamers.cycleEnd)){
            toast(R.string.please_choose_schedule_end_date);
            return;
        }
        if(!"10".equals(addParamers.cycle) && !TextUtils.isEmpty(addParamers.cycleEnd) && addParamers.beginDate.compareTo(addParamers.cycleEnd) >= 0){
            toast(R.string.repeat_date_must_great_allday_date);
            return;
        }

        newSchedule();
    }

    /**
     * Loads the repeat notice text for the current org and user into the tip row; failures only
     * show an I/O error toast.
     */
    private void getCycleTip(){
        ApiProxy.newProxyInstance(ScheduleApi.class)
                .getCycleTip(Session.getOrgNo(), Session.getUserId())
                .convert(CycleTipResp.class)
                .subscribe(new SimpleSubscriber<CycleTipResp>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(CycleTipResp cycleTipResp) {
                        super.onNext(cycleTipResp);
                        cycle_tip.setText(cycleTipResp.getCycleNotice());
                    }
                });
    }

    /**
     * Sends every field as strings: all-day and remind go as "Y" or "N", and eventTime as a JSON
     * array such as ["09:00","10:30"]. The `no` field is passed through and is empty for a new
     * entry.
     */
    private void newSchedule(){
        showProgressDialog("");
        ApiProxy.newProxyInstance(ScheduleApi.class)
                .newSchedule(Session.getOrgNo(), Session.getUserId(), addParamers.customEventType, addParamers.name,
                        addParamers.allDay ? "Y" : "N", addParamers.beginDate, JSON.toJSONString(addParamers.eventTime),
                        addParamers.cycle, addParamers.cycleEnd, addParamers.remind ? "Y" : "N", addParamers.no)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The progress dialog is closed on both the error and the success path, so
                        // neither outcome leaves it showing.
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        closeProgressDialog();
                        // Success is judged only by the response containing the text "success".
                        // Anything else keeps the screen open with a failure toast.
                        if(s.contains("success")){
                            // Listeners get the affected date so they can refresh that day before
                            // this screen finishes.
                            EventBus.getDefault().post(new ScheduleChangeEvent(addParamers.beginDate));
                            toast(TextUtils.isEmpty(addParamers.no) ? getString(R.string.add_schedule_success) : getString(R.string.edit_schedule_success));
                            finish();
                        } else {
                            toast(TextUtils.isEmpty(addParamers.no) ? getString(R.string.add_schedule_fail) : getString(R.string.edit_schedule_fail));
                        }
                    }
                });
    }

    /**
     * 添加必填标识
     */
    private void addMustInputDot(int...textIds){
        // One red " *" span is built once and appended to each listed label, after whatever text
        // the label already has.
        SpannableString ss = new SpannableString(" *");
        ss.setSpan(new ForegroundColorSpan(Color.RED){
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        },0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for(int textId : textIds){
            TextView textView = (TextView)findViewById(textId);
            textView.append(ss);
        }
    }

}
