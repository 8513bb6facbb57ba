/*
 * Turns the popup's check result into the text and tags of a TextView, passes it to an optional
 * listener and then closes the dialog fragment. Single mode takes the first item flagged checked,
 * while multi mode joins the titles and ids of every entry with commas. Cancel only closes the
 * fragment.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;

public class OnTextViewCheckedCallBack implements DefaultCheckedListWrapper.OnCheckedCallBack<AbsWrapper.AbsData> {

    private boolean isSingle;

    private TextView target;

    private AppCompatDialogFragment fragment;

    private SimpleListener listener;

    public OnTextViewCheckedCallBack(AppCompatDialogFragment fragment, boolean singleCheck,
                                     TextView textView, SimpleListener listener) {
        isSingle = singleCheck;
        target = textView;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onChecked(List<AbsWrapper.AbsData> checkedList) {
        if (isSingle) {
            // Scans for the first item flagged checked instead of taking the first entry; if none
            // is found the view is left alone and the listener gets null.
            AbsWrapper.AbsData result = null;
            for (AbsWrapper.AbsData data : checkedList) {
                if (data.isChecked()) {
                    result = data;
                    break;
                }
            }
            if (result != null && target != null) {
                target.setText(result.getTitle());
                // The plain tag holds the id and the keyed tag holds the whole item, so either can
                // be read back from the view.
                target.setTag(result.getId());
                target.setTag(R.id.tag_selectedobjs, result);
            }
            if (listener != null) {
                listener.done(result, null);
            }
        } else {
            StringBuilder sbTitle = new StringBuilder();
            StringBuilder sbId = new StringBuilder();
            AbsWrapper.AbsData data;
            // Uses every entry without checking isChecked; titles A, B and C become "A,B,C", since
            // the last item gets no comma.
            for (int i = 0; i < checkedList.size(); i++) {
                data = checkedList.get(i);
                sbTitle.append(data.getTitle()).append(i == checkedList.size() - 1 ? "" : ",");
                sbId.append(data.getId()).append(i == checkedList.size() - 1 ? "" : ",");
            }
            if (target != null) {
                target.setText(sbTitle.toString());
                target.setTag(sbId.toString());
                target.setTag(R.id.tag_selectedobjs, checkedList);
            }
            if (listener != null) {
                listener.done(checkedList, null);
            }
        }
        // Runs after the listener in both modes, so the fragment passed in must not be null.
        fragment.dismiss();
    }

    @Override
    public void onCancel() {
        fragment.dismiss();
    }
}
