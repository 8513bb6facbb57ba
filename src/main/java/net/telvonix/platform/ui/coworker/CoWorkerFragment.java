package net.telvonix.platform.ui.coworker;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.event.IMAddGroupEvent;
import net.telvonix.platform.event.JumpSocialAddEvent;
import net.telvonix.platform.event.SocialPageChangeEvent;
import net.telvonix.platform.ui.home.DefaultHomeDataRepository;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.viewpager.CommonFragmentAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CoWorkerFragment extends BaseLzFragment {

    private HeaderLayout headerLayout;
    private LinearLayout ll_tab;
    private View view_index;
    private String[] titles = new String[]{Utils.getString(R.string.msg), Utils.getString(R.string.contact_book), Utils.getString(R.string.social_link)};
    @IdRes
    int[] textIds = new int[]{R.id.text0, R.id.text1, R.id.text2};
    TextView[] textViews = new TextView[textIds.length];
    Class IMListClass = PlatformService.instance().performIMListClass();
    Class socialListClass = PlatformService.instance().performSocialListClass();
    Class contactListClass = PlatformService.instance().performContactListClassListener();
    ViewPager viewPager;
    private FragmentPagerAdapter mAdapter;
    private Class[] fragments = new Class[]{IMListClass, contactListClass, socialListClass};
    List<Fragment> instances = new ArrayList<>();

    @Override
    protected void onUserFirstVisible() {
        unRead();
        DefaultHomeDataRepository.getInstance().getHomerBanner(false).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeBannerResp>() {
                    @Override
                    public void call(HomeBannerResp homeBannerResp) {
                        if (!homeBannerResp.isShowOpt(homeBannerResp.getShowMoment())) {
                            hideMoment();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void hideMoment() {
        titles = new String[]{getString(R.string.msg), getString(R.string.contact_book),""};
        textViews = new TextView[textIds.length];
        if(instances.size() == 3) {
            instances.remove(2);
        }
        mAdapter.notifyDataSetChanged();
        initTitle();
    }

    @Override
    protected void onUserVisible() {
        unRead();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_co_worker;
    }

    @Override
    protected void initViewAndEvents(View view) {
        headerLayout = view.findViewById(R.id.headerLayout);
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.layout_coworker_head_title, null);
        ll_tab = view1.findViewById(R.id.ll_tab);
        view_index = view1.findViewById(R.id.view_index);

        headerLayout.bindLeftContentView(view1);

        headerLayout.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(viewPager.getCurrentItem() == 0 ? new IMAddGroupEvent() : new JumpSocialAddEvent());
            }
        });

        viewPager = view.findViewById(R.id.viewPager);

        for (int i = 0; i < fragments.length; i++) {
            try {
                instances.add((Fragment) fragments[i].newInstance());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }


        viewPager.setAdapter((mAdapter = new CommonFragmentAdapter(getChildFragmentManager(), instances)));
        viewPager.setOffscreenPageLimit(3);
        initTitle();
    }

    private void initTitle() {
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            textViews[i] = ll_tab.findViewById(textIds[i]);
            textViews[i].setText(titles[i]);
            textViews[i].setPadding(PixelUtils.dp2px(10), 0, 0, PixelUtils.dp2px(2));
            textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 18 : 14);
            textViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, true);
                }
            });
        }

        View rightButton = headerLayout.findViewById(R.id.default_menu_button);
        headerLayout.setMenuDesc("{a1 18sp}");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(position != 2) EventBus.getDefault().post(new SocialPageChangeEvent());
                float width = ll_tab.getWidth() * (position + positionOffset);
                int offset = (int) (width / 3) - PixelUtils.dp2px(14);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view_index.getLayoutParams();
                params.leftMargin = offset + PixelUtils.dp2px(30);
                view_index.setLayoutParams(params);

                rightButton.setAlpha(Math.abs((position + positionOffset) - 1));

                if (positionOffset == 0) return;
                textViews[position].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 - (positionOffset * 4));
                textViews[position + 1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + (positionOffset * 4));
            }

            @Override
            public void onPageSelected(int position) {
                headerLayout.setMenuDesc(position == 0 ? "{a1 18sp}" : position == 1 ? "" : "{Release 16sp}");

                for (int i = 0; i < titles.length; i++) {
                    textViews[i].setTextColor(i == position ? ThemeUtil.getThemeColor(getContext()) : Color.BLACK);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void unRead() {
        PlatformService.instance().performSocialUnRead(integer -> ll_tab.findViewById(R.id.tip2).setVisibility(integer > 0 ? View.VISIBLE : View.GONE));
    }

    public void hideSocialTip() {
        ll_tab.findViewById(R.id.tip2).setVisibility(View.GONE);
    }

    public void setCurrFragment(int i) {
        viewPager.setCurrentItem(i);
    }
}
