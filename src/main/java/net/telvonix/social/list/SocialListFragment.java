/*
 * Shows the social feed in a pull-to-refresh list and adds an inline text input bar for replying
 * to items. The view model supplies the list and a flag for whether more can load, and the
 * fragment observes both. The adapter's callbacks open the input bar, and a send event from the
 * bar hands the typed text back to the callback that opened it. A global layout listener on the
 * window's decor view measures the keyboard and lifts the bar above it. EventBus events also
 * refresh the list, hide the keyboard, or start the add-post screen.
 */
package net.telvonix.social.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.event.FriendInfoEvent;
import net.telvonix.platform.event.JumpSocialAddEvent;
import net.telvonix.platform.event.LCIMInputBottomBarTextEvent;
import net.telvonix.platform.event.SocialPageChangeEvent;
import net.telvonix.platform.view.LCIMInputBottomBar;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.SoftInputUtils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.social.R;
import net.telvonix.social.add.SocialAddActivity;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;
import net.telvonix.widget.recycler.OnItemClickListener;

public class SocialListFragment extends BaseLzFragment implements XRecyclerView.LoadingListener {

    /**
     * Each instance gets its own identity string; onEvent compares it by reference, so only the
     * exact String set on this fragment's bar ever matches.
     */
    public final String TAG = toString();

    private XRecyclerView recyclerView;
    private SocialListAdapter adapter;
    private SocialListViewModel socialListViewModel;
    private LCIMInputBottomBar lcimInputBottomBar;
    private SocialListAdapter.InputCallBack inputCallBack;
    private EditText contentEditText;
    private final int REQUEST_CODE_ADD = 0;

