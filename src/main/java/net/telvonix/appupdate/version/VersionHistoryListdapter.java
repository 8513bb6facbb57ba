package net.telvonix.appupdate.version;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;

import net.telvonix.appupdate.R;
import net.telvonix.appupdate.update.VersionInfoBean;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class VersionHistoryListdapter extends BaseRecyclerAdapter<VersionInfoBean, VersionHistoryListdapter.ViewHolder> {

    public VersionHistoryListdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout; viewType is ignored.
        return new ViewHolder(parent, R.layout.layout_version_history_list_item);
    }

    class ViewHolder extends BaseRecyclerVH<VersionInfoBean> {
        private TextView codeText;
        private TextView contentText;
        private TextView dateText;
        private TextView icon_arr;


        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            codeText = itemView.findViewById(R.id.version_code);
            contentText = itemView.findViewById(R.id.version_cotent);
            dateText = itemView.findViewById(R.id.version_date);
        }

        @Override
        public void bindVH(Context mContext, VersionInfoBean data, final int position) {
            // The version code is inserted into the xx_versions format string.
            codeText.setText(mContext.getResources().getString(R.string.xx_versions, data.versioncode));
            contentText.setText(data.description);

            String time = null;
            try {
                // A time string the parse pattern rejects throws ParseException. The exception is
                // logged, time stays null, and the date view then shows no text.
                time = DateFormatUtil.format_yyyy_MM_dd_cn.format(DateFormatUtil.format_yyyy_MM_dd_HH_mm.parse(data.time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateText.setText(time);
        }

    }
}
