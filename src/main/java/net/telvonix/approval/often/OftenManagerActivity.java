/*
 * Screen for listing, adding and editing common phrases. onCreate reads mdlTypNo from the intent,
 * builds the views and then requests the list. Tapping a row loads its text into the edit box and
 * remembers its custNo. The query button then updates that entry, or adds a new one when no custNo
 * is remembered. After either request succeeds, the box and custNo are cleared and the list is
 * reloaded. Reset clears both without a request. Clicks and text changes pass through AspectJ
 * aspects, and onClick hands the click to ClickFilterHook wrapped in a closure that leads to
 * onClickBody.
 */
package net.telvonix.approval.often;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.R;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.shape.ShapeTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class OftenManagerActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private OftenManagerAdapter managerAdapter;
    private TextView tvEditContetn;

    private ShapeTextView tvQuery;
    private TextView tvReset;
    /**
     * Stays null when the intent lacks the extra and is passed as it is into add requests.
     */
    private String  mMdlTypNo;
    public static final String MDLTYPE_FLAG = "mdlTypNo";

    /**
     * Empty or null means add mode; a row tap sets it, and success or reset clears it.
     */
    private String waitUpdateCustNo;

    // AspectJ join point metadata for onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs once when the class loads, so onClickStaticPart is set before any click.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("OftenManagerActivity.java", OftenManagerActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.approval.often.OftenManagerActivity",
                        "android.view.View", "v", "", "void"), 138);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls need this layout.
        setContentView(R.layout.activity_oftenmanager);
        initIntent();
        initView();
        // Runs after initView so managerAdapter exists when the list response arrives.
        initData();
    }

    private void initIntent(){
       if (getIntent() != null){
           mMdlTypNo = getIntent().getStringExtra(MDLTYPE_FLAG);
       }
    }

    private void initData(){
        getOftens(OftenUtil.requestParams());

    }

    private void addItem(String  wordContext){
        String  params = OftenUtil.requestParamsOnAdd(mMdlTypNo,wordContext);
        // Add and update share the often endpoint; the result string is ignored and only success
        // matters.
        getOftensOnResult(params);
    }

    private void updateItem(String custNo, String  wordContext){
        String  params = OftenUtil.requestParamsOnUpdate(custNo,wordContext);
        getOftensOnResult(params);
    }

    //查询常用语列表
    private void getOftens(String data) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .often(data)
                .convertList(OftenBean.class)
                .subscribe(new SimpleSubscriber<java.util.List<OftenBean>>() {
                    @Override
                    public void onNext(List<OftenBean> list) {
                        managerAdapter.setData(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.toast(R.string.request_failed);
                    }

                });
    }

    //常用语增改返回
    private void getOftensOnResult(String data) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .often(data)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        // Clearing the box fires the text watcher, which disables and dims the
                        // query button.
                        tvEditContetn.setText("");
                        waitUpdateCustNo = "";
                        // Reloads the list so the added or changed phrase shows.
                        getOftens(OftenUtil.requestParams());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.toast(R.string.request_failed);
                    }

                });
    }

    private void initView() {
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.edit_recent_content);
        mRecyclerView = findViewById(R.id.oftenmanager_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        managerAdapter = new OftenManagerAdapter(activity);
        mRecyclerView.setAdapter(managerAdapter);
        managerAdapter.setOnClickListener(new OftenManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(OftenBean data, int position) {
                waitUpdateCustNo = data.custNo;
                // Setting the text fires the watcher, which enables the query button when the
                // phrase is non-empty.
                tvEditContetn.setText(data.wordContext);
            }
        });

        tvEditContetn = findViewById(R.id.edit_comm);

        tvQuery = findViewById(R.id.query_button);
        tvQuery.setOnClickListener(this);
        tvReset = findViewById(R.id.reset_button);
        tvReset.setOnClickListener(this);

        tvEditContetn.addTextChangedListener(new SimpleTextWatcher(){
            // AspectJ join point metadata for onTextChanged
            private final JoinPoint.StaticPart textChangedStaticPart = createStaticPart();

            private JoinPoint.StaticPart createStaticPart() {
                Factory factory = new Factory("OftenManagerActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onTextChanged",
                                "net.telvonix.approval.often.OftenManagerActivity$4", "java.lang.CharSequence:int:int:int",
                                "s:start:before:count", "", "void"), 126);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JoinPoint point = Factory.makeJP(textChangedStaticPart, this, this,
                        new Object[]{s, Conversions.intObject(start), Conversions.intObject(before),
                                Conversions.intObject(count)});
                // The input aspect runs before the button state is updated.
                InputAspect.aspectOf().before(point);
                // The button colour, enabled state and alpha all follow whether the box is empty.
                tvQuery.setSolidColor(TextUtils.isEmpty(s)?getResources().getColor(R.color.image_overlay_false):ThemeUtil.getThemeColor(OftenManagerActivity.this));
                tvQuery.setEnabled(!TextUtils.isEmpty(s));
                tvQuery.setAlpha(TextUtils.isEmpty(s)?0.5f:1.0f);
            }
        });
        // Until the first text change, the button starts disabled and dimmed.
        tvQuery.setEnabled(false);
        tvQuery.setAlpha(0.5f);
    }

    /**
     * The real click body. onClick reaches it only through OftenManagerClickClosure.
     */
    static final void onClickBody(OftenManagerActivity target, View v, JoinPoint point) {
        if (v.getId() == R.id.query_button){
            String wordContent = target.tvEditContetn.getText().toString();
            // Only add mode refuses empty text; update mode sends whatever the box holds.
            if (TextUtils.isEmpty(target.waitUpdateCustNo)){
                if (TextUtils.isEmpty(wordContent)) {
                    ToastUtil.toast(R.string.input_recent_content);
                    return;
                }
                target.addItem(wordContent);
            }else {
                target.updateItem(target.waitUpdateCustNo,wordContent);
            }
        }else if (v.getId() == R.id.reset_button){
            // Leaves edit mode without a request; the watcher disables the button.
            target.tvEditContetn.setText("");
            target.waitUpdateCustNo = "";
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        // PointAspect advice runs on every click before it reaches ClickFilterHook.
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // This order must match the casts in OftenManagerClickClosure.run: activity, view,
        // join point.
        Object[] state = {this, v, point};
        hook.clickFilterHook(new OftenManagerClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
