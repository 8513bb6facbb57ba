/*
 * Inflates a search row of a text input and an icon speech button into this LinearLayout, and
 * forwards user actions to two optional listeners. The keyboard's search action sends the current
 * input text to OnSearchListener. A speech click is bundled with a join point built from a shared
 * static part into a closure for ClickFilterHook, and that closure is documented as the caller of
 * handleSpeechClick, which notifies OnSpeechListener. Every constructor calls initView, so the
 * child views exist before any setter runs.
 */
package net.telvonix.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.provider.R;
import net.telvonix.provider.lkiconfont.LkIconTextView;
import net.telvonix.provider.tools.device.PixelUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 检索输入控件
 */


public class SearchView extends LinearLayout {
    /**
     * Built once by preClinit and shared by all instances; each speech click creates its own join
     * point from it.
     */
    private static JoinPoint.StaticPart speechClickJoinPoint = null;
    private TextView searchInputText;
    private LkIconTextView searchInputSpeech;
    private boolean mShowSpeechBtn = false;
    private OnSearchListener mOnSearchListener;
    private OnSpeechListener mOnSpeechClickListener;

    static {
        // Must run before any instance exists, because the click lambda reads speechClickJoinPoint.
        preClinit();
    }

    // 语音按钮点击的切面连接点
    private static void preClinit() {
        // The signature names the speech click lambda (lambda$initView$0, taking View v, returning
        // void), so join points made from this static part describe that lambda's execution.
        Factory factory = new Factory("SearchView.java", SearchView.class);
        speechClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.widget.SearchView",
                        "android.view.View", "v", "", "void"), 72);
    }

    public SearchView(Context context) {
        super(context);
        initView();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's children are added to this LinearLayout and this
        // view is returned, so the lookups below search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_view, this, true);
        searchInputText = (TextView) view.findViewById(R.id.search_input_text);
        searchInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after doSearch; other action ids do nothing here.
                return false;
            }
        });
        searchInputSpeech = (LkIconTextView) view.findViewById(R.id.search_input_speech);
        searchInputSpeech.setText("{Voice 18sp}");
        int padding = PixelUtils.dp2px(5.0F);
        searchInputSpeech.setPadding(padding, padding, padding, padding);
        searchInputSpeech.setTextColor(getResources().getColor(R.color.black_65));
        // The listener is never called directly: each click builds a fresh join point with this
        // view as both this and target and v as the argument, then passes a closure over them to
        // ClickFilterHook.
        searchInputSpeech.setOnClickListener(v -> {
            JoinPoint point = Factory.makeJP(speechClickJoinPoint, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The order must match the indexes SpeechClickClosure.run reads: this view, the
            // clicked view, then the join point.
            Object[] args = {this, v, point};
            hook.clickFilterHook(new SpeechClickClosure(args).linkClosureAndJoinPoint(69648));
        });
    }

    /**
     * 搜索
     */
    private void doSearch() {
        if (mOnSearchListener != null) {
            // With no listener set, the search action is dropped without effect.
            mOnSearchListener.onSerarch(searchInputText.getText().toString());
        }
    }

    public void setListener(OnSearchListener listener) {
        // Replaces any earlier listener; null turns search callbacks off.
        this.mOnSearchListener = listener;
    }

    /**
     * 设置输入框Hint内容
     *
     * @param hint
     */
    public void setSearchInputTextHint(String hint) {
        searchInputText.setHint(hint);
    }

    /**
     * 设置输入内容
     *
     * @param text
     */
    public void setSearchInputText(String text) {
        searchInputText.setText(text);
    }

    public String getSearchInputText() {
        return searchInputText.getText().toString();
    }

    /**
     * 监听输入框输入
     *
     * @param textWatcher TextWatcher
     */
    public void addTextWatchListener(TextWatcher textWatcher) {
        searchInputText.addTextChangedListener(textWatcher);
    }

    /**
     * 是否显示语音输入按钮
     *
     * @param isShow true false
     */
    public void isShowSpeechBtn(boolean isShow) {
        // GONE frees the button's space in the row, unlike INVISIBLE.
        searchInputSpeech.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * @param listener OnSpeechListener
     */
    public void setOnSpeechClickListener(OnSpeechListener listener) {
        // Replaces any earlier listener; null makes speech clicks do nothing.
        mOnSpeechClickListener = listener;
    }

    /**
     * 语音按钮点击处理，由切面闭包调用
     */
    static final void handleSpeechClick(SearchView searchView, View v, JoinPoint point) {
        // Ignores v and point and only forwards the click when a speech listener is set.
        if (searchView.mOnSpeechClickListener != null) {
            searchView.mOnSpeechClickListener.OnSpeech();
        }
    }

    public interface OnSearchListener {
        /**
         * 检索
         *
         * @param searchText 检索内容
         */
        void onSerarch(String searchText);
    }

    public interface OnSpeechListener {

        /**
         * 语音输入按钮点击监听
         */
        void OnSpeech();
    }
}
