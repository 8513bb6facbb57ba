/*
 * Shows a horizontally scrollable row of user avatars beside an add button, built from a list of
 * UserListBean. setNextNodeEntity stores the list and the callback, then refreshData inflates one
 * item per user up to SHOW_ITEM. The three click listener classes read that list and callback back
 * through package-private fields. Tapping a user flips its check flag and redraws the row, and
 * tapping add or the "more" slot calls the callback.
 */
package net.telvonix.approval.card.select_user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.UserListBean;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.widget.HVScrollView;

public class NotifyScrollUserView extends FrameLayout {
    private Context context;
    private HVScrollView hvScrollView;
    private View addView;
    private LinearLayout linearLayout;
    /**
     * Cap on the items inflated. When there are more users than this, the last slot becomes a
     * "more" entry, so at most 39 users show by name.
     */
    private int SHOW_ITEM = 40;
    OnNotifyScrollUserListener listener;
    List<UserListBean> noticeUserList;

    public NotifyScrollUserView(@NonNull Context context) {
        this(context, null);
    }

    public NotifyScrollUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyScrollUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.fragment_scroll_user2, this, true);
        linearLayout = findViewById(R.id.linearLayout);
        hvScrollView = findViewById(R.id.HVScrollView);
        // Clears anything the layout placed in the row before user items are added.
        linearLayout.removeAllViews();
        addView = findViewById(R.id.image_text_item);
        // The add listener is set once here and reads listener only when tapped, so
        // setNextNodeEntity must be called before the button is used.
        addView.setOnClickListener(new AddClickListener(this));
    }


    /**
     * Keeps the caller's list itself, not a copy, so taps toggle check on the caller's own beans.
     */
    public void setNextNodeEntity(List<UserListBean> noticeUserList, OnNotifyScrollUserListener listener, boolean hasScope) {
        this.noticeUserList = noticeUserList;
        this.listener = listener;
        refreshData(hasScope);
    }

    public void refreshData(boolean hasScope) {
        // Removes all previous item views, so each call rebuilds the row from noticeUserList.
        linearLayout.removeAllViews();
        for (int i = 0; i < noticeUserList.size(); i++) {
            // Only the first SHOW_ITEM users get a view; later indexes are skipped entirely.
            if (i < SHOW_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_scroll_user, linearLayout, false);
                linearLayout.addView(view);
                UserListBean userListBean = noticeUserList.get(i);
                ImageView image = view.findViewById(R.id.image);
                TextView text = view.findViewById(R.id.text);
                View imageBg = view.findViewById(R.id.image_bg);
                ImageView imageIndi = view.findViewById(R.id.image_indi);
                if (noticeUserList.size() > SHOW_ITEM) {
                    // the last visible slot becomes a "more" entry when the list is truncated
                    if (i == SHOW_ITEM - 1) {
                        // With 45 users, i runs from 0 to 44. Indexes 0 to 38 show users, index 39
                        // shows this placeholder, and 40 to 44 get no view.
                        text.setText(null);
                        image.setImageResource(R.drawable.lcim_default_avatar_icon);
                        imageBg.setBackground(null);
                        imageIndi.setImageResource(0);
                        view.setOnClickListener(new MoreClickListener(this));
                        // Skips the user binding below, so the slot shows no name, avatar or check
                        // marker for user 39.
                        continue;
                    }
                }


                text.setText(userListBean.userName);
                NetFileUtil.loadAvatar(image, userListBean.userId);
                // check chooses both the ring background and the indicator; when unchecked,
                // resource 0 clears the indicator.
                imageBg.setBackground(context.getResources().getDrawable(userListBean.check ? R.drawable.scroll_user_checked : R.drawable.scroll_user_uncheck));
                imageIndi.setImageResource(userListBean.check ? R.drawable.ena : 0);
                // Each listener keeps its index i, which points back into noticeUserList when the
                // item is tapped.
                view.setOnClickListener(new UserClickListener(this, i));
            }
        }
        // With hasScope, the row scrolls to its right end after a 300 ms delay, once the new items
        // have been added.
        if (hasScope) {
            hvScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hvScrollView.fullScrollHorizontally(View.FOCUS_RIGHT);
                }
            }, 300);
        }
    }
}
