/*
 * Drives a filter side panel that is already inflated inside an Activity, collecting file type,
 * uploader and a start/end date range from the user. onCreate must be called first: it binds the
 * views, wires the header and button listeners, and loads the type options into a three-column
 * grid. On confirm, doFilter turns the panel state into a fresh FilterParams and hands it to the
 * close callback. FilterParams also holds sort field and direction, tab and paging defaults, and
 * builds the sort popup menu labels.
 */
package net.telvonix.document.list;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.document.R;
import net.telvonix.platform.adapter.TypeAdapter;
import net.telvonix.platform.adapter.TypeItem;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

import org.json.JSONArray;

/**
 * Plain helper, not an Activity subclass, so it relies on the host calling onCreate before any
 * other method.
 */
public class DocumentFilterActivity {
    private HeaderLayout slideHeaderLayout;
    private RecyclerView recyclerView;
    /**
     * Same item instances the adapter shows, so toggling their seleted flags here changes what the
     * grid displays after a notify.
     */
    private List<TypeItem> list = new ArrayList<>();
    private TypeAdapter adapter;

    private TextView upload_user;
    TextView date_start;
    TextView date_end;
    private TextView reset_button;
    private TextView sure_button;

    private View rootView;
    Activity activity;
    private SimpleListener listener;

    /**
     * Order matters: rootView and activity must be set before initSlideView looks up children, and
     * the adapter must exist before initSlideData fills it.
     */
    protected void onCreate(Activity activity, SimpleListener closeCallBack) {
        this.activity = activity;
        rootView = activity.findViewById(R.id.layout_document_list_slide);
        this.listener = closeCallBack;
        // Setting any click listener, even null, makes the view clickable, so taps on empty parts
        // of the panel are consumed instead of reaching views beneath it.
        rootView.setOnClickListener(null);
        initSlideView();
        initSlideData();
    }

