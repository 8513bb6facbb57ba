/*
 * Base fragment that delays loading until it is both attached to a created activity and visible to
 * the user. setUserVisibleHint and onActivityCreated both call initPrepare, which calls
 * onUserFirstVisible only when isPrepared is set and the visibility hint is true. Later true hints
 * go to onUserVisible and false hints go to onUserInvisible. Lifecycle callbacks run initData,
 * layout inflation, initViewAndEvents and, when the host finishes, destroyViewAndEvents.
 */
package net.telvonix.provider.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.telvonix.provider.R;
import net.telvonix.provider.base.mvp.IBaseView;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.CustomProgressDialog;

public abstract class BaseLzFragment extends Fragment implements IBaseView {
    /**
     * Cleared by the first true hint, so later true hints count as returns. isPrepared is set only
     * in onActivityCreated.
     */
    private boolean isFirstVisible = true;
    private boolean isPrepared = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Example: a pager page hinted visible before its activity is created clears
        // isFirstVisible while initPrepare does nothing, and onActivityCreated later fires
        // onUserFirstVisible.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // Called on every false hint, even before the fragment has first been shown.
            onUserInvisible();
        }
    }

    public BaseLzFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists; they are null when none were set.
        initData(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 skips inflation and falls back to the default Fragment view.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewAndEvents(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        initPrepare();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleanup runs only when the host activity is finishing, not on every pause.
        if (this.getActivity().isFinishing()) {
            destroyViewAndEvents();
        }
    }

    private void initPrepare() {
        if (isPrepared && getUserVisibleHint()) {
            onUserFirstVisible();
        }
    }

    /**
     * 再次切换到当前界面时调用
     */
    protected void onUserVisible() {
    }

    /**
     * 第一次切换到本界面时调用
     */
    protected abstract void onUserFirstVisible();

    protected void onUserInvisible() {
    }

    protected abstract int getContentViewLayoutID();

    protected void initData(@Nullable Bundle bundle) {
    }

    protected abstract void initViewAndEvents(View view);

    protected void destroyViewAndEvents() {
    }
    /**
     * progressDialog
     */
    private CustomProgressDialog progressDialog;

    @Override
    public void showProgressDialog(String msg) {
        // Created on first use with the host activity and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }

        progressDialog.show(msg);
    }

    @Override
    public void showProgressDialog(int resId) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(getString(resId));
    }

    @Override
    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void toastNetFail() {
        ToastUtil.toast(R.string.request_failed);
    }

    @Override
    public void toastDataFail() {
        ToastUtil.toast(R.string.request_data_error);
    }

    @Override
    public void toast(int redId) {
        ToastUtil.toast(redId);
    }

    @Override
    public void toast(String msg) {
        ToastUtil.toast(msg);
    }

    @Override
    public void toast(Exception ex) {
        ToastUtil.toast(ex.getMessage());
    }
}
