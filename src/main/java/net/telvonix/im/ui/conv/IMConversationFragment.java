/*
 * Drives a single chat screen. It shows a conversation's messages in a list, pages older ones in
 * on pull-to-refresh, and turns input-bar actions into outgoing messages. updateConversation binds
 * the screen to a conversation: it tags the input bar with the conversation's id and loads the
 * newest page from IMMessageCache. The input bar's text, voice and action events then arrive
 * through the EventBus onEvent methods, which compare that tag. Photos, files, videos, voice and
 * location snapshots are first uploaded through NetFileUtil, and the returned file numbers are
 * wrapped by MessageContentType and sent through IMMessageManager. Incoming IMMessageEvent posts
 * either confirm an already shown message by uuid or are appended to the list that backs the
 * adapter.
 */
package net.telvonix.im.ui.conv;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.telvonix.im.IMManager;
import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationMemberChangeEvent;
import net.telvonix.im.event.IMConversationRenameEvent;
import net.telvonix.im.event.IMDeleteCacheEvent;
import net.telvonix.im.event.IMMessageEvent;
import net.telvonix.im.event.IMreSendMsgEvent;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.request.bean.GroupInfoResp;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.platform.event.LCIMInputBottomBarEvent;
import net.telvonix.platform.event.LCIMInputBottomBarRecordEvent;
import net.telvonix.platform.event.LCIMInputBottomBarTextEvent;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.LocationUtil;
import net.telvonix.platform.view.LCIMInputBottomBar;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.map.LKCommCoordinate;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.CaptureUtil;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.NotificationUtils;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.SoftInputUtils;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.storage.UriFileUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

/*
 * @Description: 会话界面控制器
 */
public class IMConversationFragment extends BaseLzFragment {
    private Activity activity;
    /**
     * Null until updateConversation assigns it; the text and input-bar event handlers return early
     * while it is still null.
     */
    IMConversation imConversation;
    private HeaderLayout headerLayout;
    private ListView listView;
    private IMConversationAdapter adapter;
    private LCIMInputBottomBar lcimInputBottomBar;
    /**
     * Messages in display order, with the oldest at index 0 and the newest last. The adapter holds
     * this same list, so each change here is followed by notifyDataSetChanged. Cache pages are
     * reversed before going in, and pull-to-refresh prepends older ones.
     */
    private List<ToClientTextMessage> list = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    /**
     * Page size for each cache query, used by both the first load in updateConversation and every
     * pull-to-refresh.
     */
    private final int LIMIT = 10;

    /**
     * 群聊成员数
     */
    private int memberCount = 0;

    /*
     * 打开本地相册请求码
     */
    private static final int REQUEST_IMAGE = 1;
    /*
     * 打开本地文件请求码
     */
    private static final int REQUEST_FILE = 2;
    /*
     * 调用拍照请求码
     */
    private static final int REQUEST_CAMERA = 4;
    /*
     * 打开本地坐标请求码
     */
    private static final int REQUEST_MAP = 5;

