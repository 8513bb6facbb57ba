/*
 * Lists web servers in a RecyclerView with name, IP and port, adds VPN details for VPN servers,
 * and colors the check icon of the row at currPos with the theme color. Row clicks go to the
 * subclass through onImageClick with the bound position, and the subclass decides what selection
 * means and updates currPos through setCurrPos.
 */
package net.telvonix.platform.safe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.platform.R;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.webservice.WebServer;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public abstract class SwitchWebserverListAdapter extends BaseRecyclerAdapter<WebServer, SwitchWebserverListAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first row shows as chosen until setCurrPos is called. setCurrPos
     * triggers no rebind, so only rows bound afterwards change color.
     */
    private int currPos = 0;

    public void setCurrPos(int pos) {
        currPos = pos;
    }

    public SwitchWebserverListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_switch_webserver_item);
    }

    public abstract void onImageClick(int pos);

    class ViewHolder extends BaseRecyclerVH<WebServer> {

        private TextView nameTxt;
        private TextView ipTxt;
        private TextView portTxt;
        private IconTextView item_choose;

        private View vpnOnly;
        private TextView vpnIpTxt;
        private TextView vpnPortTxt;
        private TextView vpnUserNameTxt;
        private TextView vpnPasswordTxt;

        public ViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            nameTxt = (TextView) itemView.findViewById(R.id.item_server_name);
            item_choose = (IconTextView) itemView.findViewById(R.id.item_choose);
            // The icon glyph is set once per holder; bindVH only recolors it.
            LkIconFontModule.setIconText(item_choose.getContext(), item_choose, LkIconFontIcons.Choose);

            ipTxt = (TextView) itemView.findViewById(R.id.item_server_ip);
            portTxt = (TextView) itemView.findViewById(R.id.item_server_port);

            vpnOnly = itemView.findViewById(R.id.ll_vpn_only);
            vpnIpTxt = (TextView) itemView.findViewById(R.id.vpn_server_ip);
            vpnPortTxt = (TextView) itemView.findViewById(R.id.vpn_server_port);
            vpnUserNameTxt = (TextView) itemView.findViewById(R.id.vpn_user_name);
            vpnPasswordTxt = (TextView) itemView.findViewById(R.id.vpn_password);
        }


        @Override
        public void bindVH(Context context, WebServer item, final int position) {
            // The VPN fields are filled for every row but are visible only when isVpn() is true.
            vpnOnly.setVisibility(item.isVpn() ? View.VISIBLE : View.GONE);

            // Only the name passes through I18NStringReplace; IP, port and VPN values are shown as
            // stored.
            nameTxt.setText(I18NStringReplace.impl.replace(item.serverName));
            ipTxt.setText(item.serverIp);
            portTxt.setText(item.serverPort);

            vpnIpTxt.setText(item.vpnIp);
            vpnPortTxt.setText(item.vpnPort);
            vpnUserNameTxt.setText(item.vpnUser);
            vpnPasswordTxt.setText(item.vpnPass);

            // Rows not at currPos are reset to white. Recycled holders keep the color from their
            // previous binding, so both branches are needed.
            if (currPos == position) {
                item_choose.setTextColor(ThemeUtil.getThemeColor(context));
            } else {
                item_choose.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }

            // The listener captures the position at bind time and reports that value until the row
            // is bound again.
            itemView.setOnClickListener(v -> {
                onImageClick(position);
            });

        }
    }
}
