/*
 * Renders a video message as a cover image on a video preview view. A tap opens the video in
 * PictureSelector's player, and a long press opens the base class's selection popup. The parsed
 * content gives the video path at index 0 and the cover image path at index 1.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;

import com.luck.picture.lib.PictureSelector;

import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.view.VideoImageView;
import net.telvonix.provider.tools.image.ImageUtils;

public class IMVideoChatItem extends IMBaseChatItem {
    private VideoImageView mPreViewImage;
    public IMVideoChatItem(Context context, boolean isLeft) {
        super(context, isLeft);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_im_video_chat_item;
    }

    @Override
    protected void initView() {
        super.initView();
        mPreViewImage = (VideoImageView) findViewById(R.id.mPreViewImage);
    }

    @Override
    public void setData(ToClientTextMessage message, int pos, List<ToClientTextMessage> messageList) {
        super.setData(message, pos, messageList);

        String[] strings = MessageContentType.parseVideoContent(message.getContent());
        String url = strings[0];
        String coverPhotoUrl = strings[1];
        final String videoUrl = url;
        // Only the cover path is converted now; the video's download URL is built inside the click
        // listener, so it is computed only when the user taps.
        final String videoPhotoUrl = NetFileUtil.getUrlForBreakpointDownload(coverPhotoUrl);
        ImageUtils.displayImage(mPreViewImage,videoPhotoUrl);
        mPreViewImage.setVideoIcon(true);

        mPreViewImage.setOnClickListener(view -> {
            String preUrl = NetFileUtil.getUrlForBreakpointDownload(videoUrl);
            PictureSelector.preViewVideo (getContext(),preUrl);
        });

        // The long press returns true, which consumes the event so no click fires after the popup
        // opens.
        mPreViewImage.setOnLongClickListener(view -> {
            createSelectPopup(view);
            return true;
        });
    }


}
