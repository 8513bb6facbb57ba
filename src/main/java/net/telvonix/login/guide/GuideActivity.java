/*
 * Shows a three-page swipeable introduction that ends with a start button leading to login.
 * initView wires everything: an adapter fills each page from parallel image, title and description
 * arrays, and a page callback forwards scroll events to a dot indicator. The same callback
 * switches between the front-page and last-page layouts. Three click listeners get this activity
 * as their owner, and the toggle listener calls back into setButtonAndTextAllowState and
 * setButtonAndTextForbidenState. Those two methods share the start button with the page-change
 * logic.
 */
package net.telvonix.login.guide;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.barlibrary.ImmersionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;
import net.telvonix.login.R;
import net.telvonix.provider.base.BaseActivity;

public class GuideActivity extends BaseActivity {
    /**
     * Opacity of the start button while disabled; the allow state sets it back to 1.
     */
    private static final float startBtnAlpha = 0.4f;
    private LinearLayout appSecret;
    private TextView startButton;
    private MagicIndicator indicator;
    /**
     * Package-private because AppSecretToggleListener reads it as the tag that marks the toggle as
     * checked.
     */
    TextView appsecretText;
    private String mContentHtml = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // findViewById only finds views after setContentView, so initView must run after it.
        initView();
    }

    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    private void initData() {
    }

    private void initView() {
        startButton = findViewById(R.id.start_button);
        appsecretText = findViewById(R.id.tv_appsecret_text);
        TextView appsecretLabel = findViewById(R.id.tv_appsecret_label);
        // OR-ing keeps the paint's existing flags and only adds the underline bit.
        appsecretLabel.getPaint().setFlags(appsecretLabel.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Starts with the enb icon, the same one setButtonAndTextForbidenState sets, with 10 px
        // between icon and text.
        appsecretText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.enb,0,0,0);
        appsecretText.setCompoundDrawablePadding(10);
        appsecretText.setOnClickListener(new AppSecretToggleListener(this));
        appsecretLabel.setOnClickListener(new LabelClickListener(this));
        appSecret = findViewById(R.id.ll_appsecret);
        startButton.setOnClickListener(new StartClickListener(this));
        // The three arrays share a page index and the page count comes from resIds, so the title
        // and description arrays need at least three entries or onBindViewHolder throws
        // ArrayIndexOutOfBoundsException.
        final int[] resIds = new int[]{R.drawable.guide_pic0, R.drawable.guide_pic1, R.drawable.guide_pic2};
        final String[] guideTitles = getResources().getStringArray(R.array.guide_titles);
        final String[] guideDescs = getResources().getStringArray(R.array.guide_descs);

        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.viewPager);
        viewPager.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.layout_guide_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                View root = holder.itemView;
                ImageView imageView = root.findViewById(R.id.image);
                TextView textView = root.findViewById(R.id.title);
                TextView descView = root.findViewById(R.id.desc);
                imageView.setImageResource(resIds[position]);
                textView.setText(guideTitles[position]);
                descView.setText(guideDescs[position]);
            }

            @Override
            public int getItemCount() {
                return resIds.length;
            }
        });

        indicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        CircleNavigator circleNavigator = new CircleNavigator(activity);
        // Hard-coded to match resIds.length; changing the page count means changing this too.
        circleNavigator.setCircleCount(3);
        circleNavigator.setCircleColor(getResources().getColor(R.color.theme));
        indicator.setNavigator(circleNavigator);


        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                // Forwarding every scroll step keeps the dots moving with the finger, not only
                // when a page settles.
                indicator.onPageScrolled(position, positionOffset, positionOffsetPx);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                // With three pages, only position 2 takes the last-page layout; positions 0 and 1
                // restore the indicator.
                if (position == resIds.length - 1) {
                    setLastGuidePageViewState();
                } else {
                    setFrontGuidePageViewState();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });

    }

    private void showAlphaAnimator(View view, float endAlpha) {
        // Alpha is zeroed before the view is made visible, so the 2000 ms fade starts from fully
        // transparent and not from the view's previous opacity.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, endAlpha);
        animator.setDuration(2000);
        animator.start();
    }

    private void setFrontGuidePageViewState() {
        indicator.setVisibility(View.VISIBLE);
        // GONE frees the button's space while the indicator is shown.
        startButton.setVisibility(View.GONE);
        appSecret.setVisibility(View.GONE);
    }

    private void setLastGuidePageViewState() {
        indicator.setVisibility(View.GONE);
        // This enables the button whatever the toggle's tag is; a later toggle click can still
        // disable it.
        startButton.setEnabled(true);
        appSecret.setVisibility(View.GONE);
        showAlphaAnimator(startButton, 1f);
    }

    final void setButtonAndTextAllowState() {
        // Checked state: ena icon with the start button enabled and fully opaque.
        appsecretText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ena,0,0,0);
        startButton.setEnabled(true);
        startButton.setAlpha(1);
        appSecret.setAlpha(1);
    }

    final void setButtonAndTextForbidenState() {
        appsecretText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.enb,0,0,0);
        // A disabled view does not respond to clicks, so StartClickListener cannot fire in this
        // state.
        startButton.setEnabled(false);
        startButton.setAlpha(startBtnAlpha);
    }

}
