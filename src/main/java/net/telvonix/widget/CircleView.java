/*
 * Custom view that draws a ring with a progress arc over it and optional centered text. XML
 * attributes override the field defaults only when present, and setters change progress, colors
 * and text and then request a redraw. onDraw derives the center and radius from the view width on
 * every draw, and the arc sweep is progress over max as a share of 360 degrees.
 */
package net.telvonix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.telvonix.provider.R;

/**
 * 圆圈进度条
 */
public class CircleView extends View {

	/**
	 * One Paint is reused for the ring, the arc and the text, so onDraw sets style, width and
	 * color again before each drawing step.
	 */
	private Paint mPaint;

	/**
	 * 圆圈颜色
	 */
	private int roundColor = Color.BLUE;

	/**
	 * 进度圆圈颜色
	 */
	private int roundProgressColor = Color.RED;

	/**
	 * 当前进度
	 */
	private float progress = 0;

	/**
	 * 圆圈宽度
	 */
	private int roundWidth = 4;

	/**
	 * 进度最大值
	 */
	private float max = 100;


	/**
	 * 显示文字的颜色
	 */
	private int textColor = Color.RED;

	/**
	 * 显示文字的大小
	 */
	private int textSize = 14;
	/**
	 * 显示的文字
	 */
	private CharSequence progressText;

	/**
	 * 逆时针绘制
	 */
	private boolean isRevert = false;

	/**
	 * 是否显示为实心圆 或者空心
	 */
	private boolean isSolid = false;


	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs){
		mPaint = new Paint();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleView);

		if (ta.hasValue(R.styleable.CircleView_circle_roundColor)) {
			roundColor = ta.getColor(R.styleable.CircleView_circle_roundColor, roundColor);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_progressColor)) {
			roundProgressColor = ta.getColor(R.styleable.CircleView_circle_progressColor, roundProgressColor);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_progressMax)) {
			max = ta.getFloat(R.styleable.CircleView_circle_progressMax, max);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_progress)) {
			progress = ta.getFloat(R.styleable.CircleView_circle_progress, progress);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_roundWidth)) {
			roundWidth = ta.getDimensionPixelSize(R.styleable.CircleView_circle_roundWidth, 4);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_textColor)) {
			textColor = ta.getColor(R.styleable.CircleView_circle_textColor, textColor);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_textSize)) {
			textSize =ta.getDimensionPixelSize(R.styleable.CircleView_circle_textSize, textSize);
		}

		if (ta.hasValue(R.styleable.CircleView_circle_text)) {
			progressText = ta.getText(R.styleable.CircleView_circle_text);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_revert)) {
			isRevert = ta.getBoolean(R.styleable.CircleView_circle_revert,false);
		}
		if (ta.hasValue(R.styleable.CircleView_circle_solid)) {
			isSolid = ta.getBoolean(R.styleable.CircleView_circle_solid,false);
		}


		ta.recycle();
	}


	public void setProgress(float progress) {
		this.progress = progress;
		// Values above max are clamped to max; lower values, including negative ones, are stored
		// as given.
		if (progress > max) {
			this.progress = max;
		}
		invalidate();
	}

	public void setProgress(float progress, int duration, final ValueAnimator.AnimatorUpdateListener listener) {
		// Animates from the current progress to the target and routes each frame through
		// setProgress so clamping applies. The caller's listener, if any, is added after the
		// internal one, so it runs after progress is updated.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.progress, progress);
		valueAnimator.setDuration(duration);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = (float)animation.getAnimatedValue();
				CircleView.this.setProgress(progress);
			}
		});
		if (listener != null) {
			valueAnimator.addUpdateListener(listener);
		}
		valueAnimator.start();
	}

	public void setMax(float max) {
		this.max = max;
	}

	public void setProgressText(CharSequence text) {
		this.progressText = text;
		invalidate();
	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
		invalidate();
	}

	public void setRoundProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Both x and y of the center come from half the width, so the ring sits in the top square
		// of the view.
		int centre = this.getWidth() / 2; // 获取圆心的x坐标
		// Example: width 200 and roundWidth 4 give centre 100 and radius 96. A 4-pixel stroke
		// centered on radius 96 reaches out to 98, inside the view.
		int radius = centre - roundWidth;// 圆环的半径

		if (isSolid) {
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		} else {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(roundWidth);
		}

		mPaint.setColor(roundColor);
		mPaint.setAntiAlias(true); // 设置抗锯齿
		canvas.drawCircle(centre, centre, radius, mPaint); // 画出圆环

		// 用于定义的圆弧矩形
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(roundWidth);
		mPaint.setColor(roundProgressColor);  //设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

		// Clockwise drawing starts at -90, the top. Reverse drawing starts at 270 minus the sweep
		// so the arc ends at the top. Example: progress 25 of max 100 gives a sweep of 90 and a
		// start of 180, covering 180 to 270.
		float startAngle = isRevert ? 270f - 360f * progress / max : -90;
		canvas.drawArc(oval, startAngle, 360f * progress / max, false, mPaint);  //根据进度画圆弧


		// 中间显示文字
		if (progressText != null) {
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setStrokeWidth(0f);
			mPaint.setColor(textColor);
			mPaint.setTextSize(textSize);
			String text = progressText.toString();
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			// Places the text's vertical middle at half the view height. Example: height 200, top
			// -30 and bottom 8 give a baseline of 100 + 15 - 4 = 111.
			float textHeight = ((int) (getHeight() / 2 - fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f));
			canvas.drawText(text, centre, textHeight, mPaint);
		}
	}
}