    private View findViewById(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    private void initSlideView() {
        slideHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        slideHeaderLayout.setTargetElevation(0);
        // 返回时同样提交筛选条件
        slideHeaderLayout.setOnBackClickListener(new BackClickListener(this));
        slideHeaderLayout.setTitle(R.string.filter);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new TypeAdapter(activity);
        recyclerView.setAdapter(adapter);
        upload_user = (TextView) findViewById(R.id.upload_user);
        date_start = (TextView) findViewById(R.id.date_start);
        date_end = (TextView) findViewById(R.id.date_end);
        reset_button = (TextView) findViewById(R.id.layout_document_list_slide_reset);
        sure_button = (TextView) findViewById(R.id.layout_document_list_slide_sure);
        date_start.setOnClickListener(new StartDateClickListener(this));
        date_end.setOnClickListener(new EndDateClickListener(this));
        reset_button.setOnClickListener(new ResetClickListener(this));
        sure_button.setOnClickListener(new ConfirmClickListener(this));
    }

    private void initSlideData() {
        list.addAll(FilterParams.typeList());
        adapter.setData(list);
    }

    /**
     * Compares the texts as plain strings, so the check matches date order only when both use the
     * same fixed-width format; the view passed in, the one just edited, is the one cleared when
     * start is later than end.
     */
    final void checkDataValid(TextView date) {
        if (!TextUtils.isEmpty(date_start.getText()) && !TextUtils.isEmpty(date_end.getText())) {
            if (date_start.getText().toString().compareTo(date_end.getText().toString()) > 0) {
                ToastUtil.toast(Utils.getString(R.string.start_dtm_must_min_end_dtm));
                date.setText(null);
            }
        }
    }

    /**
     * Resets every input to its unselected or empty state; the notify is needed because item flags
     * change without the adapter being told otherwise.
     */
    final void clear() {
        for (TypeItem item : list)
            item.seleted = false;
        upload_user.setText(null);
        date_start.setText(null);
        date_end.setText(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * No selection yields the literal "all", otherwise a JSON array such as ["image","video"] in
     * list order.
     */
    private String getType() {
        JSONArray type = new JSONArray();
        for (TypeItem item : list)
            if (item.seleted)
                type.put(item.pgmId);
        if (type.length() == 0)
            return "all";
        return type.toString();
    }

    /**
     * Always two entries, so with both dates unset this returns [“”,“”], matching FilterParams'
     * default update_date.
     */
    private String getStartEndDate() {
        JSONArray array = new JSONArray();
        array.put(date_start.getText().toString());
        array.put(date_end.getText().toString());
        return array.toString();
    }

    /**
     * Fields not set here, such as sort order, file name, tab and parent directory, keep the
     * defaults of a new FilterParams.
     */
    public void doFilter() {
        FilterParams params = new FilterParams();
        params.type = getType();
        params.upload_user = upload_user.getText().toString();
        params.update_date = getStartEndDate();
        listener.done(params, null);
    }

    /**
     * Sort-field and tab defaults take element 0 of their option lists, so by default order_fileld
     * is FILE_DTM and tab_typ is recent.
     */
    public static class FilterParams {
        public String type = "all"; //文件类型 document(文档)、image(图片)、video(视频)、audio(音频)、other(其它)，all(全部)，可以是单个类型，也可以是多个类型（类型存储在json数组中）
        public String update_date = "[\"\",\"\"]";//开始时间|结束时间 查询时间范围，存储在json数组中
        public String upload_user = "";//上传人
        public String file_nam = "";//文件名称
        public String order_fileld = orderList().get(0).pgmId;//排序字段名 目前支持包含：FILE_DTM(跟新时间)、FILE_NAM(文件名称)、SIZE_CNT(文件大小)
        public String order_typ = "desc";//排序方式 asc(升序)、desc(降序)
        public String file_no = "";//父目录
        public String tab_typ = tabList().get(0).pgmId; //recent/allupload/share
        public String pgm_id = "B7CMS00302"; //请求编号B7CMS00302

        /**
         * Flips between desc and asc; any value other than "desc" counts as ascending and becomes
         * "desc".
         */
        public void triggerOrderType() {
            order_typ = isDesc() ? "asc" : "desc";
        }

        public boolean isDesc() {
            return TextUtils.equals(order_typ, "desc");
        }

        public static List<TypeItem> typeList() {
            List<TypeItem> list = new ArrayList<>();
            list.add(new TypeItem("document", Utils.getString(R.string.document)));
            list.add(new TypeItem("image", Utils.getString(R.string.image)));
            list.add(new TypeItem("video", Utils.getString(R.string.video)));
            list.add(new TypeItem("audio", Utils.getString(R.string.audio)));
            list.add(new TypeItem("other", Utils.getString(R.string.other)));
            return list;
        }

        public static List<TypeItem> orderList() {
            List<TypeItem> list = new ArrayList<>();
            list.add(new TypeItem("FILE_DTM", Utils.getString(R.string.order_by_time)));
            list.add(new TypeItem("SIZE_CNT", Utils.getString(R.string.order_by_file_size)));
            list.add(new TypeItem("FILE_NAM", Utils.getString(R.string.order_by_file_name)));
            return list;
        }

        public static List<TypeItem> tabList() {
            List<TypeItem> list = new ArrayList<>();
            list.add(new TypeItem("recent", Utils.getString(R.string.recent_visit)));
            list.add(new TypeItem("allupload", Utils.getString(R.string.all_document)));
            list.add(new TypeItem("share", Utils.getString(R.string.shared_document)));
            return list;
        }

        /**
         * One entry per sort option in orderList order, so a menu index maps directly back through
         * menuClick.
         */
        public List<CharSequence> popMenu(Context context) {
            List<TypeItem> orderList = orderList();
            List<CharSequence> menus = new ArrayList<>();
            int themeColor = ThemeUtil.getCheckTheme().getColorRes();
            int grayColor = R.color.black_28;
            // A single arrow for the current direction is shown on every row, but only the
            // selected row gets the theme color; the others use white.
            String index = isDesc() ? "↓" : "↑";
            for (TypeItem item : orderList) {
                boolean checked = order_fileld.equals(item.pgmId);
                SpannableStringBuilder span = new SpannableStringBuilder();
                span.append(Utils.createSpan(context, index, checked ? themeColor : R.color.white, null))
                        .append(Utils.createSpan(context, "  " + item.progNam, checked ? themeColor : grayColor, null));
                menus.add(span);
            }
            return menus;
        }

        /**
         * Clicking the active field flips direction; clicking another field switches to it and
         * keeps the direction. Example: FILE_DTM desc with which 0 gives FILE_DTM asc, while which
         * 1 gives SIZE_CNT desc.
         */
        public void menuClick(int which) {
            // which must lie within 0 to 2, or get throws IndexOutOfBoundsException.
            String fileld = orderList().get(which).pgmId;
            if (TextUtils.equals(order_fileld, fileld))
                triggerOrderType();
            else
                order_fileld = fileld;
        }
    }
}
