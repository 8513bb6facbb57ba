/*
 * A RecyclerView that reports every translationY value set through setTranslationY to one optional
 * listener, after the view has applied it, so another object can follow the list's vertical
 * offset.
 */
package net.telvonix.schedule.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ScheduleRecyclerView extends RecyclerView {

    public interface TranslationYListener {

        void onTranslationY(float y);

    }

    /**
     * There is a single slot: each set call replaces the previous listener, and null turns
     * reporting off.
     */
    private TranslationYListener mTranslationYListener;

    public void setTranslationYListener(TranslationYListener translationYListener) {
        mTranslationYListener = translationYListener;
    }

    public ScheduleRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ScheduleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        // Calling super first means the listener sees an offset that is already in effect.
        if (mTranslationYListener != null) {
            mTranslationYListener.onTranslationY(translationY);
        }
    }

}
