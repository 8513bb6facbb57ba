/*
 * Binds SortUser rows showing name, position, avatar, an optional first-letter header and a call
 * button. A header appears only when the current language is zh_CN and isOrder is set, on the
 * first row whose sort letter begins with that character. Each call button gets its own
 * PhoneCallClickListener, which later reaches onRefreshListener through this adapter.
 */
package net.telvonix.contact.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.contact.R;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

/**
 * <p>用户列表适配器
 */
public class ContactAdapter extends BaseRecyclerAdapter<SortUser, ContactAdapter.ViewHolder> {

    /**
     * Enables the first-letter headers; the caller's list must already be sorted by sort letter
     * for the headers to group correctly.
     */
    private boolean isOrder;
    /**
     * Package-private because PhoneCallPermissionCallback calls it directly; it has to be set
     * before a call permission is granted.
     */
    OnRefreshListener onRefreshListener;

    public ContactAdapter(Context context, boolean isOrder) {
        super(context);
        this.isOrder = isOrder;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_contact_item);
    }

    //获取首字母的ascii码
    public int getSectionForPosition(SortUser model) {
        // Returns the raw character code, e.g. "B..." gives 66; an empty sort string throws
        // StringIndexOutOfBoundsException.
        return model.getSortLetters().charAt(0);
    }

    //通过首字母的ascii码获取首字母所在的位置
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose uppercased first letter equals section; for letters
        // A, A, B and section 66 it returns 2, and -1 when nothing matches.
        for (int i = 0; i < getData().size(); i++) {
            String sortStr = getData().get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    class ViewHolder extends BaseRecyclerVH<SortUser> {

        TextView name, userPosition, alpha, phoneCall;
        ImageView avatar;

        public ViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            name = itemView.findViewById(R.id.name);
            userPosition = itemView.findViewById(R.id.posName);
            alpha = itemView.findViewById(R.id.alpha);
            avatar = itemView.findViewById(R.id.avatar);
            phoneCall = itemView.findViewById(R.id.image_phone_call);
        }

        @Override
        public void bindVH(final Context context, final SortUser data, int position) {
            name.setText(data.getUserName());
            userPosition.setText(data.getPosName());
            NetFileUtil.loadAvatar(avatar, data.getUserId());
            // Headers depend on the language id, not only on isOrder.
            if("zh_CN".equals(LocaleUtils.getCurrLangId(context))){
            if (isOrder) {
                //根据position获取分类的首字母的Char ascii值
                int section = getSectionForPosition(data);
                //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
                if (position == getPositionForSection(section)) {
                    alpha.setVisibility(View.VISIBLE);
                    alpha.setText(data.getSortLetters());
                } else {
                    alpha.setVisibility(View.GONE);
                }
            }}else {
                alpha.setVisibility(View.GONE);
            }
            // Hidden when the phone is null or empty, so a tap can only come from a row with a
            // number.
            phoneCall.setVisibility(TextUtils.isEmpty(data.getPhone()) ? View.GONE : View.VISIBLE);
            // A new listener per bind captures this row's data, so a recycled view calls the
            // number now bound to it.
            phoneCall.setOnClickListener(new PhoneCallClickListener(ContactAdapter.this, context, data));
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }
}
