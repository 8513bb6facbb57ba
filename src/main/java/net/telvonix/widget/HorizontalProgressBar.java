/*
 * Shows a horizontal bar with an indicator image and a percentage label that slide along it. The
 * constructor inflates the layout, applies styled attributes and registers a pre-draw listener
 * that runs once. That listener makes the bar's measured pixel width its maximum, shifts the
 * indicator left by half its width and records the x range that setProgress maps percentages into.
 * setProgress sets the bar directly and animates the label and indicator from where the last
 * animation ended.
 */
package net.telvonix.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.telvonix.provider.R;

public class HorizontalProgressBar extends FrameLayout {

    private ProgressBar progressBar;
    private ImageView indicatorImage;
    private TextView progressText;

    /**
     * left..right is the x range for 0 to 100 percent and is known only after layout; mWidth is
     * the bar width in pixels and also its max; lastP is the translationX where the last finished
     * animation stopped.
     */
    private int left = 0;
    private int right = 0;
    private int mWidth = 0;
    private float lastP = 0;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //加载布局文件
        inflate(context, R.layout.common_horizontal_progress_layout, this);

        //获取控件引用
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        indicatorImage = (ImageView) findViewById(R.id.progress_indicator);
        progressText = (TextView) findViewById(R.id.progress_text);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        //进度条高度
        int progressHeight = 5;
        // The fallback 5 is used as raw pixels, with no density scaling.
        if (array.hasValue(R.styleable.HorizontalProgressBar_horizontal_progressHeight))
            progressHeight = array.getDimensionPixelSize(R.styleable.HorizontalProgressBar_horizontal_progressHeight, 5);
        //进度条背景
        Drawable progressDrawable = null;
        if (array.hasValue(R.styleable.HorizontalProgressBar_horizontal_progressDrawable))
            progressDrawable = array.getDrawable(R.styleable.HorizontalProgressBar_horizontal_progressDrawable);
        //进度文字大小
        int progressTextSize = 14;
        if (array.hasValue(R.styleable.HorizontalProgressBar_horizontal_progressTextSize))
            progressTextSize = array.getDimensionPixelSize(R.styleable.HorizontalProgressBar_horizontal_progressTextSize, 14);
        //进度文字颜色
        int progressTextColor = 0;
        // Color 0 has alpha 0, and it is applied below whether or not the attribute is present.
        if (array.hasValue(R.styleable.HorizontalProgressBar_horizontal_progressTextColor))
            progressTextColor = array.getColor(R.styleable.HorizontalProgressBar_horizontal_progressTextColor, 0);
        //进度指示器drawable
        Drawable indicatorDrawable = null;
        if (array.hasValue(R.styleable.HorizontalProgressBar_horizontal_progressIndicator))
            indicatorDrawable = array.getDrawable(R.styleable.HorizontalProgressBar_horizontal_progressIndicator);

        array.recycle();

        //配置自定义属性
        progressBar.getLayoutParams().height = progressHeight;
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progressTextSize);
        progressText.setTextColor(progressTextColor);
        int indicatorWidth = 0;
        if (indicatorDrawable != null) {
            indicatorImage.setImageDrawable(indicatorDrawable);
            // With no drawable the width stays 0, so the indicator gets no half-width offset.
            indicatorWidth = indicatorDrawable.getIntrinsicWidth();
        }
        //进度条Layout完毕时，让进度指示器偏移对应的margin，并计算进度的横坐标范围
        final ViewTreeObserver observer = progressBar.getViewTreeObserver();
        final int finalIndicatorWidth = indicatorWidth;
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself on the first call makes the setup run once; the alive check
                // matters because removing a listener from a dead observer throws.
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
                if (mWidth == 0) {
                    int offsetWidth = finalIndicatorWidth / 2;
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
                    mWidth = progressBar.getMeasuredWidth();
                    // Using the pixel width as max makes progress units pixels: on a 400 px bar,
                    // 25 percent is set as 100.
                    progressBar.setMax(mWidth);
                    ViewGroup.MarginLayoutParams indicatorMLP = (ViewGroup.MarginLayoutParams) indicatorImage.getLayoutParams();
                    // This puts the indicator's center on the bar's start at translationX 0: a 20
                    // px drawable gets a left margin 10 px smaller than the bar's.
                    indicatorMLP.leftMargin = lp.leftMargin - offsetWidth;
                    left = progressBar.getLeft() - lp.leftMargin;
                    right = left + mWidth;
                    setProgress(0);
                }

                return true;
            }
        });
    }

    /**
     * 设置进度，超过100的值按100处理
     *
     * @param progress 进度
     */
    public void setProgress(float progress) {
        // The label shows the value before clamping, so 150 shows as 150.0%.
        progressText.setText(progress + "%");
        progress=Math.min(progress, 100);
        // Only the upper bound is clamped for the bar; getDelta clamps both ends for the moving
        // views.
        progressBar.setProgress((int) (mWidth * progress / 100));
        final float toDelta = getDelta(progress);
        // lastP changes only when an animation ends, so a call made while one is running starts
        // from the earlier end point.
        ObjectAnimator progressTextAnimator = ObjectAnimator.ofFloat(progressText, "translationX", lastP, toDelta);
        ObjectAnimator indicatorAnimator = ObjectAnimator.ofFloat(indicatorImage, "translationX", lastP, toDelta);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.play(progressTextAnimator).with(indicatorAnimator);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lastP = toDelta;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 根据进度求相应的横坐标
     *
     * @param progress 进度
     * @return delta
     */
    private float getDelta(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // Linear map: with left 0 and right 400, progress 25 gives 400 * 25 / 100 = 100.
        return left + (right - left) * progress / 100;
    }
}
