/*
 * A Material bottom sheet dialog fragment whose content comes from an AbsWrapper passed to
 * show(manager, tag, wrapper). onCreateDialog inflates the wrapper's layout, calls its initView,
 * and makes the sheet hideable with the collapsed state skipped. On screens whose height-to-width
 * ratio is at most 1.78, onStart sets the peek height to the content's measured height and pins
 * the sheet to the top centre. Every dismissal is forwarded to an optional OnDismissListener.
 */
package net.telvonix.widget.popupwindow.newly;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomPopupFragment extends BottomSheetDialogFragment {
    public interface OnDismissListener {
        void onDismiss();
    }

    private Context mContext;
    private AbsWrapper mWrapper;
    private BottomSheetBehavior mBehavior;
    private View mRootView;
    private BottomSheetDialog mDialog;
    private float dpiRatio;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback
            = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public static BottomPopupFragment newInstance() {
        Bundle args = new Bundle();
        BottomPopupFragment fragment = new BottomPopupFragment();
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
        // A 1920x1080 screen gives about 1.777, so the onStart adjustments apply. A 2340x1080
        // screen gives about 2.17, so they are skipped.
        dpiRatio = (float) dm.heightPixels / dm.widthPixels;
        // Recreated by the system (rotation, process restore) without its wrapper: the sheet has
        // nothing to show, so it closes instead of being built.
        if (savedInstanceState != null && mWrapper == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRootView != null && dpiRatio <= 1.78) {
            View view= (View) mRootView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
            // Measuring with zero specs (UNSPECIFIED) gives the content's natural height. That
            // height becomes the peek height, so the whole content is visible when the sheet
            // opens.
            mRootView.measure(0, 0);
            behavior.setPeekHeight(mRootView.getMeasuredHeight());

            CoordinatorLayout.LayoutParams params
                    = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            params.gravity = (Gravity.CENTER | Gravity.TOP);
            view.setLayoutParams(params);
        }
    }

    private void initView(View view) {
        // Throws NullPointerException when the fragment was shown without a wrapper, for example
        // through the inherited show(manager, tag).
        requireNull(mWrapper).initView(view);
    }

    /**
     * The wrapper is kept in a plain field, not in the arguments, so it must be set before
     * super.show triggers onCreateDialog.
     */
    public void show(FragmentManager manager, String tag, AbsWrapper wrapper) {
        this.mWrapper = wrapper;
        super.show(manager, tag);
    }

    private AbsWrapper requireNull(AbsWrapper wrapper) {
        if (wrapper == null) {
            throw new NullPointerException("AbsWrapper can not Null");
        }
        return wrapper;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The layout is built and bound only while mRootView is null, so the wrapper's initView
        // runs once per fragment instance.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, requireNull(mWrapper).getLayoutId(), null);
            initView(mRootView);
            mDialog.setContentView(mRootView);
            // The behavior is taken from the content's parent, which exists only after
            // setContentView. Swapping these two steps would pass a null view.
            mBehavior = BottomSheetBehavior.from((View) mRootView.getParent());
            mBehavior.setSkipCollapsed(true);
            mBehavior.setHideable(true);
            ((View) mRootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
        return mDialog;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for every dismissal: a choice, a cancel, or a tap outside the sheet.
        // BottomPopupHelper relies on it to report closes that had no choice.
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    private OnDismissListener mDismissListener;

    public void setDismissListener(OnDismissListener listener) {
        this.mDismissListener = listener;
    }

}
