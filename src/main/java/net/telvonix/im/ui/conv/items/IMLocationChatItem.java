/*
 * Renders a location message. The parsed content supplies a description, a map snapshot path,
 * latitude, longitude and a place name, which fill two text views and a map image. Tapping the
 * location block opens it through LocationUtil, and a long press opens the base class's selection
 * popup.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.LocationUtil;
import net.telvonix.provider.tools.image.ImageUtils;

public class IMLocationChatItem extends IMBaseChatItem {
    private TextView textLocation;
    private LinearLayout layoutLocation;
    private TextView textDesc;
    private ImageView imageMap;

    public IMLocationChatItem(final Context context, boolean isLeft) {
        super(context, isLeft);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_im_location_chat_item;
    }

    @Override
    protected void initView() {
        super.initView();
        textDesc = (TextView) findViewById(R.id.text_desc);
        textLocation = (TextView) findViewById(R.id.text_location);
        imageMap = (ImageView) findViewById(R.id.image_map);
        layoutLocation = (LinearLayout) findViewById(R.id.ll_location);
    }

    @Override
    public void setData(ToClientTextMessage message, int pos, List<ToClientTextMessage> messageList) {
        super.setData(message, pos, messageList);

        // Fields are read by position: 0 is the description, 1 the map image path, 2 the latitude,
        // 3 the longitude and 4 the place name.
        String[] strings = MessageContentType.parseLocateContent(message.getContent());
        String desc = strings[0];
        String imgUrl = strings[1];
        String lat = strings[2];
        String lon = strings[3];
        String location = strings[4];
        // An empty or null place name falls back to a fixed default label, so the title is never
        // blank.
        if (TextUtils.isEmpty(location)) {
            location = "位置";
        }
        textDesc.setText(desc);
        textLocation.setText(location);
        // The map path is turned into a download URL before loading, as the other media items do.
        imgUrl = NetFileUtil.getUrlForBreakpointDownload(imgUrl);
        ImageUtils.displayImage(imageMap, imgUrl);

        // The listener captures lat, lon and desc from this call, so a reused row points at its
        // new location only after setData runs again.
        layoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtil.locationShow(getContext(), lat, lon, desc);
            }
        });
        layoutLocation.setOnLongClickListener(view -> {
            createSelectPopup(view);
            return true;
        });
    }
}
