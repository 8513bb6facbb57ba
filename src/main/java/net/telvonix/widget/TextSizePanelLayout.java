/*
 * Shows a four-level text zoom picker inside a FrameLayout, with a label and a dot per level plus
 * decrease, increase and hide buttons. Every click enters onClick, which builds a join point, runs
 * PointAspect's before advice and hands a closure to ClickFilterHook. The closure is documented as
 * the caller of handleClick, which moves zoomIndex. notifyTextZoomChanged then restyles every
 * level and reports the new percentage, but only when it differs from the last one applied.
 */
package net.telvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Title: 文本字体大小设置面板
 */
public class TextSizePanelLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Static part for onClick, built once in preClinit and shared by all instances.
     */
    private static JoinPoint.StaticPart textSizeClickJoinPoint = null;

    private TextZoomChangedListener mTextZoomChangedListener;

    //4档字号
    private static final int zooms[] = {75, 100, 150, 200}; // 小, 标准, 大, 特大
    private int zoomIndex = 1;// 初始状态, 取默认字体大小(100%)对应的位置
    /**
     * textZoom is the last applied percentage, so it starts at 100 and choosing the standard level
     * first fires no callback and restyles nothing.
     */
    private int textZoom = zooms[zoomIndex];

    private TextView textViews[];
    private CircleView circleViews[];

    static {
        preClinit();
    }

    // onClick 的切面连接点
    private static void preClinit() {
        Factory factory = new Factory("TextSizePanelLayout.java", TextSizePanelLayout.class);
        textSizeClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.widget.TextSizePanelLayout", "android.view.View",
                        "v", "", "void"), 70);
    }

    /**
     * Both other constructors delegate here, so init runs once per instance.
     */
    public TextSizePanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TextSizePanelLayout(Context context) {
        this(context, null);
    }

    public TextSizePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the children, so the findViewById calls below
        // search them.
        inflate(context, R.layout.layout_text_size_panel, this);
        findViewById(R.id.size_decrease).setOnClickListener(this);
        findViewById(R.id.size_add).setOnClickListener(this);
        findViewById(R.id.hideTextPanel).setOnClickListener(this);

        TextView tv_small = (TextView) findViewById(R.id.text_small);
        CircleView circle_small = (CircleView) findViewById(R.id.dot_small);
        TextView tv_standard = (TextView) findViewById(R.id.text_standard);
        CircleView circle_standard = (CircleView) findViewById(R.id.dot_standard);
        TextView tv_large = (TextView) findViewById(R.id.text_large);
        CircleView circle_large = (CircleView) findViewById(R.id.dot_large);
        TextView tv_largest = (TextView) findViewById(R.id.text_largest);
        CircleView circle_largest = (CircleView) findViewById(R.id.dot_largest);

        textViews = new TextView[]{tv_small, tv_standard, tv_large, tv_largest};
        circleViews = new CircleView[]{circle_small, circle_standard, circle_large, circle_largest};
        for (int i = 0; i < zooms.length; i++) {
            // The index tag lets handleClick tell a level click from the three buttons, which are
            // not tagged here.
            textViews[i].setTag(R.id.textsize_panel_zoom_index, i);
            circleViews[i].setTag(R.id.textsize_panel_zoom_index, i);
            textViews[i].setOnClickListener(this);
            circleViews[i].setOnClickListener(this);
        }
    }

    public void setTextZoomChangedListener(TextZoomChangedListener textZoomChangedListener) {
        mTextZoomChangedListener = textZoomChangedListener;
    }

    /**
     * 点击处理，由切面闭包调用
     */
    static final void handleClick(TextSizePanelLayout layout, View v, JoinPoint point) {
        int id = v.getId();
        // A tagged label or dot sets the level directly, e.g. tapping the large dot gives index 2.
        Integer index = (Integer) v.getTag(R.id.textsize_panel_zoom_index);
        if (index != null) {
            layout.zoomIndex = index;
        } else if (id == R.id.size_decrease) {
            // At index 0 the pre-decrement gives -1 and Math.max clamps it back to 0; from index 2
            // it gives 1.
            layout.zoomIndex = Math.max(0, --layout.zoomIndex);
        } else if (id == R.id.size_add) {
            // At index 3 the pre-increment gives 4 and Math.min clamps it to zooms.length - 1,
            // which is 3.
            layout.zoomIndex = Math.min(zooms.length - 1, ++layout.zoomIndex);
        } else if (id == R.id.hideTextPanel) {
            // Hiding leaves zoomIndex unchanged, so the notify call below sees the same zoom and
            // returns early.
            layout.setVisibility(GONE);
        }
        // Runs for every click, relying on the early return in notifyTextZoomChanged when nothing
        // changed.
        layout.notifyTextZoomChanged();
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(textSizeClickJoinPoint, this, this, v);
        // The before advice runs on each click before ClickFilterHook receives the closure.
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the indexes TextSizeClickClosure.run reads.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new TextSizeClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private void notifyTextZoomChanged() {
        int zoom = zooms[zoomIndex];
        // Tapping the already selected level, e.g. index 1 while textZoom is 100, returns here
        // without restyling or a callback.
        if (zoom == textZoom)
            return;
        textZoom = zoom;

        // Only the selected level gets the indicator background, white text and a red dot; the
        // others are cleared to no background and the same grey for text and dot.
        for (int i = 0; i < zooms.length; i++) {
            boolean checked = i == zoomIndex;
            textViews[i].setBackground(checked
                    ? getResources().getDrawable(R.drawable.text_size_indicator) : null);
            textViews[i].setTextColor(getResources().getColor(
                    checked ? R.color.colorWhite : R.color.black_98));
            circleViews[i].setRoundColor(getResources().getColor(
                    checked ? R.color.colorRed : R.color.black_98));
        }

        if (mTextZoomChangedListener != null) {
            // Sends the percentage, not the index, e.g. 150 after moving to index 2.
            mTextZoomChangedListener.onTextZoomChanged(textZoom);
        }
    }

    public interface TextZoomChangedListener {
        void onTextZoomChanged(int textZoom);
    }
}
