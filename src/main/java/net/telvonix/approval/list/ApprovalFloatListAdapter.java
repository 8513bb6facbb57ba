/*
 * Binds approval task records into list rows that show the program name, an urgency marker, a
 * short description, the starter's avatar and name, and formatted times. The list type passed to
 * the constructor picks what the second time slot shows: the received time for "0", no label for
 * "1", and the handled time for any other value. Each bind formats three timestamps and then
 * applies that branch.
 */
package net.telvonix.approval.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.approval.R;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class ApprovalFloatListAdapter extends BaseRecyclerAdapter<ApprovalTaskBean, ApprovalFloatListAdapter.ApprovalVH> {

    /**
     * Fixed for the adapter's life and read on every bind; null falls into the handled-time
     * branch.
     */
    private String type;

    public ApprovalFloatListAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public ApprovalVH generateViewHolder(ViewGroup parent, int viewType) {
        return new ApprovalVH(parent, R.layout.layout_approval_float_list_item);
    }

    /**
     * Holds the row's views, looked up once from the item layout, so binding only sets their text
     * and visibility.
     */
    class ApprovalVH extends BaseRecyclerVH<ApprovalTaskBean> {

        TextView nameTxt;
        View hurryTxt;
        TextView descTxt;
        ImageView avatarImg;
        TextView userTxt;
        TextView launchTxt;
        TextView arriveTxt;
        TextView arriveLabel;
        View arriveLine;

        public ApprovalVH(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            nameTxt = (TextView) findViewById(R.id.approval_float_item_name);
            hurryTxt = findViewById(R.id.approval_float_item_hurry);
            descTxt = (TextView) findViewById(R.id.approval_float_item_desc);
            avatarImg = (ImageView) findViewById(R.id.approval_float_item_avatar);
            userTxt = (TextView) findViewById(R.id.approval_float_item_user);
            launchTxt = (TextView) findViewById(R.id.approval_float_item_launch_time);
            arriveTxt = (TextView) findViewById(R.id.approval_float_item_arrive_time);
            arriveLabel = (TextView) findViewById(R.id.approval_float_item_arrive_time_label);
            arriveLine = findViewById(R.id.approval_float_item_arrive_time_line);
        }

        @Override
        public void bindVH(Context context, ApprovalTaskBean entity, int position) {
            nameTxt.setText(entity.getProgNam());
            // The marker is hidden only when the flag is exactly "0"; null or any other value
            // shows it.
            hurryTxt.setVisibility(TextUtils.equals(entity.getIsCritical(), "0") ? View.GONE : View.VISIBLE);//是否加急
            descTxt.setText(entity.getTaskSht());
            userTxt.setText(entity.getStartUsrNam());
            // Each timestamp is parsed as year-month-day hour:minute:second and rewritten as
            // month-day hour:minute, so the row drops the year and seconds.
            String launchTime = DateUtil.getCreator()
                    .parser(DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss)
                    .formatter(DateFormatUtil.format_MM_dd_HH_mm)
                    .translate(entity.getStartDtm());
            String arriveTime = DateUtil.getCreator()
                    .parser(DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss)
                    .formatter(DateFormatUtil.format_MM_dd_HH_mm)
                    .translate(entity.getArrivedDtm());
            String handleTime = DateUtil.getCreator()
                    .parser(DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss)
                    .formatter(DateFormatUtil.format_MM_dd_HH_mm)
                    .translate(entity.getOperDtm());
            // The launch time goes into a string resource template rather than being set bare like
            // the other times.
            launchTxt.setText(context.getString(R.string.launch_formatter, launchTime));
            // The arrival time is set before the branch, so for type "1" the text stays even
            // though its label and divider are hidden.
            arriveTxt.setText(arriveTime);
            // Loads the avatar from the starter's user id field, read directly rather than through
            // a getter.
            NetFileUtil.loadAvatar(avatarImg, entity.startUsrId);
            // Rows are recycled, so every branch sets both the label and the divider visibility to
            // clear whatever a previous bind left.
            if("0".equals(type)){
                //待处理
                arriveLabel.setText(context.getString(R.string.recved));
                arriveTxt.setText(arriveTime);
                arriveLabel.setVisibility(View.VISIBLE);
                arriveLine.setVisibility(View.VISIBLE);
            }else if("1".equals(type)){
                //已发起
                arriveLabel.setVisibility(View.GONE);
                arriveLine.setVisibility(View.GONE);
            }else{
                //本人已处理
                arriveLabel.setText(context.getString(R.string.handle));
                arriveTxt.setText(handleTime);
                arriveLabel.setVisibility(View.VISIBLE);
                arriveLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
