/*
 * A dialog fragment that shows an AbsWrapper's layout in the FullScreenDialog style, with an
 * ImmersionBar managing the status bar font. It must be shown through show(manager, tag, wrapper),
 * which stores the wrapper and applies the style before showing. onCreateView then inflates the
 * wrapper's layout and calls its initView. On screens whose height-to-width ratio is at most 1.78,
 * onStart shrinks the window to full width and five sixths of the screen height, anchored at the
 * bottom.
 */
package net.telvonix.widget.popupwindow.newly;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;

import net.telvonix.provider.R;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.ui.ScreenUtils;

public class NewPageFragment extends AppCompatDialogFragment {
    private Context mContext;
    private AbsWrapper mWrapper;
    private View mRootView;
    private float dpiRatio;
    private ImmersionBar immersionBar;

    public static NewPageFragment newInstance() {
        Bundle args = new Bundle();
        NewPageFragment fragment = new NewPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 1920x1080 gives about 1.777, which is within the limit, while taller screens keep the
        // full-screen size.
        dpiRatio = (float) dm.heightPixels / dm.widthPixels;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRootView != null && dpiRatio <= 1.78) {
            Dialog dialog = getDialog();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // For example, a screen 1920 px high gives a window 1600 px tall.
            layoutParams.height = ScreenUtils.getScreenHeight(mContext) * 5 / 6;
            layoutParams.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    public void show(FragmentManager manager, String tag, AbsWrapper wrapper) {
        this.mWrapper = wrapper;
        // The style must be set before the dialog is created, which happens inside the show
        // transaction, so it is applied before super.show.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
        super.show(manager, tag);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment, so any earlier bar is destroyed before
        // a new one is bound to this fragment and its dialog.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        immersionBar = ImmersionBar.with(this, getDialog());
        immersionBar.statusBarDarkFont(ThemeUtil.isNeedStateDark());
        immersionBar.init();
        // The wrapper lives only in a field, so this throws NullPointerException whenever the view
        // is built without one, such as after the system recreates the fragment.
        mRootView = View.inflate(mContext, requireNull(mWrapper).getLayoutId(), null);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View view) {
        requireNull(mWrapper).initView(view);
    }

    private AbsWrapper requireNull(AbsWrapper wrapper) {
        if (wrapper == null) {
            throw new NullPointerException("AbsWrapper can not Null");
        }
        return wrapper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bar is released together with the fragment.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
