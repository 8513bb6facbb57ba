/*
 * Shows a second-level menu. The title and the WebModel list arrive through the intent built by
 * jumpToSecondaryMenuActivity. initData turns the list into a key-to-ItemModel map with MenuUtil,
 * sends the keys to MenuRemoteDataSource.marks, and fills the RecyclerView with badge counts from
 * the reply on the main thread. onCreate must run getIntentData before initData, because initData
 * reads name and webModels. Tapping an item records a click for the module id and opens it, while
 * the back button passes through ClickFilterHook before backClickBody finishes the activity.
 */
package net.telvonix.work.anchors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.bean.IModel;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.repo.RxData;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.work.R;
import net.telvonix.work.anchors.adapter.SecondaryMenuRecycleAdapter;
import net.telvonix.work.anchors.model.ItemModel;
import net.telvonix.work.anchors.viewmodel.SecondaryMenuViewModel;
import net.telvonix.work.repo.MenuRemoteDataSource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 二级菜单的 activity
 */
public class SecondaryMenuActivity extends BaseActivity {

    // 返回按钮点击的切入点，须在静态块之前声明
    private static JoinPoint.StaticPart backClickJoinPoint = null;

    static {
        // Runs once when the class is loaded, so backClickJoinPoint is set before any back click
        // reads it.
        preClinit();
    }

