/*
 * Shows one approval task as a two-sided card in a stack. Side one (card1) summarizes the task:
 * icon, titles, starter, business fields, up to five history avatars and an action button. Side
 * two (card2) holds a submit form built by SubmitDelegate. setData stores the type, bean and
 * removal listener and calls initData. initData also runs from onCreateView and returns early
 * until both the view and the bean exist. startRevert flips the card in two rotation halves and
 * swaps sides at the midpoint; startRemove slides the card away and reports it to
 * OnCardRemoveListener. onAnimationRunning is shared with OverViewClickListener so clicks on the
 * overview are ignored during a flip.
 */
package net.telvonix.approval.stackview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bartoszlipinski.flippablestackview.OrientedViewPager;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.CardCmd;
import net.telvonix.approval.card.beans.CardDataBean;
import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.approval.card.select_user.SimpleAnimatorListener;
import net.telvonix.approval.detail.ApprovalDetailActivity;
import net.telvonix.approval.history.ApprovalHistoryActivity;
import net.telvonix.approval.list.OnCardRemoveListener;
import net.telvonix.approval.submit.SubmitDelegate;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.bean.NameValueBean;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.CmdViewPopView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CardFragment extends Fragment implements OrientedViewPager.OnHorizenDragListener {
    /**
     * Static description of the handle-button click, made once in the static initializer; each
     * click passes it to Factory.makeJP to build a fresh join point for ClickFilterHook.
     */
    private static JoinPoint.StaticPart handleClickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CardFragment.java", CardFragment.class);
        // The signature and position arguments only describe the join point to the aspects; they
        // do not decide which method runs, since HandleButtonClickClosure calls handleButtonClick
        // directly.
        handleClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initData$2", "net.telvonix.approval.stackview.CardFragment", "android.view.View", "v", "", "void"), 339);
    }

    private View itemView;
    /**
     * card1 is the summary side and card2 the submit side; initData shows exactly one of them,
     * chosen by dataBean.card1.
     */
    private View card1, card2;
    private TextView subTitle, arrivalDtmLabel, arrivalDtmText;
    private TextView state, startUsrText, startDtmText;
    private ImageView avatar;
    private View infoLL;
    private LinearLayout overView;
    private RelativeLayout users_ll;
    private View hurryText;
    private TextView handlerButton;
    private TextView titleText;
    private TextView title;
    private TextView pgmText;


    private Activity activity;
    /**
     * Selects the time row: "0" shows the arrival time, "1" hides the row, and any other value
     * shows the handling time.
     */
    private String type;
    private OnCardRemoveListener mOnCardRemoveListener;
    private CardDataBean dataBean = null;
    private TextView handlerCloseButton;
    private IconTextView storeImage;

    /**
     * True from the start of startRevert until its second half ends; package-private so
     * OverViewClickListener can read it.
     */
    boolean onAnimationRunning = false;
    /**
     * One instance per fragment: it fetches intent data for the chosen command and is then handed
     * to each SubmitDelegate in initData2.
     */
    private CardFragmentDataService dataService = new CardFragmentDataService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated without a parent, so the root's layout_ attributes are not applied at this
        // point.
        itemView = inflater.inflate(R.layout.layout_approval_card_all, null);
        initView();
        // Runs here as well because setData may have come before the view existed, and its
        // initData call would have returned early.
        initData();

        return itemView;
    }


    private void initView() {
        card1 = itemView.findViewById(R.id.card1);
        storeImage = card1.findViewById(R.id.image_store);

        // Alpha 25 of 255 leaves the icon's background at about 10% opacity.
        storeImage.getBackground().setAlpha(25);

        hurryText = card1.findViewById(R.id.text_hurry);
        titleText = card1.findViewById(R.id.text_title);
        pgmText = card1.findViewById(R.id.pgmnam);
        overView = card1.findViewById(R.id.over_view);
        avatar = card1.findViewById(R.id.layout_approval_detail_head_avatar);
        title = card1.findViewById(R.id.layout_approval_detail_head_title);
        subTitle = card1.findViewById(R.id.layout_approval_detail_head_subtitle);
        state = card1.findViewById(R.id.layout_approval_detail_head_state);
        startUsrText = card1.findViewById(R.id.text_start_persion);
        startDtmText = card1.findViewById(R.id.text_start_dtm);
        arrivalDtmText = card1.findViewById(R.id.text_arrival_dtm);
        infoLL = card1.findViewById(R.id.info_ll);
        arrivalDtmLabel = card1.findViewById(R.id.label_arrival_dtm);
        users_ll = card1.findViewById(R.id.users_ll);
        handlerButton = card1.findViewById(R.id.button_handler);
        handlerCloseButton = card1.findViewById(R.id.button_handler_close);
        card2 = itemView.findViewById(R.id.card2);

        // Both sides stay hidden until initData reads dataBean.card1; with no bean set, the card
        // shows neither side.
        card1.setVisibility(View.GONE);
        card2.setVisibility(View.GONE);

    }

    /**
     * Must be called before startRemove can finish, because startRemove notifies the listener
     * stored here.
     */
    public void setData(String type, CardDataBean item, OnCardRemoveListener listener) {
        this.type = type;
        this.dataBean = item;
        this.mOnCardRemoveListener = listener;
        initData();
    }

    /**
     * Only attaches the listener initData last built, so call this after initData for a new button
     * behaviour to take effect. It does nothing before initView has run. Passing false also marks
     * the overview as not clickable.
     */
    public void setListener(boolean isSet) {
        if (overView == null) return;//如果不存在直接退出.
        handlerButton.setOnClickListener(isSet ? handleBtnListener : null);
        if (isSet) {
            overView.setOnClickListener(new OverViewClickListener(this));
        } else {
            overView.setOnClickListener(null);
            overView.setClickable(false);
        }
    }



    /**
     * 页面转向审批详情
     */
    final void goDetailActivity() {
        // The intent carries the whole taskDetail; RouterManager opens the "bpm" route with the
        // task's pkValue and pgmId and gets a callback that starts this intent.
        final Intent intent = new Intent(activity, ApprovalDetailActivity.class);
        intent.putExtra("taskDetail", dataBean.taskDetail);
        RouterManager.getInstance().open(getContext(), "bpm", dataBean.taskDetail.pkValue,
                dataBean.taskDetail.pgmId, "", "",null, () ->
                        getContext().startActivity(intent));
    }

    public void initData() {
        if (itemView == null || dataBean == null) {
            return;
        }
        Context context = activity;
        // dataBean.card1 picks the side, and startRevert flips this same flag.
        card1.setVisibility(dataBean.card1 ? View.VISIBLE : View.GONE);
        card2.setVisibility(dataBean.card1 ? View.GONE : View.VISIBLE);

        // When the form side is showing, intent data for the command at cmdIndex is fetched first.
        // The form is built only on success; an error is toasted and card2 stays unbuilt. The rest
        // of side one is still filled in below.
        if (!dataBean.card1) {
            dataService.getIntentData(dataBean.taskDetail, dataBean.commands.get(dataBean.cmdIndex), new SimpleListener() {
                @Override
                public void done(Object data, Exception exception) {
                    if (exception != null) {
                        ToastUtil.toast(exception.getMessage());
                        return;
                    }
                    initData2();
                }
            });
        }

        // The icon value is hex text, optionally followed by "@" and a colour type; the hex is
        // turned into one icon-font character. Any parse or lookup failure is caught and printed,
        // and the rest of the card is still filled.
        if (!TextUtils.isEmpty(dataBean.taskDetail.icon)) {
            try {

                if (TextUtils.isEmpty(dataBean.taskDetail.icon)) {
                    return;
                }
                byte[] b = null;
                String colorType = null;
                if (dataBean.taskDetail.icon.contains("@")) {
                    b = CryptoUtil.fromHex(dataBean.taskDetail.icon.split("@")[0]);
                    colorType = dataBean.taskDetail.icon.split("@")[1];
                } else {
                    b = CryptoUtil.fromHex(dataBean.taskDetail.icon);
                }
                char value = CryptoUtil.byte2char(b);
                // For a value like "<hex>@lui-colr", the colour variant is used only on Android Q
                // (API 29) and later; every other case goes through setIconText2.
                if (TextUtils.equals("lui-colr", colorType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LkIconFontModule.setIconText3(activity, storeImage, value);
                } else {
                    LkIconFontModule.setIconText2(activity, storeImage, value);
                }
                storeImage.setTextSize(24f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // The hurry badge shows only when isCritical is exactly "1".
        hurryText.setVisibility("1".equals(dataBean.taskDetail.isCritical) ? View.VISIBLE : View.GONE);
        titleText.setText(dataBean.taskDetail.taskSht);
        pgmText.setText(dataBean.taskDetail.progNam);
        NetFileUtil.loadAvatar(avatar, dataBean.taskDetail.startUsrId);
        title.setText(dataBean.taskDetail.progNam);
        subTitle.setText(dataBean.taskDetail.startUsrNam + getString(R.string.start_up));
        state.setText(dataBean.busiDetail.businessState);

        // Keeps the overview's first child and drops all later ones, so calling initData again
        // rebuilds the rows rather than adding to them. Each name/value pair in busiDetail.root
        // then gets one inflated row.
        overView.removeViews(1, overView.getChildCount() - 1);
        for (int i = 0; i < dataBean.busiDetail.root.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_desc_view_holder, overView, false);
            TextView desc_label = view.findViewById(R.id.desc_label);
            TextView desc_text = view.findViewById(R.id.desc_text);
            NameValueBean nameValueBean = dataBean.busiDetail.root.get(i);
            desc_label.setText(nameValueBean.getName());
            desc_text.setText(nameValueBean.getValue());
            overView.addView(view);
        }

        startUsrText.setText(dataBean.taskDetail.startUsrNam);
        startDtmText.setText(dataBean.taskDetail.startDtm);

        String text = "";
        int visibility = 0;
        if ("0".equals(type)) {
            text = getString(R.string.label_arri_dtm);
            visibility = View.VISIBLE;
            arrivalDtmText.setText(dataBean.taskDetail.arrivedDtm);
        } else if ("1".equals(type)) {
            visibility = View.GONE;
            arrivalDtmText.setText("");
        } else {
            visibility = View.VISIBLE;
            text = getString(R.string.label_handl_dtm);
            arrivalDtmText.setText(dataBean.taskDetail.operDtm);
        }
        arrivalDtmLabel.setText(text);
        arrivalDtmLabel.setVisibility(visibility);
        arrivalDtmText.setVisibility(visibility);
        View layout = infoLL;
        // The info block's height comes from dimension resources and follows the time row:
        // info_show when that row is visible, info_hide when type is "1".
        layout.getLayoutParams().height = (int) context.getResources().getDimension(visibility == View.VISIBLE ? R.dimen.info_show : R.dimen.info_hide);

        // Keeps the first two children of users_ll and rebuilds the avatars after them.
        users_ll.removeViews(2, users_ll.getChildCount() - 2);
        for (int i = 0; i < dataBean.history.size(); i++) {
            // At most five history users are shown. Each one is offset by i times dimen_30dp, so
            // the avatars overlap. For example, the third user (i = 2) gets a left margin of 2 ×
            // px. Tapping any avatar opens the approval history for this task.
            if (i >= 5) break;//最多显示5个用户
            View view = LayoutInflater.from(context).inflate(R.layout.layout_card1_user, users_ll, false);
            users_ll.addView(view);
            ImageView image = view.findViewById(R.id.image);
            TextView userText = view.findViewById(R.id.text);
            NetFileUtil.loadAvatar(image, dataBean.history.get(i).userId);
            userText.setText(dataBean.history.get(i).userName);
            int px = context.getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = i * px;
            view.setOnClickListener((v) -> ApprovalHistoryActivity.jumpApprovalHistoryActivity(getContext(), dataBean.taskDetail.tblNam, dataBean.taskDetail.pkValue, dataBean.taskDetail.pgmId));
        }

        if (dataBean.commands.size() == 0) {
            handlerButton.setVisibility(View.GONE);
        } else {
            handlerButton.setVisibility(View.VISIBLE);
        }
        // The close button starts hidden and is shown only while the command popup is open,
        // through changeCmdButtonView(true).
        handlerCloseButton.setVisibility(View.GONE);
        // With exactly one command, the button carries that command's name. A click builds a join
        // point and packs the fragment, view and join point into HandleButtonClickClosure.
        // ClickFilterHook receives it, and proceeding reaches handleButtonClick.
        if (dataBean.commands.size() == 1) {
            CardCmd cmd = dataBean.commands.get(0);
            handlerButton.setText(cmd.operName);

            // the click is routed through ClickFilterHook before handleButtonClick runs
            handleBtnListener = v -> {
                JoinPoint joinPoint = Factory.makeJP(handleClickJoinPoint, this, this, v);
                ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
                Object[] proceedArgs = {this, v, joinPoint};
                clickFilterHook.clickFilterHook(new HandleButtonClickClosure(proceedArgs).linkClosureAndJoinPoint(69648));
            };

        } else {
            // With zero or several commands, the button shows an icon and a generic label. When
            // isCardDeal is "1", a click swaps in the close button and opens the command popup;
            // otherwise it opens the detail page.
            handlerButton.setText("{Approval 20sp} " + getString(R.string.handle));
            handleBtnListener = v -> {
                if (TextUtils.equals("1", dataBean.taskDetail.getIsCardDeal())) {
                    changeCmdButtonView(true);
                    showPop(activity, handlerButton, dataBean);
                } else {
                    goDetailActivity();
                }
            };

        }

        // The close click is routed through CloseClickListener, which restores the handle button.
        handlerCloseButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Static so the closure can call it with the stored arguments. When isCardDeal is "1", it runs
     * command 0 with no popup to dismiss; otherwise it opens the detail page.
     */
    static final void handleButtonClick(CardFragment fragment, View view, JoinPoint joinPoint) {
        if (TextUtils.equals("1", fragment.dataBean.taskDetail.getIsCardDeal())) {
            fragment.handleCmd(null,0);
        } else {
            fragment.goDetailActivity();
        }
    }

    /**
     * true is the popup state (close button visible, handle button hidden); false reverses it.
     */
    final void changeCmdButtonView(boolean toCancel) {
        handlerCloseButton.setVisibility(toCancel ? View.VISIBLE : View.GONE);
        handlerButton.setVisibility(toCancel ? View.GONE : View.VISIBLE);
    }

    /**
     * Names are added in command order, so a popup position equals an index into
     * dataBean.commands. A position of -1 restores the handle button instead of running a command.
     */
    private void showPop(Context context, View clickButton, final CardDataBean dataBean) {
        final CmdViewPopView cmdViewPopView = new CmdViewPopView();
        List<String> names = new ArrayList<>();
        for (Cmd cmd : dataBean.commands) {
            names.add(cmd.operName);
        }

        cmdViewPopView.showPopupWindow(context, clickButton, names, new CmdViewPopView.SetClickListener() {
            @Override
            public void onClick(final int position) {

                if (position == -1) {
                    changeCmdButtonView(false);
                } else {
                    handleCmd(cmdViewPopView, position);
                }

            }
        });
    }

    /**
     * approvalFlowHandle gets two callbacks. The first dismisses the popup if there is one, flips
     * the card, stores position as cmdIndex and fetches intent data before building the form. The
     * second toasts success and slides the card away, or toasts the error.
     */
    private void handleCmd(final CmdViewPopView cmdViewPopView, final int position) {

        final CardCmd cmd = dataBean.commands.get(position);
        CardFragmentDataService.approvalFlowHandle((FragmentActivity) activity, dataBean.taskDetail, cmd,
                new SimpleListener<Void>() {
                    @Override
                    public void done(Void data, Exception exception) {
                        if (cmdViewPopView != null) {
                            cmdViewPopView.dismiss();
                        }

                        // The flip starts before cmdIndex changes; the form itself is built later,
                        // once the fetch returns without error.
                        startRevert();

                        dataBean.cmdIndex = position;
                        dataService.getIntentData(dataBean.taskDetail, dataBean.commands.get(dataBean.cmdIndex), new SimpleListener() {
                            @Override
                            public void done(Object data, Exception exception) {
                                if (exception != null) {
                                    ToastUtil.toast(exception.getMessage());
                                    return;
                                }
                                initData2();
                            }
                        });
                    }
                }, new SimpleListener() {
                    @Override
                    public void done(Object data, Exception exception) {
                        if (exception == null) {
                            ToastUtil.toast(R.string.approval_success);
                            startRemove();
                        } else {
                            ToastUtil.toast(exception.getMessage());
                        }
                    }
                });
    }


    public void startRevert() {
        startRevert(true);
    }

    /**
     * isLeft true rotates 0 to -90 and then 90 to 0 degrees; false mirrors both halves. Calls made
     * while a flip runs are ignored. AnimatorSet.setDuration applies to each child, so each half
     * takes 500 ms, or 1000 ms in all.
     */
    public void startRevert(boolean isLeft) {
        if (onAnimationRunning) return;
        CardDataBean info = dataBean;
        int RIGHT = isLeft ? 1 : -1;
        // Pivot at half the width, so the card turns about its vertical centre line.
        itemView.setPivotX(itemView.getWidth() / 2);

        ObjectAnimator animatorCard1 = ObjectAnimator.ofFloat(itemView, "rotationY", 0, -90 * RIGHT);
        ObjectAnimator animatorCard2 = ObjectAnimator.ofFloat(itemView, "rotationY", 90 * RIGHT, 0);
        animatorCard1.setInterpolator(new AccelerateInterpolator());
        animatorCard2.setInterpolator(new DecelerateInterpolator());

        animatorCard1.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The sides swap at the end of the first half, while the card is edge-on, and the
                // flag is stored in the bean so the chosen side survives a later initData.
                info.card1 = !info.card1;
                card1.setVisibility(info.card1 ? View.VISIBLE : View.GONE);
                card2.setVisibility(info.card1 ? View.GONE : View.VISIBLE);
            }
        });
        animatorCard2.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationRunning = false;
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playSequentially(animatorCard1, animatorCard2);
        animatorSet.start();

        onAnimationRunning = true;
    }


    /**
     * Slides the card left by twice its width over 500 ms. For example, a 400 px card ends at
     * translationX -800. The removal listener is notified only when the slide ends.
     */
    public void startRemove() {
        ObjectAnimator outAni = ObjectAnimator.ofFloat(itemView, "translationX", 0, -itemView.getWidth() * 2);
        outAni.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mOnCardRemoveListener.onCardRemove(CardFragment.this);
            }
        });
        outAni.setDuration(500);
        outAni.start();
    }


    @Override
    public void onHorizenDrag(float xDif) {
        if (dataBean.card1) {
            if (xDif < 0 && handlerButton.getVisibility() == View.VISIBLE && handlerCloseButton.getVisibility() == View.GONE) {
                handlerButton.performClick();
            }
        } else {
            startRevert(xDif < 0);
        }
    }

    /**
     * Rebuilt on every initData; it stays null until initData has run with a bean.
     */
    private View.OnClickListener handleBtnListener = null;

    /**
     * Builds a new SubmitDelegate on card2 each time it is called. On success it toasts and
     * removes the card; on failure it toasts the error. The shared dataService is handed over
     * after initView.
     */
    private void initData2() {

        SubmitDelegate delegate = new SubmitDelegate();
        delegate.initView(card2, getActivity(), new SimpleListener() {
            @Override
            public void done(Object data, Exception exception) {
                if (exception == null) {
                    ToastUtil.toast("审批成功");
                    startRemove();
                } else {
                    ToastUtil.toast(exception.getMessage());
                }
            }
        });
        delegate.setDataService(dataService);

    }
}
