/*
 * Shows an editable row for each configured server and writes the edited values back. onCreate
 * gets the ServerSettingViewModel, and initView subscribes to its server list; each emitted list
 * inflates one row per WebServer into serverContainerLayout and tags the row with that WebServer.
 * saveServers later walks those rows in order, copies every field back onto the tagged objects and
 * hands the list to the view model with a timestamp version. It then closes the screen. Until
 * saving, edits live only in the rows, so saveServers relies on each row keeping its tag and view
 * ids.
 */
package net.telvonix.login.ip_set;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.login.R;
import net.telvonix.platform.BaseApplication;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.webservice.WebServer;
import net.telvonix.widget.ClearEditText;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.popupwindow.BottomPopupWindow;

/**
 * ip配置界面
 */

public class ServerSettingActivity extends BaseActivity {

    /**
     * Choices offered by the request-mode popup; the popup reports an index into this array, and
     * that entry becomes the row's text.
     */
    String[] requestModes = new String[]{"http", "https"};
    ServerSettingViewModel viewModel;
    LinearLayout serverContainerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        // Fetched before initView, which observes its LiveData; the view model loads the server
        // list in its constructor, so the list is already set when observation starts.
        viewModel = BaseApplication.getRepoViewModel(this, ServerSettingViewModel.class);
        initView();
    }

    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(ThemeUtil.isNeedStateDark());
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    private void initView() {
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.server_setting_title);
        headerLayout.setOnBackClickListener(new BackClickListener(this));
        findViewById(R.id.btn_conserve).setOnClickListener(new SaveClickListener(this));
        serverContainerLayout = findViewById(R.id.webserver_container);
        // 添加全部服务
        viewModel.webServersLiveData.observe(this, webServers -> {
            // Rows are appended, not replaced, so each emission of the list adds another set of
            // rows; a null or empty list leaves the container untouched.
            if(webServers!=null && webServers.size()>0){
                for (WebServer webServer : webServers) {
                    addServerItem(webServer);
                }
            }
        });
    }

    private void addServerItem(final WebServer webServer) {
        View itemView = getLayoutInflater().inflate(R.layout.webserver_item_layout, null);
        // The tag ties the row back to its WebServer; saveServers writes into this object and
        // skips any row without a tag.
        itemView.setTag(webServer);
        TextView serverNameEv = itemView.findViewById(R.id.item_server_name);
        TextView requstModeView = itemView.findViewById(R.id.item_request_mode);
        ClearEditText serverIpEv = itemView.findViewById(R.id.item_server_ip);
        ClearEditText serverPortEv = itemView.findViewById(R.id.item_server_port);

        View layout = itemView.findViewById(R.id.ll_vpn_only);
        // The VPN section is shown only for VPN servers, but its fields are filled for every
        // server and read back on save, so hidden values are saved unchanged.
        if(webServer.isVpn()){
            layout.setVisibility(View.VISIBLE);
        }else{
            layout.setVisibility(View.GONE);
        }
        ClearEditText vpnIp = itemView.findViewById(R.id.vpn_server_ip);
        ClearEditText vpnPort = itemView.findViewById(R.id.vpn_server_port);
        ClearEditText vpnUser = itemView.findViewById(R.id.vpn_user_name);
        ClearEditText vpnPass = itemView.findViewById(R.id.vpn_password);

        // The name goes through I18NStringReplace only for display; saveServers never reads it
        // back, so serverName keeps its loaded value.
        serverNameEv.setText(I18NStringReplace.impl.replace(webServer.serverName));
        serverIpEv.setText(webServer.serverIp);
        serverPortEv.setText(webServer.serverPort);
        requstModeView.setText(webServer.reqType);
        requstModeView.setOnClickListener(v->{
            BottomPopupWindow window = new BottomPopupWindow();
            // pos indexes requestModes, so pos 1 sets the text to https; only the text changes
            // here, and the WebServer is updated on save.
            window.showPopupWindow(activity, requstModeView, requestModes, pos->{
                requstModeView.setText(requestModes[pos]);
            });
        });

        vpnIp.setText(webServer.vpnIp);
        vpnPort.setText(webServer.vpnPort);
        vpnUser.setText(webServer.vpnUser);
        vpnPass.setText(webServer.vpnPass);

        serverContainerLayout.addView(itemView);
    }

    final void saveServers() {
        int cnt = serverContainerLayout.getChildCount();
        // With no rows there is nothing to save, and the screen also stays open.
        if (cnt == 0) return;
        List<WebServer> webServers = new ArrayList<>();
        for (int i = 0; i < cnt; i++) {
            View childView = serverContainerLayout.getChildAt(i);
            WebServer webServer = (WebServer) childView.getTag();
            if (webServer == null) {
                continue;
            }
            String requestMode = ((TextView) childView.findViewById(R.id.item_request_mode)).getText().toString();
            String serverIp = ((TextView) childView.findViewById(R.id.item_server_ip)).getText().toString();
            String serverPort = ((TextView) childView.findViewById(R.id.item_server_port)).getText().toString();
            String vpnIp = ((TextView) childView.findViewById(R.id.vpn_server_ip)).getText().toString();
            String vpnPort = ((TextView) childView.findViewById(R.id.vpn_server_port)).getText().toString();
            String vpnUser = ((TextView) childView.findViewById(R.id.vpn_user_name)).getText().toString();
            String vpnPass = ((TextView) childView.findViewById(R.id.vpn_password)).getText().toString();

            // The edited strings overwrite fields on the tagged objects themselves, the same
            // instances held in the view model's list, not on copies.
            webServer.serverIp = serverIp;
            webServer.serverPort = serverPort;
            webServer.vpnIp = vpnIp;
            webServer.vpnPort = vpnPort;
            webServer.vpnUser = vpnUser;
            webServer.vpnPass = vpnPass;
            webServer.reqType = requestMode;

            webServers.add(webServer);
        }
        // The current time in milliseconds is passed as the version of this server list.
        viewModel.appRegisterServers(new Date().getTime(), webServers);

        finish();
    }
}