    /**
     * The list reloads on every resume, including the return from the add screen; onActivityResult
     * can refresh again after that.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    protected void onUserFirstVisible() {
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_social_list;
    }

    @Override
    protected void initViewAndEvents(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is only switched on by the canLoadMore observer below.
        recyclerView.setLoadingMoreEnabled(false);

        adapter = new SocialListAdapter(getContext()) {
            @Override
            public void fresh(String pkValue) {
                hideSoft();
                socialListViewModel.refreshItem(pkValue);
            }

            @Override
            public void setInputHint(String hint) {
                lcimInputBottomBar.setContentEditHint(hint);
            }

            // Opens the bar and keeps the callback for the next send. y1 is the screen y of the
            // tapped view's bottom edge. After 300 ms, once the keyboard has had time to appear,
            // y2 is the bar's top edge. Scrolling by y1 - y2 moves the view's bottom to the bar's
            // top; for example, y1 = 1500 and y2 = 1100 scroll the content 400 px.
            @Override
            public void showInput(View v, InputCallBack callBack) {
                lcimInputBottomBar.setVisibility(View.VISIBLE);
                inputCallBack = callBack;
                contentEditText.setFocusable(true);
                contentEditText.setFocusableInTouchMode(true);
                contentEditText.requestFocus();
                SoftInputUtils.showSoftInput(getContext(), contentEditText);
                int y1 = getCoordinateY(v) + v.getHeight();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int y2 = getCoordinateY(lcimInputBottomBar);
                        recyclerView.smoothScrollBy(0, y1 - y2);
                    }
                }, 300);
            }

            @Override
            public void onItemClick() {

            }
        };
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                hideSoft();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Returning false lets the list still scroll; any touch on it only closes the input first.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoft();
                return false;
            }
        });
        initInput(view);
        // Each new list replaces the adapter data and resets XRecyclerView's loading state.
        socialListViewModel.listLiveData.observe(getViewLifecycleOwner(), list -> {
            adapter.setData(list);
            recyclerView.reset();
        });

        socialListViewModel.canLoadMore.observe(getViewLifecycleOwner(), b -> recyclerView.setLoadingMoreEnabled(b));
    }

    @Override
    public void onRefresh() {
        socialListViewModel.onRefresh();
    }

    @Override
    public void onLoadMore() {
        socialListViewModel.onLoadMore();
    }


    /**
     * Requires getActivity() to be non-null, because it reads the window's decor view.
     */
    private void initInput(final View view) {
        lcimInputBottomBar = (LCIMInputBottomBar) view.findViewById(R.id.lcimInputBottomBar);
        lcimInputBottomBar.setTag(TAG);
        lcimInputBottomBar.findViewById(R.id.input_bar_btn_action).setVisibility(View.GONE);
        lcimInputBottomBar.findViewById(R.id.input_bar_btn_keyboard).setVisibility(View.GONE);
        lcimInputBottomBar.findViewById(R.id.input_bar_btn_voice).setVisibility(View.GONE);
        lcimInputBottomBar.findViewById(R.id.input_bar_btn_send_text).setVisibility(View.VISIBLE);
        final View parentLayout = getActivity().getWindow().getDecorView();
        // setLayoutParams below starts another layout pass, which calls this listener again.
        // isSelfSet skips that one pass, so the listener does not loop on its own change.
        globalLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isSelfSet) {
                            isSelfSet = false;
                            return;
                        }
                        Rect r = new Rect();
                        parentLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = parentLayout.getHeight(); //屏幕高度
                        // If the visible frame is more than 300 px shorter than the decor view,
                        // the keyboard is taken as shown. The margin is then the spread between
                        // the largest and smallest visible bottoms seen so far. For example,
                        // bottoms of 1920 and 1100 give 820. When the fragment has no arguments,
                        // 56 dp is subtracted from that. Otherwise the margin is 0.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        setBottom(r.bottom);
                        int margin = 0;
                        if (heightDifference > 300) {   // 说明键盘弹出
                            margin = maxBottom - minBottom - (getArguments() == null ? PixelUtils.dp2px(56) : 0);
                        }
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lcimInputBottomBar.getLayoutParams();
                        params.bottomMargin = margin;
                        isSelfSet = true;
                        lcimInputBottomBar.setLayoutParams(params);
                    }
                };
        decorView = parentLayout;
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        contentEditText =
                (EditText) lcimInputBottomBar.findViewById(R.id.input_bar_et_content);
        // Through reflection, nulls the "mListeners" field declared two superclasses above the
        // edit text's runtime class. If that field is not there, the exception is printed and the
        // edit text is left unchanged.
        try {
            Field mListenersField = contentEditText.getClass()
                    .getSuperclass().getSuperclass()
                    .getDeclaredField("mListeners");
            mListenersField.setAccessible(true);
            mListenersField.set(contentEditText, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Layout state shared with the listener above. minBottom and maxBottom only ever widen and are
     * never reset for the fragment's lifetime.
     */
    boolean isSelfSet = false;
    int maxBottom = 0;
    int minBottom = 0;

    /**
     * With both bounds still zero, the first reading seeds them both. After that, each reading
     * only pushes min down or max up.
     */
    private void setBottom(int b) {
        if (minBottom == 0 && maxBottom == 0) {
            minBottom = maxBottom = b;
        } else {
            if (b < minBottom) {
                minBottom = b;
            }
            if (b > maxBottom) {
                maxBottom = b;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view model is created here, before initViewAndEvents uses it. The EventBus
        // registration made here is paired with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        socialListViewModel = BaseApplication.getRepoViewModel(this, SocialListViewModel.class);
        Bundle arguments = getArguments();
        // A "userId" argument narrows the feed to that user. Having arguments at all also removes
        // the 56 dp offset from the keyboard margin.
        if (arguments != null) {
            socialListViewModel.setCustomId(arguments.getString("userId"));
        }
    }

    @Override
    public void onDestroyView() {
        // The decor view outlives this fragment's view, so the listener must be removed here or it
        // would keep adjusting a detached bar.
        if (decorView != null && globalLayoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;
        decorView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LCIMInputBottomBarTextEvent event) {
        if (event.tag != TAG) {
            return;
        }
        // Action 3 carries the sent text. It is ignored when no callback was stored by showInput;
        // otherwise the text goes to the callback and the bar closes.
        if (event.eventAction == 3 && inputCallBack != null) {
            inputCallBack.afterInput(event.sendContent);
            lcimInputBottomBar.hideMoreLayout();
            lcimInputBottomBar.setVisibility(View.GONE);
        }
    }

    public void onEvent(JumpSocialAddEvent event) {
        final List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.take_video));
        labels.add(getString(R.string.select_picture));
        // Label index 0 is the video option and needs the camera and microphone permission groups
        // before SocialAddActivity opens. Any other result, including a string not in the list
        // (indexOf returns -1), opens picture mode without a permission check.
        BottomPopupHelper.showSimpleSingleCheckedBottomPopup(getActivity().getSupportFragmentManager(), labels, "", new SimpleListener<String>() {
            @Override
            public void done(String s, Exception e) {
                if (labels.indexOf(s) == 0) {
                    LKPermission.checkPermission(getActivity(), new SimpleOnRequestCallback() {
                        @Override
                        public void requestSuccess() {
                            Intent intent = new Intent(getContext(), SocialAddActivity.class);
                            intent.putExtra("isVideo", true);
                            startActivityForResult(intent, REQUEST_CODE_ADD);
                        }
                    }, "android.permission-group.CAMERA", "android.permission-group.MICROPHONE");
                } else {
                    Intent intent = new Intent(getContext(), SocialAddActivity.class);
                    intent.putExtra("isVideo", false);
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                }
            }
        });
    }

    public void onEvent(SocialPageChangeEvent event) {
        hideSoft();
    }

    public void onEvent(FriendInfoEvent event) {
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD) {
                onRefresh();
            }
        }
    }

    /**
     * Assumes initInput has run. Before the view exists, lcimInputBottomBar is null and this
     * throws.
     */
    public void hideSoft() {
        lcimInputBottomBar.hideMoreLayout();
        lcimInputBottomBar.setVisibility(View.GONE);
        SoftInputUtils.hideSoftInput(getContext(), lcimInputBottomBar);
    }

    /**
     * Screen y of the view's top edge; showInput adds the height to get the bottom edge.
     */
    public int getCoordinateY(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }
}
