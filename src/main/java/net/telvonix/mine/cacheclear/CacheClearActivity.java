/*
 * Cache screen with three rows: data cache, which shows its size and is deleted after a confirm
 * dialog; chat cache, which is handed to PlatformService; and file cache, which opens
 * FileCacheListActivity. Clicks pass through AspectJ join point machinery. onClick builds a
 * JoinPoint from the static part set in the static initialiser and runs PointAspect's before
 * advice. It then gives an OnClickClosure to ClickFilterHook, and only when that hook proceeds
 * does onClickBody run.
 */
package net.telvonix.mine.cacheclear;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.mine.R;
import net.telvonix.mine.cacheclear.filelist.FileCacheListActivity;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.AlertConfirmClick;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CacheClearActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Describes the execution of onClick(View); it is filled once by the static block and shared
     * by every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private HeaderLayout headerLayout;

    private View dataView;
    private TextView dataSizeView;
    private View chatView;
    private View fileView;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CacheClearActivity.java", CacheClearActivity.class);
        // "1" is the modifier value for public; the signature is onClick(View v) returning void.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.cacheclear.CacheClearActivity", "android.view.View", "v", "", "void"), 71);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_clear);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.cache_clear);

        dataView = findViewById(R.id.activity_cache_clear_data);
        dataSizeView = (TextView) findViewById(R.id.activity_cache_clear_data_size);
        chatView = findViewById(R.id.activity_cache_clear_chat);
        fileView = findViewById(R.id.activity_cache_clear_file);

        // All three rows share onClick, which tells them apart by view id in onClickBody.
        dataView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        fileView.setOnClickListener(this);
    }

    private void initData() {
        // Only onNext is overridden; the size arrives as formatted text such as the "0 B" that
        // onClickBody checks.
        CacheUtil.getCacheDataSize().subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                dataSizeView.setText(s);
            }
        });
    }

    /**
     * Static with an explicit target because OnClickClosure calls it with the activity taken from
     * its state array.
     */
    static final void onClickBody(CacheClearActivity target, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.activity_cache_clear_data) {
            // When the label already reads "0 B" there is nothing to clear, so no confirm dialog
            // is shown.
            if (TextUtils.equals("0 B", target.dataSizeView.getText().toString())) {
                return;
            }

            // deleteCacheData runs only if the user confirms.
            new AlertConfirmClick(target, () -> target.deleteCacheData(), target.getString(R.string.sure_to_clear_cache)).onClick();
        } else if (id == R.id.activity_cache_clear_chat) {
            PlatformService.instance().performGoIMCacheClear(target);
        } else if (id == R.id.activity_cache_clear_file) {
            target.startActivity(new Intent(target.activity, FileCacheListActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Binds this activity as both this and target, with v as the single argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The order {this, v, joinPoint} must match how OnClickClosure.run reads state[0],
        // state[1] and state[2].
        hook.clickFilterHook(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private void deleteCacheData() {
        showProgressDialog("");
        CacheUtil.deleteCacheData().subscribe(new SimpleSubscriber<Object>() {
            @Override
            public void onCompleted() {
                // The size is queried again once the delete has finished. The label is then
                // set to "0 B" rather than to the returned value.
                CacheUtil.getCacheDataSize().subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The dialog closes only once the second size query emits.
                        closeProgressDialog();
                        ToastUtil.showCustomToast(activity);
                        dataSizeView.setText("0 B");
                        // After a successful clear the data row stops reacting to taps.
                        dataView.setOnClickListener(null);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On a failed delete only the dialog closes; the label and the click listener stay
                // unchanged.
                super.onError(e);
                closeProgressDialog();
            }
        });
    }

}
