/*
 * Renders each approval command as a tappable row in a list. The row's text is an icon token,
 * picked by the command's type code, followed by the command's name. A tap is sent through
 * ItemClickListener to onCmdClick, which subclasses override. The rows share the screen width
 * equally when there are four or fewer commands.
 */
package net.telvonix.approval.detail;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.provider.lkiconfont.LkPcIconFontIcons;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class ApprovalCmdAdapter extends BaseRecyclerAdapter<Cmd, ApprovalCmdAdapter.ViewHolder> {

    /**
     * Static lookup from a command's operTyp to an icon name; it is filled once when the class
     * loads and is read during every bind.
     */
    static Map<String, String> iconMap = new HashMap<>();

    static {
        iconMap.put("00", "Enclosure");
        iconMap.put("01", "Enclosure");
        iconMap.put("02", "Enclosure");
        iconMap.put("03", "Enclosure");
        iconMap.put("14", "Read");
        iconMap.put("04", "Return");
        iconMap.put("11", "Return");
        iconMap.put("07", "collaborator");
        iconMap.put("08", "collaborator");
        iconMap.put("10", "flow2");
        iconMap.put("12", "End");
        iconMap.put("15", "Read2");
        iconMap.put("16", "Add");
        iconMap.put("95", "Agree");
        iconMap.put("10", "start");
        iconMap.put("13", "Recover");
        iconMap.put("21", "Recover");
        iconMap.put("45", "revoke");
        iconMap.put("05", "handup");
        // The share entry is keyed by the localized share string, because the share command added
        // by the detail screen uses that same string as its operTyp, so it gets the Share icon.
        iconMap.put(Utils.getString(R.string.share), LkPcIconFontIcons.Share.name());
    }

    public ApprovalCmdAdapter(Context context) {
        super(context);
    }

    /**
     * Empty hook that does nothing by default. ItemClickListener calls it with the bound command
     * and its position, and the detail screen overrides it to act on the tap.
     */
    public void onCmdClick(Cmd data, int position) {

    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_approval_cmd_list_item);
    }

    class ViewHolder extends BaseRecyclerVH<Cmd> {

        private TextView cmdText = itemView.findViewById(R.id.cmd_text);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindVH(Context context, Cmd data, int position) {
            String iconText = iconMap.get(data.operTyp);
            // Any type code not in the map, including a null operTyp, falls back to the generic
            // Handle icon.
            if (iconText == null) {
                iconText = "Handle";
            }

            // Builds a braced icon token at 15sp, then two spaces, then the name; for example type
            // "16" named Add gives "{Add 15sp}  Add".
            cmdText.setText(String.format("{%s 15sp}  %s", iconText, data.operName));

            // A new listener is made on each bind, so it holds the command and position of the
            // current binding rather than of a recycled row.
            itemView.setOnClickListener(new ItemClickListener(ApprovalCmdAdapter.this, data, position));

            // With four or fewer commands they split the display width equally; for example three
            // commands on a 1080px screen get 360px each. With five or more, each item wraps its
            // content and the horizontal list scrolls.
            if (getData().size() <= 4) {
                itemView.getLayoutParams().width = PixelUtils.getDisplayMetrics().widthPixels / getData().size();
            } else {
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

}
