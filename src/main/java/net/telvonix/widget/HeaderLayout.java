/*
 * Builds an app bar from the common collapsing toolbar layout. Its left, center and right
 * containers hold either layouts named by attributes or a default back button, menu button, and
 * title with subtitle. init reads the attributes, inflates the toolbar, fills each container and
 * then applies the session's safe top inset. The default back click builds an AspectJ join point
 * and hands a BackClickClosure to ClickFilterHook; running that closure calls handleBackClick,
 * which notifies the deprecated user event listener or finishes the Activity. Most setters for the
 * default views do nothing once custom content is bound on that side.
 */
package net.telvonix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.provider.R;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.StringUtils;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 头部普通布局，整体结构是leftContainer，rightContainer，titleView
 * <p/>
 * 按钮 设置文本，和左右的图片，默认按钮的drawablePadding为16dp
 */
public class HeaderLayout extends AppBarLayout {

    @Deprecated
    public interface OnUserEventListener {
        static final int ON_BACK_CLICK = 0;
        static final int ON_MENU_CLICK = 1;

        /**
         * 用户事件回调，见返回和菜单按钮回调事件{@link OnUserEventListener#ON_BACK_CLICK}和
         * {@link OnUserEventListener#ON_MENU_CLICK}
         *
         * @param eventType 0表示返回按钮，1 表示菜单按钮点击回调
         */
        void onUserEvent(int eventType);
    }

    /**
     * Static description of the default back click, built once in the static block; each click
     * creates a fresh join point from it.
     */
    private static JoinPoint.StaticPart backClickJoinPoint = null;

