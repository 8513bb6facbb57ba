/*
 * Shows the screen for a scanned login code, in one of two modes chosen by the "result" extra. In
 * mode 0 the confirm button starts a new scan through ScanUtil. In mode 1 the screen shows the
 * correct-result layout and a cancel button, and labels confirm as login. Cancel, and confirm in
 * mode 1, send the user's choice with the code's uuid through scanQrCode and then close the
 * screen. onNewIntent reads the extras again and rebuilds the view, so a reused instance can
 * switch modes.
 */
package net.telvonix.platform.ui.scanlogin.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.ui.scanlogin.ScanUtil;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

public class ScanLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "result" extra. Mode 0 is the default when the extra is missing, and mode 1
     * is login confirmation; any other value gets the confirm title but leaves the layout as
     * inflated and makes confirm do nothing.
     */
    private int state;
    /**
     * Identifies the scanned code in every decision sent to the server; it stays null when the
     * intent has no "uuid" extra.
     */
    private String uuid;

    private LinearLayout correctLayout, errorLayout;
    private TextView cancelText, confirmText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanlogin);
        initIntent();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initIntent so that getIntent returns the new extras rather
        // than the ones this instance was first started with.
        setIntent(intent);
        initIntent();
        // Inflating the layout again drops any visibility changes left from an earlier mode 1
        // display before initView applies the new mode.
        setContentView(R.layout.activity_scanlogin);
        initView();
    }

    private void initIntent() {
        if (getIntent() != null) {
            state = getIntent().getIntExtra("result", 0);
            uuid = getIntent().getStringExtra("uuid");
        }
    }

    private void initView() {
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(getString(state == 0 ? R.string.scan_login : R.string.login_confirm));
        correctLayout = findViewById(R.id.ll_result_correct);
        errorLayout = findViewById(R.id.ll_result_error);
        cancelText = findViewById(R.id.tv_cancel);
        confirmText = findViewById(R.id.tv_confirm);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        // Only mode 1 changes visibility; in every other mode the layout's own visibilities stand.
        if (state == 1) {
            errorLayout.setVisibility(View.GONE);
            correctLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            confirmText.setText(getString(R.string.login));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Cancel reports "cancel" in any mode, and finish runs at once without waiting for the
            // request to complete.
            scanQrCodeWithState("cancel");
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            // In mode 0 the activity stays open while the scanner starts.
            if (state == 0) ScanUtil.doScan(this);
            else if (state == 1) {
                scanQrCodeWithState("sure");
                finish();
            }
        }
    }

    /**
     * Reports the user's decision for the scanned login code.
     *
     * @param state "cancel" or "sure"
     */
    private void scanQrCodeWithState(String state) {
        // The parameter shadows the state field. On failure the subscriber shows an I/O error
        // toast; on success it only calls the base class, so nothing in the response is read here.
        ApiProxy.newProxyInstance(PlatformApi.class)
                .scanQrCode(uuid, state)
                .convert(ScanLoginResp.class)
                .subscribe(new SimpleSubscriber<ScanLoginResp>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showIOErrorToast(t);
                    }

                    @Override
                    public void onNext(ScanLoginResp scanLoginResp) {
                        super.onNext(scanLoginResp);
                    }
                });
    }
}
