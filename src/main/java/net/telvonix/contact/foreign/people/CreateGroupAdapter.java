/*
 * A ListView adapter over SortUser rows showing name, position, avatar and a check icon, with a
 * header above the first row of each sort-letter group. A section is the character code of a row's
 * first sort letter. getPositionForSection scans for the first row whose uppercased letter
 * matches. Rows whose letter is "*" form a group labelled as recent contacts. Checked state lives
 * on the SortUser objects themselves, and getCheckedUserId and getCheckedUserName read it back in
 * list order.
 */
package net.telvonix.contact.foreign.people;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.contact.R;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.LocaleUtils;

public class CreateGroupAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<SortUser> msortUsers;
    private boolean mReadonly;

    /**
     * Headers are shown by default.
     */
    public CreateGroupAdapter(Context context, List<SortUser> msortUsers, boolean readonly) {
        this(context, msortUsers, readonly, true);
    }

    public CreateGroupAdapter(Context context, List<SortUser> msortUsers, boolean readonly, boolean showLabel) {
        this.context = context;
        this.msortUsers = msortUsers;
        mReadonly = readonly;
        this.showLabel = showLabel;
    }

    /**
     * The caller's list becomes the backing list as is, so later changes to it show up here.
     */
    public void updateDatas(List<SortUser> datas) {
        msortUsers = datas;
        notifyDataSetChanged();
    }

    public List<SortUser> getDatas() {
        return msortUsers;
    }

    @Override
    public int getCount() {
        return msortUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return msortUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private boolean showLabel;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Recycled rows reuse the ViewHolder stored in the tag and skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.create_group_item, null);
            holder.alpha = (TextView) view
                    .findViewById(R.id.create_group_alpha);
            holder.name = (TextView) view
                    .findViewById(R.id.create_group_tv_friend_name);
            holder.job = (TextView) view.findViewById(R.id.create_group_tv_friend_position);
            holder.imHead = (ImageView) view
                    .findViewById(R.id.create_group_img_friend);
            holder.checkBox = (IconTextView) view.findViewById(R.id.create_group_checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        //若只读
        if (mReadonly) {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.name.setText(msortUsers.get(position).getUserName());
        holder.job.setText(msortUsers.get(position).getPosName());
        // Checked rows draw the Choose icon in the theme color. Unchecked rows draw unChoose in
        // light gray. Both are size 20.
        if (msortUsers.get(position).isChecked()) {
            LkIconFontModule.setIconText(context, holder.checkBox,
                    LkIconFontIcons.Choose, 20.0f, ThemeUtil.getThemeColor(context));
        } else {
            LkIconFontModule.setIconText(context, holder.checkBox,
                    LkIconFontIcons.unChoose, 20.0f, Color.LTGRAY);
        }
        NetFileUtil.loadAvatar(holder.imHead, msortUsers.get(position).getUserId());
        // A header shows only on the first row of its section. Example: letters "A", "A", "B" give
        // row 1 section 65; getPositionForSection(65) returns 0, so row 1 gets no header.
        int section = getSectionForPosition(position);
        if (showLabel && position == getPositionForSection(section)) {
            holder.alpha.setVisibility(View.VISIBLE);
            if ("*".equals(msortUsers.get(position).getSortLetters())) {
                holder.alpha
                        .setText(context.getString(R.string.recent_contact));
            } else {
                holder.alpha.setText(msortUsers.get(position)
                        .getSortLetters());
            }
        } else {
            // 英文下最上面加一个分割线
            if (position == getFirstOne() && position != 0) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText("");
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
        }
        return view;

    }

    @Override
    public int getSectionForPosition(int position) {
        // A row with no sort letter becomes its own section, keyed by its position.
        if (TextUtils.isEmpty(msortUsers.get(position).getSortLetters())) {
            return position;
        } else {
            return msortUsers.get(position).getSortLetters().charAt(0);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = msortUsers.get(i).getSortLetters();
            if (TextUtils.isEmpty(sortStr)) {
                // The scan stops at the first row with an empty sort letter, so rows after it are
                // never found.
                return -1;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {

                return i;
            }
        }

        return -1;
    }

    private int getFirstOne() {
        // In the zh_CN locale no row qualifies and the result is -1, so no separator row is
        // picked.
        for (int i = 0; i < getCount(); i++) {
            if (!"*".equals(msortUsers.get(i).getSortLetters())
                    && !"zh_CN".equals(LocaleUtils.getCurrLangId(context))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 获取所有选中条目对应的userid列表
     *
     * @return 选中条目的userid列表
     */
    public ArrayList<String> getCheckedUserId() {
        ArrayList<String> userList = new ArrayList<String>();
        for (SortUser sortUser : msortUsers) {
            if (sortUser.isChecked()) {
                userList.add(sortUser.getUserId());
            }
        }
        return userList;
    }

    /**
     * 获取所有选中条目对应的返回名称列表
     *
     * @return 选中条目对应返回的名称列表
     */
    public ArrayList<String> getCheckedUserName() {
        ArrayList<String> userList = new ArrayList<String>();
        for (SortUser sortUser : msortUsers) {
            if (sortUser.isChecked()) {
                userList.add(sortUser.getUserName());
            }
        }
        return userList;
    }


    public static class ViewHolder {
        TextView alpha;
        TextView name;
        TextView job;
        ImageView imHead;
        IconTextView checkBox;// 多选框
    }

}