    /**
     * Builds the static join-point description for execution of the method named
     * lambda$initView$0, taking View v and returning void; each back click builds its JoinPoint
     * from it.
     */
    private static void preClinit() {
        Factory factory = new Factory("SecondaryMenuActivity.java", SecondaryMenuActivity.class);
        backClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.work.anchors.SecondaryMenuActivity",
                        "android.view.View", "v", "", "void"), 89);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.page_secondary_menu);

        secondaryMenuViewModel = BaseApplication.getRepoViewModel(this, SecondaryMenuViewModel.class);

        // getIntentData must come before initData, which reads name and webModels.
        getIntentData();
        initView();
        initData();
    }

    /**
     * The cast throws ClassCastException if the given list type is not Serializable (ArrayList
     * is), and the WebModel elements must be serializable for the extra to be written. The keys
     * "name" and "webModels" must match those read in getIntentData.
     */
    public static void jumpToSecondaryMenuActivity(Context context, String name, List<WebModel> webModels) {
        Intent intent = new Intent(context, SecondaryMenuActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("webModels", (Serializable) webModels);
        context.startActivity(intent);
    }

    /**
     * Replaces the field defaults with the extras; an intent without one of these extras leaves
     * that field null.
     */
    private void getIntentData() {
        name = getIntent().getStringExtra("name");
        webModels = (List<WebModel>) getIntent().getSerializableExtra("webModels");
    }

    private RecyclerView mRecycleView;
    private IconTextView ic_back;
    private LinearLayout ll_menu;

    private SecondaryMenuRecycleAdapter mRecycleApapter;
    /**
     * Same list object the adapter draws from; initData's subscriber clears and refills it in
     * place.
     */
    private List<ItemModel> mDatas = new ArrayList<>();
    private List<WebModel> webModels = new ArrayList<>();
    /**
     * Holds the map built in initData's pipeline so the subscriber can pair each reply key with
     * its ItemModel.
     */
    private RxData<Map<String, ItemModel>> itemModelMapLiveData = new RxData<>();
    private String name = "";

    private TextView tv_menu_name;

    private SecondaryMenuViewModel secondaryMenuViewModel;

    private void initView() {
        tv_menu_name = findViewById(R.id.tv_menu_name);

        ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(view -> {
            // 点击先经 ClickFilterHook 过滤，再执行返回
            JoinPoint point = Factory.makeJP(backClickJoinPoint, this, this, view);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // Element order (activity, view, point) must match the indices that
            // BackClickClosure.run reads.
            Object[] args = {this, view, point};
            // The back action is not run directly; the closure carrying args is handed to
            // ClickFilterHook.clickFilterHook.
            hook.clickFilterHook(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        });

        mRecycleView = findViewById(R.id.recy_recyclerView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycleApapter = new SecondaryMenuRecycleAdapter(this, mDatas);
        mRecycleView.setAdapter(mRecycleApapter);
        mRecycleApapter.setOnItemClickListener(position -> {
            // position indexes mDatas, the list the adapter shows, so it matches the tapped row.
            IModel moduleItem = mDatas.get(position).moduleItem;

            // The click is recorded by module id before the module is opened.
            secondaryMenuViewModel.updateModuleClickCount(moduleItem.getId());
            moduleItem.startActivityWithUrl(this);
        });

        ll_menu = findViewById(R.id.ll_menu);

        // Compares the current theme color with four theme color resources in turn; if none
        // matches, ll_menu keeps the background from the layout.
        if (ThemeUtil.getThemeColor(activity) == getResources().getColor(net.telvonix.provider.R.color.theme)) {
            ll_menu.setBackground(getResources().getDrawable(R.drawable.page_secondary_menu_blue_bg));
        } else if (ThemeUtil.getThemeColor(activity) == getResources().getColor(net.telvonix.provider.R.color.themeGreen)) {
            ll_menu.setBackground(getResources().getDrawable(R.drawable.page_secondary_menu_green_bg));
        } else if (ThemeUtil.getThemeColor(activity) == getResources().getColor(net.telvonix.provider.R.color.themeRed)) {
            ll_menu.setBackground(getResources().getDrawable(R.drawable.page_secondary_menu_red_bg));
        } else if (ThemeUtil.getThemeColor(activity) == getResources().getColor(net.telvonix.provider.R.color.themeOranger)) {
            ll_menu.setBackground(getResources().getDrawable(R.drawable.page_secondary_menu_orange_bg));
        }
    }

    /**
     * The back action itself: finishes the given activity. Only target is read; view and point are
     * not used.
     */
    static final void backClickBody(SecondaryMenuActivity target, View view, JoinPoint point) {
        target.finish();
    }

    @SuppressLint("CheckResult")
    private void initData() {
        tv_menu_name.setText(name);

        // On the io scheduler the pipeline copies webModels into a new ArrayList, builds and
        // stores the key map, and sends its keys to the marks request as a JSON array string (keys
        // a and b give ["a","b"]). The reply is handled on the main thread.
        Observable.just(webModels)
                .map(ArrayList::new)
                .map(list -> {
                    // The map keys are both the request payload and the lookup keys in the reply.
                    Map<String, ItemModel> secondaryMenuMap = MenuUtil.getSecondaryMenuMap(list);

                    // Stored before the request is made, because the subscriber reads this map to
                    // build the rows.
                    itemModelMapLiveData.setValue(secondaryMenuMap);

                    String jsonString = JSON.toJSONString(new ArrayList<>(secondaryMenuMap.keySet()));

                    return jsonString;
                }).flatMap(s -> new MenuRemoteDataSource().marks(s))
                // A failed badge request sends nothing; the modules are still shown, without badges.
                .defaultIfEmpty("{}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((jsonString) -> {
                    try {
                        // Rebuilt from scratch on every response. A response that is not a JSON
                        // object shows the modules without badges.
                        mDatas.clear();

                        // This constructor is the only call in the block that throws
                        // JSONException; the opt* and has lookups return null or empty values
                        // instead.
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // Rows follow the map's iteration order. A module missing from the reply
                        // gets badge 0.
                        for (Map.Entry<String, ItemModel> entry : itemModelMapLiveData.getValue().entrySet()) {
                            JSONObject eachModuleJsonObject = jsonObject.optJSONObject(entry.getKey());

                            boolean showFlag = false;
                            // showFlag is true only for the exact string "true"; "TRUE", "1" or a
                            // missing key leave it false.
                            if (eachModuleJsonObject != null && eachModuleJsonObject.has("showFlag")) {
                                String showFlagString = eachModuleJsonObject.optString("showFlag");
                                showFlag = "true".equals(showFlagString);
                            }
                            int marks = 0;
                            try {
                                // Example: {"showFlag":"true","marks":"3"} gives a badge of 3.
                                // "marks":"x" throws NumberFormatException and leaves 0. With
                                // showFlag false the badge set below is 0 whatever marks holds.
                                marks = eachModuleJsonObject != null && eachModuleJsonObject.has("marks") ? Integer.valueOf(eachModuleJsonObject.optString("marks")) : 0;
                            } catch (Exception e) {
                                // 角标数无法解析时按 0 处理
                            }
                            entry.getValue().moduleItem.setBadgeCount(showFlag ? marks : 0);
                            mDatas.add(entry.getValue());
                        }
                        // One redraw after every row has been added.
                        mRecycleApapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // mDatas was cleared before the parse, so this refill starts from empty.
                        // setBadgeCount is not called here, so each item keeps the badge value it
                        // already had.
                        mDatas.addAll(itemModelMapLiveData.getValue().values());
                        mRecycleApapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }
}
