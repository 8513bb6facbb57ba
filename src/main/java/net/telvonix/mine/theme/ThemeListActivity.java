/*
 * Lets the user pick a theme from the list ThemeUtil provides and apply it. Tapping a row only
 * previews it: the adapter's highlight moves and the header is recolored. The header's save menu,
 * routed through ClickFilterHook, stores the choice when it differs from the one saved at start.
 * It then posts a GlobalEvent whose callback recreates its target, shows a progress dialog, and
 * finishes the screen two seconds later.
 */
package net.telvonix.mine.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mine.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.event.GlobalEvent;
import net.telvonix.provider.theme.ThemeItem;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 主题列表
 */
public class ThemeListActivity extends BaseActivity {

    private static JoinPoint.StaticPart themeSaveClickJoinPoint = null;

    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;
    private ThemeListAdapter adapter;
    private List<ThemeItem> list = new ArrayList<>();
    /**
     * defaultPos keeps the position saved when the screen opened; currPos follows taps, and save
     * compares the two.
     */
    private int defaultPos;// 默认主题
    private int currPos;// 所选主题

    static {
        preClinit();
    }

    // join point description for the woven save click handler
    private static void preClinit() {
        Factory factory = new Factory("ThemeListActivity.java", ThemeListActivity.class);
        themeSaveClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$2", "net.telvonix.mine.theme.ThemeListActivity",
                "android.view.View", "v", "", "void"), 53);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.theme_setting);
        headerLayout.setMenuDesc(R.string.save);
        // The save click goes through ClickFilterHook, which decides whether
        // onSaveClickBody runs.
        headerLayout.setOnMenuClickListener(v -> {
            // routed through the click filter aspect
            JoinPoint point = Factory.makeJP(themeSaveClickJoinPoint, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The argument order matches the parameters of onSaveClickBody.
            Object[] args = {this, v, point};
            hook.clickFilterHook(new ThemeSaveClickClosure(args).linkClosureAndJoinPoint(69648));
        });
        recyclerView = (RecyclerView) findViewById(R.id.activity_theme_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ThemeListAdapter(activity) {
            @Override
            public void onImageClick(int position) {
                // Preview only: the highlight and header color change, but nothing is stored until
                // save.
                currPos = position;
                adapter.setCurrThemePos(currPos);
                adapter.notifyDataSetChanged();
                Utils.setHeadLayoutToolbarColor(headerLayout, list.get(currPos).getColorRes());
            }
        };
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Saving the already-saved position does nothing, with no event and no dialog; opened at 1,
     * tapped 3 and then 1 again, save leaves the screen open.
     */
    static final void onSaveClickBody(ThemeListActivity activity, View view, JoinPoint point) {
        int currPos = activity.currPos;
        if (currPos != activity.defaultPos) {
            ThemeUtil.setCheckThemePos(currPos);
            // The callback calls recreate on whatever object the event hands it.
            EventBus.getDefault().post(new GlobalEvent((a) -> {
                a.recreate();
            }));
            activity.showProgressDialog(R.string.resetting_theme);
            // A new Handler posts to this thread's looper; after 2000 ms the dialog closes and the
            // screen finishes.
            new Handler().postDelayed(activity::finishAfterThemeChange, 2000);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onEvent(GlobalEvent event) {
    }

    private void finishAfterThemeChange(){
        closeProgressDialog();
        finish();
    }

    private void initData() {
        // Both positions start from the saved one, which must be a valid index into the theme list
        // or the get call below fails.
        defaultPos = currPos = ThemeUtil.getCheckThemePos();
        ThemeItem.reInit();
        list.addAll(ThemeUtil.getThemes());
        adapter.setCurrThemePos(currPos);
        adapter.notifyDataSetChanged();
        Utils.setHeadLayoutToolbarColor(headerLayout, list.get(currPos).getColorRes());
        Utils.setHeadLayoutTextColor(headerLayout, Color.WHITE);
        setStatuBarTextColor(false);// 均设置为白色
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
