/*
 * Edit text that shows a clear icon at its end while it has focus and holds text, and empties
 * itself when a touch lands on that icon. It listens to its own focus and text changes. On each
 * text change it first reports a join point to InputAspect and then shows or hides the icon. A
 * static shake animation is also offered.
 */
package net.telvonix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import net.telvonix.provider.R;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.tools.device.PixelUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 带清除按钮的EditText
 *
 */
public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {
    /**
     * Describes onTextChanged for InputAspect. preClinit builds it once, and all instances share
     * it.
     */
    private static JoinPoint.StaticPart textChangedJoinPoint = null;
    private Drawable mClearDrawable;

    static {
        preClinit();
    }

    /**
     * Runs in the static initializer, so textChangedJoinPoint is set before any text change.
     */
    private static void preClinit() {
        Factory factory = new Factory("ClearEditText.java", ClearEditText.class);
        textChangedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTextChanged", "net.telvonix.widget.ClearEditText",
                        "java.lang.CharSequence:int:int:int", "s:start:count:after", "", "void"), 108);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3,）
        mClearDrawable = getCompoundDrawables()[2];
        // A right compound drawable set in XML is used as the clear icon; the bundled icon is used
        // only when none is set.
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    R.drawable.clear_edittext_search_clear);
        }


        // setCompoundDrawables does not size drawables, so bounds are set to the intrinsic size
        // before the icon is attached.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // Right padding is forced to 8 dp, overriding XML. The hit test in onTouchEvent measures
        // the icon position from this padding.
        setPadding(getPaddingLeft(), getPaddingTop(), PixelUtils.dp2px(8), getPaddingBottom());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟它 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test applies only while the icon is shown, because hiding it removes the right
        // drawable. Example: width 300, right padding 24 and icon width 48 give a hit band of x
        // strictly between 228 and 276. Vertical position is ignored.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
                // 抬起 || 按下
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable
                        .getIntrinsicWidth())) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    this.setText("");
                }
            }
        }

        // The event still reaches the base class, so focus and cursor handling work as usual after
        // clearing.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {

        // Left, top and bottom drawables are read back and kept; only the right slot changes.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);

    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // The join point carries the four arguments boxed, matching the signature built in
        // preClinit. InputAspect sees it before the icon is updated.
        JoinPoint point = Factory.makeJP(textChangedJoinPoint, this, this,
                new Object[]{s, Conversions.intObject(start), Conversions.intObject(count),
                        Conversions.intObject(after)});
        InputAspect.aspectOf().before(point);
        // s is the full text after the change, so the icon follows whether any text remains.
        setClearIconVisible(s.length() > 0);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // setAttribute here only attaches the animation to the view rather than calling
        // startAnimation.
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts
     * 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator follows a sine, so with counts 5 the view swings up to 10 px either
        // side of its place, five full cycles over 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
