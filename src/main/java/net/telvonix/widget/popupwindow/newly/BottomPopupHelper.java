/*
 * Static entry points that open a BottomPopupFragment listing AbsData items through
 * DefaultCheckedListWrapper, in single- or multi-check mode. The result is routed to an
 * OnCheckedCallBack. Convenience overloads adapt plain strings, a SimpleListener or a TextView
 * into that callback, and every overload ends in showCheckedBottomPopup. That method marks when
 * the wrapper has reported a result, so a dismissal after it is not reported again. A dismissal
 * with no result becomes onCancel. The TextView adapter writes the chosen titles and ids into the
 * view, and the previous selection is fed back in as the initial checked list.
 */
package net.telvonix.widget.popupwindow.newly;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.widget.popupwindow.newly.AbsWrapper.AbsData;
import net.telvonix.widget.popupwindow.newly.impl.DefaultAbsDataImpl;
import net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper;
import net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper.OnCheckedCallBack;

public class BottomPopupHelper {


    public static void showSimpleSingleCheckedBottomPopup(FragmentManager fm,
                                                          final List<String> list,
                                                          String title,
                                                          final SimpleListener<String> listener) {

        // A null list opens nothing and calls no listener. Each string becomes an item whose id is
        // its index and whose title is the string. For example, ["a","b"] gives ids "0" and "1".
        if (list == null) return;
        List<DefaultAbsDataImpl> dataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DefaultAbsDataImpl instance = new DefaultAbsDataImpl(list.get(i), String.valueOf(i));
            dataList.add(instance);
        }
        showSingleCheckedBottomPopup(fm, dataList, title, new SimpleListener<DefaultAbsDataImpl>() {
            @Override
            public void done(DefaultAbsDataImpl o, Exception e) {
                listener.done(o.getTitle(), e);
            }
        });
    }

    public static <T extends AbsData> void showSingleCheckedBottomPopup(FragmentManager fm,
                                                                        final List<T> list,
                                                                        String title,
                                                                        final SimpleListener<T> listener) {

        showSingleCheckedPopup(fm, list, title, new SimpleListenerWrapOnCheckedCallBack(new SimpleListener<List<T>>() {
            public void done(List<T> data, Exception e) {
                // Only the first checked item is passed on, and a null or empty selection calls
                // nothing.
                if (data != null && data.size() > 0) {
                    listener.done(data.get(0), e);
                }
            }
        }));

    }


    public static <T extends AbsData> void showSingleCheckedBottomPopup(FragmentManager fm, final List<T> list, String title, final TextView textView) {
        // The TextView receives the chosen titles. The list it holds from an earlier choice is
        // passed back in as the initial checked list.
        showSingleCheckedPopup(fm, list, title, new TextWrapOnCheckedCallBack<T>(textView));
    }

    public static <T extends AbsData> void showMultiCheckedBottomPopup(FragmentManager fm,
                                                                       final List<T> list,
                                                                       String title,
                                                                       final SimpleListener<List<T>> listener){
        showMultiCheckedBottomPopup(fm,list,title,new SimpleListenerWrapOnCheckedCallBack<T>(listener));
    }

    public static <T extends AbsData> void showMultiCheckedBottomPopup(FragmentManager fm,
                                                                       final List<T> list,
                                                                       String title,
                                                                       final TextView textView){
        showMultiCheckedBottomPopup(fm,list,title,new TextWrapOnCheckedCallBack<>(textView));
    }

    public static <T extends AbsData> void showSingleCheckedPopup(FragmentManager fm,
                                                           List<T> list,
                                                           String title,
                                                                  final OnCheckedCallBack<T> callBack) {
        showCheckedBottomPopup(fm, list, title, true, callBack);
    }

    public static <T extends AbsData> void showMultiCheckedBottomPopup(
            FragmentManager fm, List<T> list, String title, OnCheckedCallBack<T> callBack) {
        showCheckedBottomPopup(fm, list, title, false, callBack);
    }

    public static <T extends AbsData> void showCheckedBottomPopup(FragmentManager fm,
                                                           List<T> list,
                                                           String title,
                                                           boolean isSingleCheck,
                                                           final OnCheckedCallBack<T> callBack) {

        final BottomPopupFragment multiPop = BottomPopupFragment.newInstance();
        // A one-element array lets both the dismiss lambda and the anonymous callback read and set
        // the same flag, since captured locals must be effectively final.
        final Boolean[] clicked = {false};
        // The dismiss listener runs on every close. It reports a cancel only when neither wrapper
        // callback has run, for example when the user taps outside the sheet.
        multiPop.setDismissListener(() -> {
            if (!clicked[0]) {
                callBack.onCancel();
            }
        });
        // The fragment tag is "single" or "multi". A previous selection is passed only when the
        // callback is a TextWrapOnCheckedCallBack, which reads it back from its TextView.
        multiPop.show(fm, isSingleCheck ? "single" : "multi", new DefaultCheckedListWrapper<>(
                list, callBack instanceof TextWrapOnCheckedCallBack ? ((TextWrapOnCheckedCallBack<T>) callBack).getCacheList() : null, isSingleCheck, title)
                .setOnCheckedCallBack(new OnCheckedCallBack<T>() {
                    @Override
                    public void onChecked(List<T> checkedList) {
                        callBack.onChecked(checkedList);
                        // The flag is set before dismiss(), so the dismiss listener sees it and
                        // does not add an onCancel.
                        clicked[0] = true;
                        multiPop.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // The cancel is reported here, and the flag keeps the dismiss listener
                        // from reporting it a second time.
                        callBack.onCancel();
                        clicked[0] = true;
                        multiPop.dismiss();
                    }
                }));
    }

    public static class TextWrapOnCheckedCallBack<T extends AbsData> implements OnCheckedCallBack<T> {
        private TextView target;

        public TextWrapOnCheckedCallBack(TextView target) {
            this.target = target;
        }

        @Override
        public void onChecked(List<T> checkedList) {
            // Titles and ids are joined with commas and no trailing separator. Items (id "3",
            // title "Red") and (id "7", title "Blue") give the text "Red,Blue" and the tag "3,7".
            // An empty list gives two empty strings.
            StringBuilder title = new StringBuilder();
            StringBuilder tag = new StringBuilder();
            for (int i = 0; i < checkedList.size(); i++) {
                AbsData data = checkedList.get(i);
                title.append(data.getTitle()).append(i == checkedList.size() - 1 ? "" : ",");
                tag.append(data.getId()).append(i == checkedList.size() - 1 ? "" : ",");
            }
            if (target != null) {
                target.setText(title.toString());
                target.setTag(tag.toString());
                // The checked list itself is kept under tag_selectedobjs so getCacheList can
                // return it as the next initial selection.
                target.setTag(R.id.tag_selectedobjs, checkedList);
            }
        }

        @Override
        public void onCancel() {

        }

        public List<T> getCacheList() {
            // The stored list is returned only while the view's default tag, which onChecked sets
            // to the id string, is non-null. The cast is unchecked.
            if (target != null && target.getTag() != null) {
                return (List<T>) target.getTag(R.id.tag_selectedobjs);
            } else {
                return null;
            }
        }
    }

    public static class SimpleListenerWrapOnCheckedCallBack<T extends AbsData> implements OnCheckedCallBack<T> {
        private SimpleListener<List<T>> listener;

        public SimpleListenerWrapOnCheckedCallBack(SimpleListener<List<T>> listener) {
            this.listener = listener;
        }

        @Override
        public void onChecked(List<T> checkedList) {
            // The error argument is always null here.
            listener.done(checkedList, null);
        }

        @Override
        public void onCancel() {

        }
    }
}
