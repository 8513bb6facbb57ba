/*
 * Normal-mode header with the layout's default back button on the left, the title, and a
 * subclass-built menu view on the right, with the bottom bar hidden.
 */
package net.telvonix.document.up_down.state.state;

import android.content.Context;
import android.view.View;

import net.telvonix.document.R;
import net.telvonix.document.up_down.state.internal.IBottom;
import net.telvonix.document.up_down.state.internal.IListener;
import net.telvonix.widget.HeaderLayout;

public abstract class StateNormal<Listener extends IListener, Bottom extends IBottom> extends StateBase<Listener, Bottom> {

    private View headLeftViewNormal;
    private View headRightViewNormal;

    public StateNormal(Listener baseIListener, Bottom bottom, HeaderLayout headerLayout, Context context) {
        super(baseIListener, bottom, headerLayout, context);
    }

    @Override
    public boolean isNormalModel() {
        return true;
    }

    @Override
    public void changeModel() {
    }

    /**
     * This mode has no select-all control, so the checked state is ignored.
     */
    @Override
    public void updateIsAllCheck(boolean isAllCheck) {

    }

    @Override
    public void setHeaderLayout() {
        super.setHeaderLayout();
        if (headLeftViewNormal == null) {
            // The lookup and menu creation run only on the first call; later calls rebind the
            // cached back button and menu view.
            headLeftViewNormal = headerLayout.findViewById(R.id.default_back_button);
            headRightViewNormal = creatMenuView();
        }

        headerLayout.bindLeftContentView(headLeftViewNormal);
        headerLayout.setTitle(getTitle());
        headerLayout.bindRightContentView(headRightViewNormal);
    }

    public abstract View creatMenuView();
}
