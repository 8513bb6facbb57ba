/*
 * Shows one approval node as a header line, a select-all/cancel toggle, an optional checkbox and a
 * horizontal RecyclerView of user cells, sometimes followed by an add cell. setNextNodeEntity must
 * run before refreshData, because refreshData reads entity, and the add click calls listener.
 * refreshData recomputes the counts and labels, decides whether the add cell fits inside the list,
 * and rebuilds adapterList. In adapterList a null entry stands for the add cell. Taps on the add
 * cell, and the select-all tap installed in init, are routed through ClickFilterHook with join
 * points that preClinit prepares when the class loads.
 */
package net.telvonix.approval.card.select_user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.NextNode;
import net.telvonix.approval.card.beans.UserListBean;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScrollUserView extends FrameLayout {
    private static JoinPoint.StaticPart addViewClickJoinPoint;
    private static JoinPoint.StaticPart checkAllClickJoinPoint;
    private TextView nodePos;
    private TextView nodeSht;
    /**
     * Receives addUser(nextPos) when the add cell is tapped.
     */
    OnScrollUserListener listener;
    int nextPos;
    /**
     * Backing list of the adapter: the node's users, plus one trailing null when the add cell goes
     * inside the list.
     */
    private List<UserListBean> adapterList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView hvScrollView;
    private CheckBox checkBox;
    private View add_alpha;
    private View addView;
    NextNode entity;
    private Context context;

    static {
        preClinit();
    }

    public ScrollUserView(Context context) {
        this(context, null);
    }

    public ScrollUserView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public ScrollUserView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.context = context;
        this.init();
    }

    public void setPos(final int sum, final int curr) {
    }

    private void init() {
        LayoutInflater.from(this.context).inflate(R.layout.fragment_scroll_user, (ViewGroup) this, true);
        hvScrollView = findViewById(R.id.HVScrollView);
        hvScrollView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        addView = findViewById(R.id.image_text_item);
        addView.setOnClickListener(new AddUserClickListener(this));
        checkBox = findViewById(R.id.checkbox);
        this.nodeSht = (TextView) this.findViewById(R.id.node_sht);
        checkBox.setOnClickListener(new NodeCheckClickListener(this));
        add_alpha = findViewById(R.id.add_alpha);
        (this.nodePos = (TextView) this.findViewById(R.id.node_pos)).setOnClickListener(view -> {
            JoinPoint joinPoint = Factory.makeJP(checkAllClickJoinPoint, this, this, view);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            hook.clickFilterHook(new CheckAllClickClosure(args).linkClosureAndJoinPoint(69648));
        });

        adapter = new RecyclerView.Adapter() {
            private int TYPE_ADD = 1;
            private int TYPE_USER = 2;

            @Override
            public int getItemViewType(int position) {
                // A null slot maps to the add layout and any user maps to the user layout. These
                // are the only two types onCreateViewHolder has to handle.
                return adapterList.get(position) == null ? TYPE_ADD : TYPE_USER;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                if (viewType == TYPE_ADD) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_scroll_user_add, viewGroup, false)) {
                    };
                } else if (viewType == TYPE_USER) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_scroll_user, viewGroup, false)) {
                    };
                }
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                if (getItemViewType(i) == TYPE_ADD) {
                    bindAddView(viewHolder.itemView);
                } else if (getItemViewType(i) == TYPE_USER) {
                    bindUserView(viewHolder.itemView, adapterList.get(i));
                }
            }

            @Override
            public int getItemCount() {
                return adapterList.size();
            }
        };
        hvScrollView.setAdapter(adapter);
    }

    /**
     * Marks every user of the node checked, without looking at canSetGx, then redraws without
     * scrolling.
     */
    static final void checkAllClickBody(ScrollUserView scrollUserView, View view, JoinPoint joinPoint) {
        if (scrollUserView.entity != null) {
            Iterator<UserListBean> iterator = scrollUserView.entity.userlist.iterator();
            while (iterator.hasNext()) {
                iterator.next().check = true;
            }
            scrollUserView.refreshData(false);
        }
    }

    private static void preClinit() {       //通过ajc工具，在预编译期进行切面操作
        Factory factory = new Factory("ScrollUserView.java", ScrollUserView.class);
        addViewClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$bindAddView$2", "net.telvonix.approval.card.select_user.ScrollUserView", "android.view.View", "v", "", "void"), 254);
        checkAllClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$init$0", "net.telvonix.approval.card.select_user.ScrollUserView", "android.view.View", "v", "", "void"), 98);
    }

    static final void addViewClickBody(ScrollUserView scrollUserView, View view, JoinPoint joinPoint) {
        // Needs listener to have been set by setNextNodeEntity.
        scrollUserView.listener.addUser(scrollUserView.nextPos);
    }

    public void setNextNodeEntity(final int nextPos, final NextNode entity, OnScrollUserListener onScrollUserListener, boolean isAdd) {
        this.nextPos = nextPos;
        this.entity = entity;
        this.listener = onScrollUserListener;
        this.refreshData(isAdd);
        // Before layout getMeasuredWidth() is 0, so the first refreshData always treats the list
        // as overflowing. This one-shot listener removes itself and refreshes again once a real
        // width exists.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                refreshData(isAdd);
            }
        });
    }

    public void refreshData(boolean isAdd) {
        // entity is dereferenced here, so it must already be set.
        checkBox.setChecked(entity.check);
        int selectCount = 0;
        if (this.entity != null) {
            for (final UserListBean userListBean : this.entity.userlist) {
                if (userListBean.check) {
                    ++selectCount;
                }
            }
        }
        boolean showWaitSelect = selectCount == 0;
        Context context = getContext();
        // For example, 3 users with 2 checked gives the header objectSht followed by the "have
        // selected" text formatted with 2. With 0 checked it gets the wait-select suffix instead.
        String preOrSuf = showWaitSelect ? context.getString(R.string.wait_select) : String.format(context.getString(R.string.have_select_s_people), selectCount);
        this.nodeSht.setText(this.entity.objectSht + preOrSuf);
        boolean isSelectAll = selectCount == this.entity.userlist.size();
        // An empty user list counts as all selected, but the size check keeps the label at
        // select-all.
        this.nodePos.setText(isSelectAll && this.entity.userlist.size() > 0 ? R.string.cancel : R.string.select_all);
        // The lambda captures isSelectAll from this pass. Tapping checks all users, or unchecks
        // all if all were checked, unless canSetGx is "false". It then calls refreshData, which
        // installs a fresh lambda with the new state.
        this.nodePos.setOnClickListener(view -> {
            if (entity != null) {
                Iterator<UserListBean> iterator = entity.userlist.iterator();
                if (TextUtils.equals(entity.canSetGx, "false")) {
                    return;
                }
                while (iterator.hasNext()) {
                    iterator.next().check = !isSelectAll;
                }
                refreshData(false);
            }
        });
        boolean canAddUser = "true".equals(entity.canConfig);
        // when the users plus the add item no longer fit, the add item is shown outside the list
        boolean overflow = (entity.userlist.size() + 1) * PixelUtils.dp2px(55.0f) > getMeasuredWidth();
        ViewGroup.MarginLayoutParams mLp = (ViewGroup.MarginLayoutParams) hvScrollView.getLayoutParams();
        mLp.rightMargin = overflow ? PixelUtils.dp2px(55.0f) : 0;
        hvScrollView.setLayoutParams(mLp);
        add_alpha.setVisibility(canAddUser && overflow ? View.VISIBLE : View.GONE);
        checkBox.setVisibility("true".equals(this.entity.objConfig) ? View.VISIBLE : View.GONE);
        adapterList.clear();
        adapterList.addAll(entity.userlist);
        // The null placeholder is appended only when adding is allowed and everything fits. An
        // overflowing list uses add_alpha instead.
        if (canAddUser && !overflow) {
            adapterList.add(null);
        }
        adapter.notifyDataSetChanged();
        if (isAdd) {
            // The 300ms delay gives the adapter time to apply the new items before the scroll. The
            // scroll then lands on the last slot, which is the add cell or the last user.
            hvScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hvScrollView.scrollToPosition(adapterList.size() - 1);
                }
            }, 300);

        }
    }

    private void bindUserView(View head, final UserListBean selectInfo) {
        ImageView image = head.findViewById(R.id.image);
        TextView textView = head.findViewById(R.id.text);
        View backgroundView = head.findViewById(R.id.image_bg);

        IconTextView icon = (IconTextView) head.findViewById(R.id.image_indi);
        textView.setText(selectInfo.userName);
        // Checked users get the theme color and a checked background, unchecked users get black_98
        // and the unchecked background.
        textView.setTextColor(selectInfo.check
                ? ThemeUtil.getThemeColor(context) : context.getResources().getColor(R.color.black_98));
        NetFileUtil.loadAvatar(image, selectInfo.userId);
        backgroundView.setBackgroundResource(selectInfo.check ? R.drawable.scroll_user_checked : R.drawable.scroll_user_uncheck);
        if (selectInfo.check) {
            LkIconFontModule.setIconText(icon.getContext(), icon, LkIconFontIcons.Choose, 12f, ThemeUtil.getThemeColor(context));
        } else {
            // Holders are recycled, so an unchecked user must clear any check mark left by a
            // previous binding.
            icon.setText(null);
        }
        // The cell click is rebound on every bind, so it always refers to the user now shown in
        // this holder.
        head.setOnClickListener(new UserCellClickListener(this, selectInfo));
    }

    private View bindAddView(View view) {
        // The tap goes through ClickFilterHook, and only reaches addViewClickBody, and so
        // listener.addUser, through that hook.
        view.setOnClickListener(v -> {
            JoinPoint joinPoint = Factory.makeJP(addViewClickJoinPoint, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] args = {this, v, joinPoint};
            hook.clickFilterHook(new AddViewClickClosure(args).linkClosureAndJoinPoint(69648));
        });
        return view;
    }
}
