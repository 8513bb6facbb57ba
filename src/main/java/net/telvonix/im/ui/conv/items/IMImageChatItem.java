/*
 * Renders an image message in the shared chat-row base. It loads the image from a download URL
 * built from the parsed content, sizes the view from the width and height carried in that content,
 * opens a full-screen gallery on tap and opens the base class's selection popup on long press. A
 * tap queries the message cache on an IO thread for the image messages returned for this message's
 * id, turns them into URLs and finds the tapped one's index, then opens the preview on the main
 * thread.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.tools.device.PixelUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IMImageChatItem extends IMBaseChatItem {
    protected ImageView iv_content;

    public IMImageChatItem(final Context context, boolean isLeft) {
        super(context, isLeft);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_im_image_chat_item;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_content = (ImageView) findViewById(R.id.iv_content);
    }

    /**
     * Half the display width, read once when the class loads; images larger than this square box
     * are scaled down to fit it, so a 1080-pixel-wide screen gives a 540 by 540 box.
     */
    private static final int MAX_DEFAULT_WIDTH = PixelUtils.getDisplayMetrics().widthPixels / 2;
    private static final int MAX_DEFAULT_HEIGHT = MAX_DEFAULT_WIDTH;

    @Override
    public void setData(ToClientTextMessage message, int pos, List<ToClientTextMessage> messageList) {
        super.setData(message, pos, messageList);
        // Index 0 is the image path, and 1 and 2 are its width and height as integer strings, as
        // read further down.
        String[] strings = MessageContentType.parseImgContent(message.getContent());
        IMUtil.displayImage(getContext(), iv_content, NetFileUtil.getUrlForBreakpointDownload(strings[0]));
        iv_content.setOnClickListener(view -> {
            Observable.create(subscriber1 -> {
                // This runs on the IO scheduler set below, so the cache query stays off the main
                // thread.
                List<ToClientTextMessage> data = IMMessageCache.getInstance().getQueryImageMessage(message.getId(), "", null, Integer.MAX_VALUE);
                List<String> urls = new ArrayList<>();
                int p = 0;
                for (ToClientTextMessage toClientTextMessage : data) {
                    // The tapped message is matched by msgNo, and its index in the URL list
                    // becomes the preview's start position; if nothing matches, p stays 0 and the
                    // gallery opens at the first image.
                    if (TextUtils.equals(message.getMsgNo(), toClientTextMessage.getMsgNo())) {
                        p = urls.size();
                        urls.add(NetFileUtil.getUrlForBreakpointDownload(strings[0]));
                    } else {
                        String url = MessageContentType.parseImgContent(toClientTextMessage.getContent())[0];
                        urls.add(NetFileUtil.getUrlForBreakpointDownload(url));
                    }
                }
                int finalP = p;
                subscriber1.onNext(new Object[]{urls, finalP});
            }).onErrorResumeNext(throwable -> {
                throwable.printStackTrace();
                return Observable.empty();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                // The list and the index travel together as an Object array and are unpacked by
                // position.
                List<String> urls = (List<String>) ((Object[]) result)[0];
                int p = (int) ((Object[]) result)[1];
                PictureSelector.preViewImages(getContext(), urls, p);
            });
        });
        iv_content.setOnLongClickListener(view -> {
            createSelectPopup(view);
            return true;
        });
        double width = 0, height = 0;
        try {
            width = Integer.valueOf(strings[1]);
            height = Integer.valueOf(strings[2]);
            // A zero dimension gives no aspect ratio, so the method returns early and leaves the
            // view's current layout size unchanged.
            if (0 == width || 0 == height) {
                Log.d("abc", String.format("width=%f,height=%f", width, height));
                return;
            }
            // Scales down while keeping the aspect ratio: with a 540 box, 2000x1000 has aspect 2,
            // above the box's 1, so width becomes 540 and height 270; 600x1200 has aspect 0.5, so
            // height becomes 540 and width 270. Images inside the box keep their own size.
            if (width > MAX_DEFAULT_WIDTH || height > MAX_DEFAULT_HEIGHT) {
                double aspect = (1.0 * width) / height;
                if (aspect > (MAX_DEFAULT_WIDTH * 1.0f) / MAX_DEFAULT_HEIGHT) {
                    width = MAX_DEFAULT_WIDTH;
                    height = width / aspect;
                } else {
                    height = MAX_DEFAULT_HEIGHT;
                    width = aspect * height;
                }
            }
            ViewGroup.LayoutParams params = iv_content.getLayoutParams();
            params.width = (int) width;
            params.height = (int) height;
            iv_content.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("abc", String.format("width=%f,height=%f", width, height));
    }
}
