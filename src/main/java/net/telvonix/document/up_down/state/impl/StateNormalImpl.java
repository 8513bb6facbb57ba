/*
 * Normal-mode state that builds the header's dot menu icon. Tapping the icon calls the listener's
 * onEitModeStart, which toggles the model and clears all checks. showDot later switches the same
 * view between that icon with its click handler and an empty view that ignores taps. creatMenuView
 * must run first, because it creates the view.
 */
package net.telvonix.document.up_down.state.impl;

import android.content.Context;
import android.view.View;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.document.R;
import net.telvonix.document.up_down.state.internal.IBottom;
import net.telvonix.document.up_down.state.internal.IListener;
import net.telvonix.document.up_down.state.state.StateNormal;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.HeaderLayout;

public class StateNormalImpl extends StateNormal implements UpDownState {

    public StateNormalImpl(IListener baseIListener, IBottom bottom, HeaderLayout header,
                           Context context) {
        super(baseIListener, bottom, header, context);
    }

    /**
     * Set only by creatMenuView, so showDot must not be called before it.
     */
    private IconTextView menuTextView;

    @Override
    public View creatMenuView() {
        // Draws the dot glyph at size 18 in the theme colour, with 16dp padding on every side to
        // widen the touch area.
        menuTextView = new IconTextView(context);
        LkIconFontModule.setIconText(context, menuTextView, LkIconFontIcons.dot, 18,
                ThemeUtil.getThemeColor(context));
        int padding = PixelUtils.dp2px(16f);
        menuTextView.setPadding(padding, padding, padding, padding);
        menuTextView.setOnClickListener(v -> {
            baseIListener.onEitModeStart();
        });
        return menuTextView;
    }

    @Override
    public String getTitle() {
        return Utils.getString(R.string.file_translate_list);
    }

    @Override
    public void showDot(boolean show) {
        // true restores the glyph and handler that creatMenuView set. false clears the text and
        // removes the listener, so the view keeps its place but shows nothing and ignores taps.
        if (show) {
            LkIconFontModule.setIconText(context, menuTextView, LkIconFontIcons.dot, 18,
                    ThemeUtil.getThemeColor(context));
            menuTextView.setOnClickListener(v -> {
                baseIListener.onEitModeStart();
            });
        } else {
            menuTextView.setText("");
            menuTextView.setOnClickListener(null);
        }
    }

    /**
     * Does nothing in normal mode; only the edit state forwards this to the bottom bar.
     */
    @Override
    public void updateDeleteBtn(boolean isItemChecked) {

    }
}
