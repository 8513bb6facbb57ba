/*
 * Edit-mode header with a cancel icon on the left, the title, and a select-all toggle on the
 * right; the bottom bar is shown because this state is never normal. Both views are built on the
 * first setHeaderLayout call and reused afterwards. updateIsAllCheck relabels and rewires the
 * right view, so setHeaderLayout must have run before it.
 */
package net.telvonix.document.up_down.state.state;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.document.R;
import net.telvonix.document.up_down.state.internal.IBottom;
import net.telvonix.document.up_down.state.internal.IListener;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.HeaderLayout;

public abstract class StateEdit<Listener extends IListener, Bottom extends IBottom> extends StateBase<Listener, Bottom> {

    private View headLeftViewEdit;
    private TextView headRightViewEdit;

    public StateEdit(Listener baseIListener, Bottom bottom, HeaderLayout headerLayout, Context context) {
        super(baseIListener, bottom, headerLayout, context);
    }

    @Override
    public boolean isNormalModel() {
        return false;
    }

    /**
     * Does nothing; StateDelegate switches modes by swapping its delegate without calling this.
     */
    @Override
    public void changeModel() {
    }

    @Override
    public void setHeaderLayout() {
        super.setHeaderLayout();
        // Creating the views only when they are null means repeated mode switches rebind the same
        // two views rather than building new ones.
        if (headLeftViewEdit == null) {
            headLeftViewEdit = createCacelView();
            headRightViewEdit = createSelectAllView();
        }
        headerLayout.bindLeftContentView(headLeftViewEdit);
        headerLayout.setTitle(getTitle());
        headerLayout.bindRightContentView(headRightViewEdit);
    }

    @Override
    public void updateIsAllCheck(final boolean isAllCheck) {
        // Reads cancel when everything is checked and select all otherwise. Each call attaches a
        // new listener holding the current flag, and headRightViewEdit stays null until
        // setHeaderLayout runs.
        headRightViewEdit.setText(isAllCheck ? R.string.cancel : R.string.select_all);
        headRightViewEdit.setOnClickListener(new SelectAllClickListener(this, isAllCheck));
    }

    private View createCacelView() {
        IconTextView iconTextView = new IconTextView(context);
        LkIconFontModule.setIconText(context, iconTextView, LkIconFontIcons.X, 18, ThemeUtil.getThemeColor(context));
        iconTextView.setPadding(PixelUtils.dp2px(16f), 0, 0, 0);
        iconTextView.setOnClickListener(new CancelEditClickListener(this));
        return iconTextView;
    }

    private TextView createSelectAllView() {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(0, 0, PixelUtils.dp2px(16f), 0);
        textView.setTextColor(ThemeUtil.getThemeColor(context));
        return textView;
    }
}