    /*
     * 保存本地相机拍照文件路径
     */
    private String localCameraPathString;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.im_fragment_conversation;
    }

    @Override
    protected void initViewAndEvents(View view) {
        // The activity is stored before initView runs, because the adapter is built with it there.
        activity = getActivity();
        rootView = view;
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) rootView.findViewById(R.id.headerLayout);

        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new IMConversationAdapter(activity, list);
        listView.setAdapter(adapter);
        // Any touch on the message list hides the keyboard and the more panel. Returning false
        // leaves the touch to the list, so it still scrolls. The bar field is read at touch time,
        // so assigning it a few lines below is enough.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SoftInputUtils.hideSoftInput(getContext(), lcimInputBottomBar);
                lcimInputBottomBar.hideMoreLayout();
                return false;
            }
        });

        lcimInputBottomBar = (LCIMInputBottomBar) rootView.findViewById(R.id.lcimInputBottomBar);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With an empty list there is no cursor, so nothing is loaded and the spinner is
                // simply stopped.
                if (list.size() != 0) {
                    ToClientTextMessage toClientTextMessage = list.get(0);
                    // The oldest shown message's messNo is the cursor, so the cache is asked for
                    // up to LIMIT messages before it.
                    IMMessageCache.getInstance().getMessages(imConversation.id, MessageType.isFriend(imConversation.type), toClientTextMessage.getMessNo(), LIMIT, new SimpleListener<List<ToClientTextMessage>>() {
                        @Override
                        public void done(List<ToClientTextMessage> tList, Exception e) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            //过滤掉已经删除的消息
                            handleDeleteMessage(tList);
                            Collections.reverse(tList);
                            // The page is reversed to oldest-first and prepended. Scrolling to
                            // tList.size() - 1 keeps the reader near their place: with 10 older
                            // messages loaded, position 9 is the last new one, just above the
                            // former top.
                            list.addAll(0, tList);
                            adapter.notifyDataSetChanged();
                            scrollToPosition(tList.size() - 1);
                        }
                    });
                }

                // Runs right after the request is started, not in its callback, so the spinner
                // stops before the older page arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置群聊名称和成员数
     */
    private void setData(GroupInfoResp info) {
        // Stores the server's group name and member count and writes the conversation back to the
        // cache. The header title is not rebuilt here; the new name goes out as an
        // IMConversationRenameEvent instead.
        imConversation.name = info.getGroupNam();
        memberCount = info.getMembers().size();
        IMConversationCache.getInstance().insertConversations(Arrays.asList(imConversation));
        EventBus.getDefault().post(new IMConversationRenameEvent(info.getGroupNam()));
        // Without operator permission the input bar is removed, so no message can be composed from
        // this screen.
        if (!info.isOperatorPerm()) {
            lcimInputBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 更新群聊名称
     */
    public void updateName(String name) {
        // Only the bare name is stored; the suffixes go into the displayed title alone. For a
        // group named Team with memberCount 5, the title becomes Team(5), followed by the silence
        // icon when the conversation is muted.
        imConversation.name = name;
        // Before the view exists, only the stored name changes.
        if (headerLayout != null) {
            if (MessageType.isGroup(imConversation.type)) {
                name += "(" + memberCount + ")";
            }
            if (imConversation.slience) {
                name += LkIconFontModule.getIconStr(LkIconFontIcons.slience, 16, getResources().getColor(R.color.slience));
            }
            headerLayout.setTitle(name);
            headerLayout.setTitleViewEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    public void updateSlienceIcon() {
        // Flips the muted flag locally and rebuilds the title, so the icon appears or disappears.
        imConversation.slience = !imConversation.slience;
        updateName(imConversation.name);
    }

    /**
     * 更新UI界面
     */
    public void updateConversation(final IMConversation conversation) {
        // Every input-bar event carries this tag back. The onEvent handlers compare it with
        // imConversation.id and ignore events meant for another conversation.
        lcimInputBottomBar.setTag(conversation.id);
        String titleStr = conversation.name;
        // Uses memberCount as it stands now, which stays 0 until setData or a member change event
        // sets it.
        if (MessageType.isGroup(conversation.type)) {
            titleStr += "(" + memberCount + ")";
        }
        if (conversation.slience) {
            titleStr += LkIconFontModule.getIconStr(LkIconFontIcons.slience, 16, getResources().getColor(R.color.slience));
        }
        headerLayout.setTitle(titleStr);
        headerLayout.setTitleViewEllipsize(TextUtils.TruncateAt.MIDDLE);

        // Assigned only after the title has been built from the argument; from here on, the event
        // handlers and uploads use this conversation.
        this.imConversation = conversation;
        Session.setCurrIMConvId(conversation.id);

        //右侧布局
        View rightView = LayoutInflater.from(activity).inflate(R.layout.layout_im_conversation_right_menu, null);
        headerLayout.bindRightContentView(rightView);
        TextView phoneCallView = (TextView) headerLayout.findViewById(R.id.phone_call);
        TextView optView = (TextView) headerLayout.findViewById(R.id.conv_detail);

        optView.setOnClickListener(new ConversationOptionClickListener(this));

        // The call button is shown only when the contact cache holds a user for this conversation
        // id with a non-empty phone number; otherwise it is hidden.
        final CacheContactDao contactDao = CacheContactDao.getInstance().init(activity);
        final SortUser sortUser = contactDao.getUser(conversation.id);
        if (sortUser != null && !TextUtils.isEmpty(sortUser.getPhone())) {
            phoneCallView.setOnClickListener(new PhoneCallClickListener(this, sortUser, contactDao));
        } else {
            phoneCallView.setVisibility(View.GONE);
        }

        // A null cursor asks for the newest LIMIT messages. Unlike refresh, the result replaces
        // the whole list rather than being prepended.
        IMMessageCache.getInstance().getMessages(imConversation.id, MessageType.isFriend(imConversation.type), null, LIMIT, new SimpleListener<List<ToClientTextMessage>>() {
            @Override
            public void done(List<ToClientTextMessage> tList, Exception e) {
                // Errors are only logged; the code goes on to filter and show whatever tList
                // holds.
                if (e != null) {
                    e.printStackTrace();
                }
                //过滤掉已经删除的消息
                handleDeleteMessage(tList);
                Collections.reverse(tList);
                list.clear();
                list.addAll(tList);
                adapter.notifyDataSetChanged();
                scrollToPosition(tList.size() - 1);
            }
        });
    }


    /**
     * When the keyboard opens, the list jumps to list.size(), one past the last message, so the
     * newest message is brought into view.
     */
    public void onKeyboardChange(boolean show, int keyboardHeight) {
        if (show) {
            scrollToPosition(list.size());
        }
    }

    /**
     * The selection is posted 50 ms later on the main handler, so the ListView can first apply the
     * pending notifyDataSetChanged. The position is fixed when the call is made.
     */
    private void scrollToPosition(final int position) {
        IMManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        }, 50);
    }

    /**
     * 拾取图像
     */
    private void dispatchPickPictureIntent() {
        // Allows up to nine items per pick; the result comes back to onActivityResult as
        // REQUEST_IMAGE.
        selectPicture(this, 9, IMConversationFragment.REQUEST_IMAGE);
    }

    /**
     * Static so any fragment can open the same gallery. It offers images and videos, between 1 and
     * max items, multi-select, no camera entry and no compression. The result is routed to that
     * fragment's onActivityResult under requestCode.
     */
    public static void selectPicture(Fragment fragment, int max, int requestCode) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(com.luck.picture.lib.R.style.picture_default_style)//主题样式
                .maxSelectNum(max)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .cameraFileName("")    // 重命名拍照文件名、如果是相册拍照则内部会自动拼上当前时间戳防止重复，注意这个只在使用相机时可以使用，如果使用相机又开启了压缩或剪切功能该命名不会生效
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isOpenStyleCheckNumMode(false)//是否开启数字选择模式 类似微信 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .compress(false)// 是否压缩 true or false
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .openClickSound(false)// 是否开启点击声音 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }

    /**
     * 拍照
     */
    private void dispatchTakeCameraIntent() {
        // The target path is kept in localCameraPathString before the camera starts, because the
        // REQUEST_CAMERA branch reads it when the result returns.
        localCameraPathString = PathUtils.getChatPicturePath(getActivity(), imConversation.id);
        startActivityForResult(IntentUtils.getTakePhotoIntent(getContext(), localCameraPathString), REQUEST_CAMERA);
    }

    /**
     * 拾取文件
     */
    private void dispatchPickFileIntent() {
        // Any openable content type may be picked; if no app can handle the chooser, a toast says
        // so and nothing is started.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), REQUEST_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, getString(R.string.at_lease_install_file_manager_software), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(final String path, final SimpleListener<String> callback) {
        // The progress dialog is shown for the upload and closed in its callback. On an error or
        // an empty result, only a toast appears and callback is never called. Callers therefore
        // run only on success and receive the first returned file number.
        showProgressDialog("");
        NetFileUtil.batchUploadFiles("-1", "DKCHATMESSMST", "B7STR00500", Arrays.asList(path), new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> fileNoList, Exception e) {
                closeProgressDialog();
                if (e != null || fileNoList.size() <=0) {
                    Toast.makeText(activity, R.string.send_fail, Toast.LENGTH_SHORT).show();
                } else {
                    final String fileNo = fileNoList.get(0);
                    callback.done(fileNo, null);
                }
            }
        });
    }

    /**
     * 上传文件
     */
    private void uploadFile(final List<String> paths, final SimpleListener<List<String>> callback) {
        // Batch variant: one upload call for all paths. Callers receive the whole file number list
        // and pair it by index with their own paths; on failure it again shows a toast and skips
        // callback.
        showProgressDialog("");
        NetFileUtil.batchUploadFiles("-1", "DKCHATMESSMST", "B7STR00500", paths, new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> fileNoList, Exception e) {
                closeProgressDialog();
                if (e != null || fileNoList.size() <=0) {
                    Toast.makeText(activity, getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                } else {
                    callback.done(fileNoList, null);
                }
            }
        });
    }

    /**
     * Drops messages at or below the conversation's deleteMsgNo. The loop expects the oldest
     * messages at the end of tList, matching the reversal done before display. It walks back from
     * there and stops at the first newer message. With deleteMsgNo 0050 and numbers 0060, 0055,
     * 0050, 0045, it removes 0045 and 0050 and stops at 0055.
     */
    private void handleDeleteMessage(List<ToClientTextMessage> tList) {
        for (int i = tList.size() - 1; i >= 0; i--) {
            ToClientTextMessage message = tList.get(i);
            // Numbers are compared as strings with compareTo, so the order is lexicographic.
            if (message.getMsgNo().compareTo(imConversation.deleteMsgNo) <= 0) {
                tList.remove(i);
            } else {
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus call the onEvent methods below, chosen by their parameter
        // type; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // On Android Q and later, each item's path comes from getAndroidQToPath;
                    // earlier versions use getPath.
                    boolean checkedAndroid_Q = SdkVersionUtils.checkedAndroid_Q();
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                    if(selectList.size() > 0) {
                        final List<String> imageFilePaths = new ArrayList<>();
                        final List<String> videoFilePaths = new ArrayList<>();
                        for (LocalMedia media : selectList){
                            String path;
                            if (checkedAndroid_Q) {
                                path = media.getAndroidQToPath();
                            } else {
                                path = media.getPath();
                            }
                            // Only an exact video/mp4 MIME type goes to the video list; every
                            // other type goes to the image list.
                            if (TextUtils.equals(media.getMimeType(), "video/mp4")) {
                                videoFilePaths.add(path);
                            } else {
                                imageFilePaths.add(path);
                            }
                        }

                        // All images go up in one batch upload.
                        if (imageFilePaths.size() > 0) {
                            uploadFile(imageFilePaths, new SimpleListener<List<String>>() {
                                @Override
                                public void done(List<String> fileNos, Exception e) {
                                    // File numbers are matched to paths by index, and the loop
                                    // stops at the shorter list. Each image is measured locally,
                                    // so its message carries the width and height.
                                    for (int i = 0; i < imageFilePaths.size() && i < fileNos.size(); i++) {
                                        int[] size = ImageUtils.getImageBounds(imageFilePaths.get(i));
                                        String content = MessageContentType.createImgContent(fileNos.get(i), size[0], size[1]);
                                        IMMessageManager.getInstance().sendTextMessage(imConversation, content);
                                    }
                                }
                            });
                        }

                        // Videos are uploaded one per call. Each one waits for a server thumbnail
                        // of its file number before the video message is sent; a thumbnail error
                        // shows send_fail and sends nothing.
                        for (String path : videoFilePaths) {
                            uploadFile(path, new SimpleListener<String>() {
                                @Override
                                public void done(final String fileNo, Exception e) {
                                    NetFileUtil.getImgThumb(fileNo, new SimpleListener<String>() {
                                        @Override
                                        public void done(String thumb, Exception e) {
                                            if (e != null) {
                                                ToastUtil.toast(R.string.send_fail);
                                                return;
                                            }
                                            String content = MessageContentType.createVideoContent(fileNo, thumb);
                                            IMMessageManager.getInstance().sendTextMessage(imConversation, content);
                                        }
                                    });
                                }
                            });
                        }
                        // The more panel closes as soon as the uploads start, not when they
                        // finish.
                        lcimInputBottomBar.hideMoreLayout();
                    }

                    break;
                case REQUEST_FILE:
                    // The content Uri is resolved to a file path. The upload, file name, size text
                    // and extension all come from that path.
                    Uri uri = intent.getData();
                    final String path = UriFileUtil.getPath(getContext(), uri);
                    uploadFile(path, new SimpleListener<String>() {
                        @Override
                        public void done(String fileNo, Exception e) {
                            File file = new File(path);
                            String content = MessageContentType.createFileContent(fileNo, file.getName(), FileUtil.getSize(file.length()), FileUtil.getExt(path));
                            IMMessageManager.getInstance().sendTextMessage(imConversation, content);
                            lcimInputBottomBar.hideMoreLayout();
                        }
                    });
                    break;
                case REQUEST_CAMERA:
                    // The path is empty when no capture was started from this fragment, and then
                    // nothing is sent.
                    if (!TextUtils.isEmpty(localCameraPathString)) {
                        uploadFile(localCameraPathString, new SimpleListener<String>() {
                            @Override
                            public void done(String fileNo, Exception e) {
                                int[] size = ImageUtils.getImageBounds(localCameraPathString);
                                String content = MessageContentType.createImgContent(fileNo, size[0], size[1]);
                                IMMessageManager.getInstance().sendTextMessage(imConversation, content);
                                lcimInputBottomBar.hideMoreLayout();
                            }
                        });

                    }
                    break;
            }
        }

    }

    /**
     * 接收文本事件
     */
    public void onEvent(LCIMInputBottomBarTextEvent event) {
        // Text events are dropped when no conversation is bound yet, when the content is empty, or
        // when the tag names another conversation.
        if (imConversation == null || event == null) {
            return;
        }

        if (TextUtils.isEmpty(event.sendContent) || !imConversation.id.equals(event.tag)) {
            return;
        }
        IMMessageManager.getInstance().sendTextMessage(imConversation, event.sendContent);
    }

    /**
     * 接收语音录制事件
     */
    public void onEvent(final LCIMInputBottomBarRecordEvent recordEvent) {
        // Voice events need an audio path and a matching tag. The recording is uploaded and sent
        // with its duration converted to text.
        if (TextUtils.isEmpty(recordEvent.audioPath)){
            return;
        }
        if (!imConversation.id.equals(recordEvent.tag)) {
            return;
        }

        uploadFile(recordEvent.audioPath, new SimpleListener<String>() {
            @Override
            public void done(String fileNo, Exception e) {
                String content = MessageContentType.createVoiceContent(fileNo, String.valueOf(recordEvent.audioDuration));
                IMMessageManager.getInstance().sendTextMessage(imConversation, content);
            }
        });
    }

    /**
     * 接收事件总线事件
     */
    public void onEvent(LCIMInputBottomBarEvent event) {
        if (imConversation == null || event == null) {
            return;
        }
        if (!imConversation.id.equals(event.tag)) {
            return;
        }
        // The eventAction codes are 0 album, 1 camera, 2 location, 5 file and 6 video; any other
        // value does nothing. Camera, file and video first request the needed permission groups
        // and proceed only in requestSuccess.
        switch (event.eventAction) {
            case 1: // 拍照
                LKPermission.checkPermission(getActivity(), new SimpleOnRequestCallback() {
                    @Override
                    public void requestSuccess() {
                        dispatchTakeCameraIntent();
                    }
                }, Manifest.permission_group.CAMERA);
                break;
            case 0: // 相册
                dispatchPickPictureIntent();
                break;
            case 2: // 位置
                LocationUtil.locationSelect(getActivity(), new SimpleListener<LKCommCoordinate>() {
                    @Override
                    public void done(final LKCommCoordinate coordinate, Exception e) {
                        final double latitude = coordinate.getLatitude();
                        final double longitude = coordinate.getLongitude();
                        final String address = coordinate.getAddress();
                        String tag = coordinate.getTag();
                        final String name = coordinate.getName();
                        SimpleListener<String> listener = new SimpleListener<String>() {
                            @Override
                            public void done(String thumb, Exception e) {
                                String content = MessageContentType.createLocateContent(address, thumb, String.valueOf(latitude), String.valueOf(longitude), name);
                                IMMessageManager.getInstance().sendTextMessage(imConversation, content);
                                lcimInputBottomBar.hideMoreLayout();
                            }
                        };
                        // With no tag, the location is sent at once with an empty thumbnail.
                        // Otherwise the tag path is uploaded, and its returned file number becomes
                        // the thumb field of the location content.
                        if (TextUtils.isEmpty(tag)) {
                            listener.done("", null);
                        } else {
                            uploadFile(tag, listener);
                        }
                    }
                });
                break;
            case 5: // 文件
                LKPermission.checkPermission(getActivity(), new SimpleOnRequestCallback() {
                    @Override
                    public void requestSuccess() {
                        dispatchPickFileIntent();
                    }
                }, Manifest.permission_group.STORAGE);
                break;
            case 6: // 视频
                LKPermission.checkPermission(getActivity(), new SimpleOnRequestCallback() {
                    @Override
                    public void requestSuccess() {
                        CaptureUtil.captureVideo(activity, 15, PathUtils.getChatVideoPath(getActivity(), imConversation.id), new SimpleListener<List<String>>() {
                            @Override
                            public void done(List<String> data, Exception e) {
                                // The capture yields the video at index 0 and a thumbnail path at
                                // index 1. Only the video is uploaded; the thumbnail placed in the
                                // message is the one the server returns for its file number.
                                final String videoPath = data.get(0);
                                final String thumbPath = data.get(1);
                                uploadFile(videoPath, new SimpleListener<String>() {
                                    @Override
                                    public void done(final String fileNo, Exception e) { //返回视频fileNo
                                        NetFileUtil.getImgThumb(fileNo, new SimpleListener<String>() {
                                            @Override
                                            public void done(String thumb, Exception e) {
                                                if (e != null) {
                                                    ToastUtil.toast(R.string.send_fail);
                                                    return;
                                                }
                                                String content = MessageContentType.createVideoContent(fileNo, thumb);
                                                IMMessageManager.getInstance().sendTextMessage(imConversation, content);
                                                lcimInputBottomBar.hideMoreLayout();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }, Manifest.permission_group.MICROPHONE, Manifest.permission_group.CAMERA);
                break;
        }
    }

    /**
     * 接收消息事件
     */
    public void onEvent(IMMessageEvent event) {
        // Events for other conversations are ignored, by comparing the message id with the
        // conversation id.
        if (!event.msg.getId().equals(imConversation.id)) { //不是本会话的消息
            return;
        }
        // Local messages are appended straight away and scrolled into view.
        if (event.msg.isLocalMsg()) { //本地消息
            list.add(event.msg);
            adapter.notifyDataSetChanged();
            scrollToPosition(list.size());
        } else { //非本地消息
            // A remote message with a uuid may be the echo of one already shown. The matching
            // entry takes the server messNo, loses its uuid and gets send state 1. The method then
            // returns, so the message is not listed twice. Because the uuid is cleared, a later
            // event cannot match that entry again.
            if (!TextUtils.isEmpty(event.msg.getUuid())) { //更新已发送的消息的状态和messNo
                for (ToClientTextMessage textMessage : list) {
                    if (event.msg.getUuid().equals(textMessage.getUuid())) {
                        textMessage.setMessNo(event.msg.getMessNo());
                        textMessage.setUuid(null);
                        textMessage.setSendState("1");
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            //添加新接收的消息
            list.add(event.msg);
            adapter.notifyDataSetChanged();
            scrollToPosition(list.size());
        }
    }

    /**
     * 消息重新发送事件
     */
    public void onEvent(IMreSendMsgEvent event) {
        // The original uuid is passed along, so the later echo finds and updates the existing list
        // entry instead of adding a copy.
        IMMessageManager.getInstance().sendTextMessage(imConversation, event.msg.getContent(), event.msg.getUuid());
    }

    public void onEvent(IMDeleteCacheEvent event) {
        // Clears the shown messages on any cache deletion event, without checking which
        // conversation the event concerns.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    public void onEvent(IMConversationMemberChangeEvent event) {
        // Takes the new member count from the event and rebuilds the title from the stored name,
        // so the count suffix updates.
        memberCount = event.members;
        updateName(imConversation.name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Group info is fetched on every resume. On success, setData refreshes the name, member
        // count and input bar permission; on failure, nothing changes.
        if (MessageType.isGroup(imConversation.type)) {
            IMRequest.getGroupInfo(imConversation.id, new SimpleListener<GroupInfoResp>() {
                @Override
                public void done(GroupInfoResp info, Exception e) {
                    closeProgressDialog();
                    if (e == null) {
                        setData(info);
                    }
                }
            });
        }
        if (imConversation != null) {
            // The conversation id is registered with NotificationUtils while the screen is resumed
            // and removed again in onPause, so the two calls stay paired.
            NotificationUtils.addTag(imConversation.id);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imConversation != null) {
            NotificationUtils.removeTag(imConversation.id);
        }
        SoftInputUtils.hideSoftInput(getContext(), lcimInputBottomBar);
    }

    private void initData() {
    }

    @Override
    protected void onUserFirstVisible() {
    }
}
