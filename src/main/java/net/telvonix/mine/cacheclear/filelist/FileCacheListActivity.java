/*
 * Lists downloaded files in five tabs: document, video, picture, voice and other. For each title
 * index it adds a tab with a custom view and a FileCacheListFragment built with the same index, so
 * tab i and page i line up. The pager and the tab bar are then linked in both directions through
 * listeners.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mine.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.viewpager.CommonFragmentAdapter;

public class FileCacheListActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_cache_list);
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.select_download_file);

        tabLayout = (TabLayout) findViewById(R.id.activity_file_cache_list_tab);

        // The order fixes the type index each fragment gets; FileCacheListAdapter treats index 2,
        // the picture tab, as images.
        int[] titles = new int[]{R.string.type_document, R.string.type_vedio, R.string.type_pic, R.string.type_voice, R.string.type_extra};

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // attachToRoot is false because the tab, not the TabLayout, takes ownership of the
            // view.
            View customView = getLayoutInflater().inflate(R.layout.cache_file_type, tabLayout, false);
            TextView textView = (TextView) customView.findViewById(R.id.type_text);
            textView.setText(titles[i]);
            tab.setCustomView(customView);
            tabLayout.addTab(tab);

            // i is the type index for the fragment, matching titles[i] on the tab.
            fragmentList.add(FileCacheListFragment.getInstance(i));
            titleList.add(getResources().getString(titles[i]));
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        //预加载
        viewPager.setOffscreenPageLimit(5);
        // Swipes select the matching tab, and the next line makes tab taps move the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

    }
}
