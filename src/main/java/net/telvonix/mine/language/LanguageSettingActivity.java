/*
 * Screen for choosing the app language from the types supplied by LKI18NStringCaChe, plus a
 * leading follow-system entry. initView sets up the header save menu, which goes through
 * ClickFilterHook and LanguageSettingSaveClosure to onSaveClick, and a LanguageListAdapter whose
 * row clicks update selectLangType and the highlighted row. initData then fills the list and marks
 * the current type; it needs the adapter, so onCreate must run initView first. On save, a changed
 * type is stored. If it maps to a different language id, the contact sync time is cleared and the
 * string cache switches language; its callback then posts a recreate event and closes the screen.
 */
package net.telvonix.mine.language;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mine.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.platform.entity.language.LanguageType;
import net.telvonix.platform.i18n.LKI18NStringCaChe;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.event.GlobalEvent;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;
import rx.functions.Action2;

public class LanguageSettingActivity extends BaseActivity {
    /**
     * Built once in the static block and reused for the join point of every save click.
     */
    private static JoinPoint.StaticPart saveClickStaticPart = null;
    private RecyclerView recyclerView;
    private LanguageListAdapter adapter;
    private String defaultLangType;
    private String selectLangType;
    private HeaderLayout headerLayout;
    /**
     * Handed to the adapter in initView and filled in place later by initData.
     */
    private List<LanguageType> list = new ArrayList<>();

    // Join point describing the save click handled through the click filter aspect
    static {
        Factory factory = new Factory("LanguageSettingActivity.java", LanguageSettingActivity.class);
        saveClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$4", "net.telvonix.mine.language.LanguageSettingActivity",
                        "android.view.View", "v", "", "void"), 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.language_setting);
        headerLayout.setMenuDesc(R.string.save);
        headerLayout.setOnMenuClickListener(v -> {
            JoinPoint point = Factory.makeJP(saveClickStaticPart, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The order activity, view, join point must match the casts in
            // LanguageSettingSaveClosure.run.
            Object[] state = {this, v, point};
            hook.clickFilterHook(new LanguageSettingSaveClosure(state).linkClosureAndJoinPoint(69648));
        });
        recyclerView = findViewById(R.id.activity_language_setting_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LanguageListAdapter(activity) {
            @Override
            public void onImageClick(int position) {
                // The position indexes this list, whose order is the order given to the adapter.
                selectLangType = list.get(position).getLanId();
                adapter.setLandId(selectLangType);
                adapter.notifyDataSetChanged();
            }
        };
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }

    static final void onSaveClick(LanguageSettingActivity activity, View v, JoinPoint point) {
        // When the selection still equals the type loaded at start, nothing happens and the screen
        // stays open; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(activity.selectLangType, activity.defaultLangType)) {
            String oldLan = LocaleUtils.getCurrLangId(activity.activity);
            String newLan = LocaleUtils.getLangIdByType(activity.activity, activity.selectLangType);
            // The type is stored before the ids are compared. So switching between two types that
            // resolve to the same language id still saves the type, then just finishes.
            LocaleUtils.setLangType(activity.selectLangType);
            if (!TextUtils.equals(oldLan, newLan)) {
                Action1<String> successAction1 = activity::onLanguageSwitched;
                Action2<String, String> errorAction1 = activity::onLanguageSwitchedWithIds;
                // 清空联系人时间戳
                CacheContactDao.getInstance().updateSyncTime("");
                // The callback posts the recreate event and finishes whether or not e is set, so a
                // failed switch still closes the screen.
                LKI18NStringCaChe.instance().switchLanguage(newLan, new SimpleListener() {
                    @Override
                    public void done(Object o, Exception e) {
                        super.done(o, e);
                        EventBus.getDefault().post(new GlobalEvent(page -> page.recreate()));
                        activity.finish();
                    }
                });
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Posts a recreate event and closes the screen; userId is not used.
     */
    private void onLanguageSwitched(String userId) {
        EventBus.getDefault().post(new GlobalEvent(page -> page.recreate()));
        finish();
    }

    /**
     * Same steps as onLanguageSwitched; both arguments are ignored.
     */
    private void onLanguageSwitchedWithIds(String message, String errorId) {
        EventBus.getDefault().post(new GlobalEvent(page -> page.recreate()));
        finish();
    }

    private void initData() {
        // Both start equal, so saving is a no-op until a row is picked.
        defaultLangType = selectLangType = LocaleUtils.getLangType();
        List<LanguageType> languageTypes = LKI18NStringCaChe.instance().getLanguageTypes();
        // 增加跟随系统
        languageTypes.add(0, new LanguageType(0L, getString(R.string.follow_system), "system"));
        list.clear();
        list.addAll(languageTypes);

        // Highlights the row whose id equals the current type.
        adapter.setLandId(selectLangType);
        adapter.notifyDataSetChanged();
    }
}
