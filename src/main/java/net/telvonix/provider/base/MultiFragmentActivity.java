/*
 * Activity with a header bar above a tab view of fragments. onCreate sets the layout, then calls
 * initIntent, then initView, so intent data read in initIntent is ready before the views are
 * built. A click on the header menu goes to onAddClick, which does nothing unless overridden.
 */
package net.telvonix.provider.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.viewpager.CommonPagerStateAdapter;
import net.telvonix.widget.viewpager.tab.CustomTabView;

public class MultiFragmentActivity extends BaseActivity {
    protected CustomTabView tabView;
    protected HeaderLayout headerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initIntent();
        initView();
    }

    /**
     * An overriding layout must still contain the headerLayout and multi_fragment_tabview ids that
     * initView looks up.
     */
    protected int getLayoutId() {
        return R.layout.activity_multi_fragment;
    }

    protected void initView() {
        initHeadView();
        tabView = findViewById(R.id.multi_fragment_tabview);
    }

    protected void initHeadView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(getTitleStr());
        headerLayout.setMenuDesc(LkIconFontModule.getIconStr(LkIconFontIcons.a1, 18, Color.TRANSPARENT));
        headerLayout.setOnMenuClickListener(v -> {
            onAddClick();
        });
    }

    protected String getTitleStr() {
        return "";
    }

    protected void initIntent() {
    }

    protected void onAddClick() {
    }

    /**
     * Requires tabView, so call it only after initView. Titles and fragments are paired in list
     * order through a CommonPagerStateAdapter on the support fragment manager.
     */
    protected void setupTabView(List<String> titles, List<Fragment> fragments) {
        tabView.setViews(titles, new CommonPagerStateAdapter(getSupportFragmentManager(), fragments));
    }

}