    // join point describing the default back click lambda, used by the click filter aspect
    static {
        Factory factory = new Factory("HeaderLayout.java", HeaderLayout.class);
        backClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$setOnBackClickListener$0", "net.telvonix.widget.HeaderLayout",
                        "android.view.View", "v", "", "void"), 167);
    }

    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private LinearLayout centerContainer;
    private TextView titleView;
    private Button backBtn;
    private TextView subTitleView;
    private Button menuBtn;
    private View leftContentView;
    private View rightContentView;
    private View centerContentView;
    /**
     * Package-visible so the static handleBackClick can read it; both default buttons read it when
     * clicked, so it may be set after construction.
     */
    OnUserEventListener onUserEventListener;
    /**
     * Records the listener passed to setOnBackClickListener, null when the default is in use;
     * clicks are handled by whatever listener sits on backBtn, not by this field.
     */
    View.OnClickListener onBackClickListener;
    View.OnClickListener onMenuClickListener;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderLayout);
        // getIndexCount covers only attributes actually present, so missing ones keep the defaults
        // declared below: null drawables, resource ids of 0 and empty text.
        int count = a.getIndexCount();

        Drawable backNavDrawable = null, menuNavDrawable = null;
        int leftcontainer = 0, rightcontainer = 0, centercontainer = 0, collapsing = 0;
        CharSequence backDesc = "", menuDesc = "", title = "", subTitle = "";
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.HeaderLayout_header_backNav) {
                backNavDrawable = a.getDrawable(attr);

            } else if (attr == R.styleable.HeaderLayout_header_backNavDesc) {
                backDesc = a.getText(attr);

            } else if (attr == R.styleable.HeaderLayout_header_menuNav) {
                menuNavDrawable = a.getDrawable(attr);

            } else if (attr == R.styleable.HeaderLayout_header_menuNavDesc) {
                menuDesc = a.getText(attr);

            } else if (attr == R.styleable.HeaderLayout_header_titleTxt) {
                title = a.getText(attr);

            } else if (attr == R.styleable.HeaderLayout_header_subTitleTxt) {
                subTitle = a.getText(attr);

            } else if (attr == R.styleable.HeaderLayout_header_leftContainer) {
                leftcontainer = a.getResourceId(attr, 0);

            } else if (attr == R.styleable.HeaderLayout_header_rightContainer) {
                rightcontainer = a.getResourceId(attr, 0);
            } else if (attr == R.styleable.HeaderLayout_header_centerContainer) {
                centercontainer = a.getResourceId(attr, 0);
            } else if (attr == R.styleable.HeaderLayout_header_collapsingFrame) {
                collapsing = a.getResourceId(attr, 0);
            }
        }
        a.recycle();

        // The toolbar layout is inflated into this view first, because the container lookups that
        // follow depend on it.
        inflate(context, R.layout.common_collapsing_toolbar, this);
        leftContainer = (LinearLayout) findViewById(R.id.leftContainer);
        rightContainer = (LinearLayout) findViewById(R.id.rightContainer);
        centerContainer = (LinearLayout) findViewById(R.id.centerContainer);

        if (leftcontainer != 0) {
            // With a null parent, layout_ attributes on the custom layout's root are not applied.
            bindLeftContentView(inflate(context, leftcontainer, null));
        } else {
            backBtn = createBackBtn(context, backNavDrawable);
            backBtn.setId(R.id.default_back_button);
            backBtn.setText(backDesc);
            // Must follow the assignment of backBtn, because setOnBackClickListener attaches the
            // default listener only when backBtn is non-null.
            setOnBackClickListener(null);
            // Hides the button when it has neither icon nor text, e.g. when neither backNav nor
            // backNavDesc is given.
            checkBtnVisibility(backBtn);
            resetViewContainer(leftContainer, backBtn);
        }

        if (rightcontainer != 0) {
            bindRightContentView(inflate(context, rightcontainer, null));
        } else {
            menuBtn = createMenuBtn(context, menuNavDrawable);
            menuBtn.setId(R.id.default_menu_button);
            menuBtn.setText(menuDesc);
            // The default menu click reaches only the deprecated user event listener;
            // setOnMenuClickListener replaces this lambda.
            menuBtn.setOnClickListener(v -> {
                if (onUserEventListener != null) {
                    onUserEventListener.onUserEvent(OnUserEventListener.ON_MENU_CLICK);
                }
            });
            checkBtnVisibility(menuBtn);
            resetViewContainer(this.rightContainer, menuBtn);
        }

        if (centercontainer != 0) {
            bindCenterContentView(inflate(context, centercontainer, null));
        } else {
            titleView = createCenterTextView(context);
            titleView.setId(R.id.default_ttile_text);
            titleView.setTextSize(20f);
            titleView.setText(title);

            subTitleView = createCenterTextView(context);
            subTitleView.setTextSize(12f);
            // Runs while centerContentView is still null, so the guard in setSubTitle passes and
            // an empty subtitle leaves the view GONE.
            setSubTitle(subTitle.toString());
            centerContainer.addView(titleView);
            centerContainer.addView(subTitleView);
        }
        if (collapsing != 0) {
            bindCollapsingFrame(inflate(context, collapsing, null));
        }
        //更新safe top
        int safeTop = Session.getTop();
        // Only a positive inset changes the toolbar; 0 or less keeps the height from the inflated
        // layout.
        if (safeTop > 0) {
            updateSafeTop(safeTop);
        }
    }

    /**
     * Null installs the default back action, while a non-null listener replaces it outright,
     * bypassing both the click filter and the user event listener. When no default back button was
     * built, the listener is only stored.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        this.onBackClickListener = listener;
        if (listener == null) {
            // default back click finishes the activity, routed through the click filter aspect
            listener = v -> {
                // A new join point per click binds this layout and the clicked view to the static
                // part, and the closure carries all three to handleBackClick.
                JoinPoint joinPoint = Factory.makeJP(backClickJoinPoint, this, this, v);
                ClickFilterHook hook = ClickFilterHook.aspectOf();
                Object[] state = {this, v, joinPoint};
                hook.clickFilterHook(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
            };
        }
        if (backBtn != null) {
            backBtn.setOnClickListener(listener);
        }
    }

    /**
     * Static and package-visible so BackClickClosure can call it with the layout passed in; the
     * join point argument is not read here.
     */
    static final void handleBackClick(HeaderLayout layout, View view, JoinPoint joinPoint) {
        // A user event listener gets the click; otherwise finishes only when the view's context is
        // itself an Activity, and with any other context the click does nothing.
        if (layout.onUserEventListener != null) {
            layout.onUserEventListener.onUserEvent(OnUserEventListener.ON_BACK_CLICK);
        } else if (layout.getContext() instanceof Activity) {
            ((Activity) layout.getContext()).finish();
        }
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        this.onMenuClickListener = listener;
        // Needs the default menu button, which is built only when no right container attribute is
        // given; once replaced, menu clicks no longer send ON_MENU_CLICK to the user event
        // listener.
        menuBtn.setOnClickListener(listener);
    }

    /**
     * {@link HeaderLayout#setOnMenuClickListener(OnClickListener)}
     * {@link HeaderLayout#setOnBackClickListener(OnClickListener)}
     */
    @Deprecated
    public void setOnUserEventListener(OnUserEventListener eventListener) {
        this.onUserEventListener = eventListener;
    }

    public void setBackNav(@DrawableRes int resId) {
        setBackNav(getContext().getResources().getDrawable(resId));
    }

    public void setBackNav(Drawable drawable) {
        // Ignored once a custom left view is bound; a null drawable clears the icon, and the
        // button then stays visible only if it has text.
        if (leftContentView == null) {
            setCompoundDrawable(backBtn, drawable, true);
            checkBtnVisibility(backBtn);
        }
    }

    public void setBackDesc(@StringRes int resId) {
        setBackDesc(getContext().getResources().getString(resId));
    }

    public void setBackDesc(String desc) {
        if (leftContentView == null) {
            backBtn.setText(desc);
            checkBtnVisibility(backBtn);
        }
    }

    public void setMenuNav(@DrawableRes int resId) {
        setMenuNav(getContext().getResources().getDrawable(resId));
    }

    public void setMenuNav(Drawable drawable) {
        // Puts the icon in the right slot and clears the other three; ignored once a custom right
        // view is bound.
        if (rightContentView == null) {
            setCompoundDrawable(menuBtn, drawable, false);
            checkBtnVisibility(menuBtn);
        }
    }

    public void setMenuDesc(@StringRes int resId) {
        setMenuDesc(getContext().getResources().getString(resId));
    }

    public void setMenuDesc(String desc) {
        if (rightContentView == null) {
            menuBtn.setText(desc);
            checkBtnVisibility(menuBtn);
        }
    }

    public void setMenuDescColor(int color) {
        // Unlike setMenuDesc this has no rightContentView guard, so it needs the default menu
        // button to exist.
        menuBtn.setTextColor(color);
    }

    public String getMenuDesc() {
        return menuBtn.getText().toString();
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getResources().getString(resId));
    }

    public void setTitle(String title) {
        // Ignored once a custom center view is bound.
        if (centerContentView == null) {
            titleView.setText(title);
        }
    }

    public void setSubTitle(@StringRes int resId) {
        setSubTitle(getContext().getString(resId));
    }

    public void setSubTitle(String subTitle) {
        if (centerContentView == null) {
            subTitleView.setText(subTitle);
            // An empty subtitle such as "" hides the view, while non-empty text such as "Draft"
            // shows it.
            subTitleView.setVisibility(StringUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        }
    }

    public void bindLeftContentView(View view) {
        // Replaces whatever the left container held, including the default back button; the
        // backBtn field still refers to the removed button, but setBackNav and setBackDesc stop
        // acting on it.
        this.leftContentView = Utils.checkNotNull(view, "leftContentView == null");
        resetViewContainer(leftContainer, leftContentView);
    }

    public void bindRightContentView(View view) {
        this.rightContentView = Utils.checkNotNull(view, "rightContentView == null");
        resetViewContainer(rightContainer, rightContentView);
    }

    public void bindCenterContentView(View view) {
        this.centerContentView = Utils.checkNotNull(view, "centerContentView == null");
        resetViewContainer(centerContainer, centerContentView);
    }

    public void bindCollapsingFrame(View view) {
        ((FrameLayout) findViewById(R.id.collapsing_frame)).removeAllViews();
        ((FrameLayout) findViewById(R.id.collapsing_frame)).addView(view);
    }

    public Toolbar getToolBar() {
        return findViewById(R.id.toolbar);
    }

    private void resetViewContainer(ViewGroup container, View view) {
        // Clearing first keeps each container at exactly one child however often it is rebound.
        container.removeAllViews();
        container.addView(view);
    }

    private Button createBackBtn(Context context, Drawable drawable) {
        Button backBtn = createCommonBtn(context);
        setCompoundDrawable(backBtn, drawable, true);
        return backBtn;
    }

    private Button createMenuBtn(Context context, Drawable drawable) {
        Button menuBtn = createCommonBtn(context);
        // Right-aligned, one line, ellipsized at the end and capped at the dp30 dimension, so long
        // menu text is cut off.
        menuBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        menuBtn.setMaxLines(1);
        menuBtn.setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp30));
        menuBtn.setEllipsize(TruncateAt.END);
        setCompoundDrawable(menuBtn, drawable, false);
        return menuBtn;
    }

    private Button createCommonBtn(Context context) {
        Button btn = new IconButton(context);
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both calls drop the platform button background, so only text and icon show.
        btn.setBackgroundDrawable(null);
        btn.setBackgroundResource(0);
        btn.setGravity(Gravity.CENTER_VERTICAL);
        btn.setTextColor(ThemeUtil.getAttrColor(context, R.attr.headerLayoutTextColor));

        btn.setCompoundDrawablePadding(PixelUtils.dp2px(16));
        return btn;
    }

    private void setCompoundDrawable(Button btn, Drawable drawable, boolean isBackBtn) {
        if (drawable != null) {
            // setCompoundDrawables uses the bounds already on each drawable, so they are set here
            // from the minimum size; a null drawable just leaves the slot empty.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        if (isBackBtn) {
            // Each call sets all four slots, so the other three are cleared.
            btn.setCompoundDrawables(drawable, null, null, null);
        } else {
            btn.setCompoundDrawables(null, null, drawable, null);
        }
    }

    private void checkBtnVisibility(Button btn) {
        boolean shouldVisible = false;
        // Visible when any slot holds a drawable or the text is non-empty; e.g. no icon and text
        // "" gives GONE, while an icon with empty text stays VISIBLE.
        for (Drawable d : btn.getCompoundDrawables()) {
            if (d != null) {
                shouldVisible = true;
                break;
            }
        }
        if (!shouldVisible && StringUtils.isEmpty(btn.getText().toString())) {
            btn.setVisibility(GONE);
        } else {
            btn.setVisibility(VISIBLE);
        }
    }

    private TextView createCenterTextView(Context context) {
        // Single line, ellipsized at the end, limited to the headlayout_title_max_width dimension
        // and colored from the theme's title text attribute.
        TextView centerView = new IconTextView(context);
        centerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        centerView.setSingleLine(true);
        centerView.setTextColor(ThemeUtil.getAttrColor(context, R.attr.headerLayoutTitleTextColor));
        centerView.setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.headlayout_title_max_width));
        centerView.setEllipsize(TruncateAt.END);
        return centerView;
    }

    public void updateSafeTop(int safeTop) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View toolbar_content = findViewById(R.id.tool_content);
        // The height is recomputed from the 44dp base on each call, so repeated calls do not add
        // up; if 44dp converts to 132 px, a safeTop of 72 makes the toolbar 204 px tall.
        int heightInPx = PixelUtils.dp2px(44f) + safeTop;
        toolbar.setMinimumHeight(heightInPx);
        toolbar.getLayoutParams().height = heightInPx;
        ((MarginLayoutParams) toolbar_content.getLayoutParams()).topMargin = safeTop;
        this.invalidate();
    }

    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
        // Needs the default title view, which exists only when no center container attribute is
        // given.
        titleView.setEllipsize(truncateAt);
    }
}
