/*
 * Builds the right-hand header menu for the list's normal mode and keeps its transfer badge in
 * step with a count pushed in from outside. creatMenuView inflates the menu, tints both icons with
 * the theme colour, routes the clicks back to the listener and draws the stored count.
 * updateTranslateNum stores a new count and redraws. A count may arrive before the menu exists; it
 * waits in translateNum and is shown once the menu is made.
 */
package net.telvonix.document.list.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import net.telvonix.document.databinding.LayoutDocumentListHeadRightMenuBinding;
import net.telvonix.document.up_down.state.state.StateNormal;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.widget.HeaderLayout;

/**
 * Normal mode of the document list: the folder name as title and, on the right, the transfer
 * icon with the running-transfer count (opens the transfer list) and the sort/filter menu.
 */
public class StateNormalImpl extends StateNormal<ListListener, ListBottomImpl> {

    /**
     * Stays null until creatMenuView runs, which is why showTranslateNum checks it first.
     */
    private LayoutDocumentListHeadRightMenuBinding menu;
    /**
     * The last count given to updateTranslateNum; 0 hides the badge.
     */
    private int translateNum = 0;

    public StateNormalImpl(ListListener listener, ListBottomImpl bottom, HeaderLayout header, Context context) {
        super(listener, bottom, header, context);
    }

    @Override
    public View creatMenuView() {
        menu = LayoutDocumentListHeadRightMenuBinding.inflate(LayoutInflater.from(context));
        int color = ThemeUtil.getThemeColor(context);
        LkIconFontModule.setIconText(context, menu.headUpload, LkIconFontIcons.Transport, 20, color);
        LkIconFontModule.setIconText(context, menu.headMore, LkIconFontIcons.More, 20, color);
        menu.headUpload.setOnClickListener(v -> baseIListener.goUpDownPage());
        menu.headNum.setOnClickListener(v -> baseIListener.goUpDownPage());
        menu.headMore.setOnClickListener(v -> baseIListener.moreClick(v));
        // Draws a count that arrived before the menu existed.
        showTranslateNum();
        return menu.getRoot();
    }

    @Override
    public String getTitle() {
        return baseIListener.getDirName();
    }

    /**
     * Returns true only when the count dropped, e.g. 3 then 2 gives true, while 2 then 2 or 2 then
     * 5 gives false. The comparison uses the old value, so it must run before the field is
     * overwritten.
     */
    boolean updateTranslateNum(int num) {
        boolean fewer = num < translateNum;
        translateNum = num;
        showTranslateNum();
        return fewer;
    }

    private void showTranslateNum() {
        if (menu == null) {
            return;
        }
        // The text is still set while hidden, so the badge already shows the right number when it
        // next becomes visible.
        menu.headNum.setVisibility(translateNum > 0 ? View.VISIBLE : View.GONE);
        menu.headNum.setText(String.valueOf(translateNum));
    }
}
