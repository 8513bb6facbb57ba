/*
 * Base for the content that the bottom sheet and page dialog fragments show. A subclass supplies a
 * layout id and binds its views in initView, and may expose its data, which defaults to null.
 * AbsData is the item model for the popup lists and carries a display TYPE and a checked flag. Two
 * items are equal when they are of the same class and their getId values match, and two null ids
 * count as equal.
 */
package net.telvonix.widget.popupwindow.newly;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

public abstract class AbsWrapper<T extends AbsWrapper.AbsData> {
    protected abstract int getLayoutId();
    public abstract void initView(View view);


    public List<T> getDataList(){
        return null;
    }
    public T getData() {
        return null;
    }

    public static enum TYPE{
        RECOMMEND,
        COMMON,
        DISABLED,
        IRREVER
    }

    public static abstract class AbsData{
        public TYPE type;
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getId(){
            return null;
        }

        public String getTitle(){
            return null;
        }

        public Object getObj(){
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            AbsData absData = (AbsData) obj;

            return TextUtils.equals(getId(),absData.getId());
        }
    }

    /**
     * Defaults to single-check; subclasses override this to allow several checked items.
     */
    public boolean isSingleCheck() {
        return true;
    }
}
