/*
 * Bottom-sheet popup that lists share actions for a list of paths or links and runs the one
 * tapped. ServiceRegister fills the single shared instance with a ShareType and data. When the
 * view is built, initView takes a caller-supplied action map, or builds one from the type if none
 * is set. It hands the map's keys to ShareActionAdapter and, on a tap, runs the matching Runnable
 * before dismissing. Type and data survive re-creation through the saved-state bundle, and
 * onDestroy empties the map so the next showing rebuilds it.
 */
package net.telvonix.share.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.Utils;
import net.telvonix.share.R;
import net.telvonix.share.ShareType;
import net.telvonix.share.adapter.ShareActionAdapter;
import net.telvonix.share.bean.ShareActionBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SharePopFragment extends BottomSheetDialogFragment {

    /**
     * Static join-point description for the cancel-click lambda, built once in the static block;
     * Factory.makeJP pairs it with the arguments of each click.
     */
    private static JoinPoint.StaticPart cancelClickPart = null;
    /**
     * Ordered map from menu entry to its action. The adapter receives its keys, and a tap looks up
     * the tapped key here to run its Runnable.
     */
    private Map<ShareActionBean, Runnable> actionMenu;
    /**
     * The actions read this field when they run, not when they are built, so a later setData
     * changes what they send.
     */
    private ArrayList<String> data;
    private static SharePopFragment instance;
    private ShareType shareType;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SharePopFragment.java", SharePopFragment.class);
        cancelClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.share.ui.SharePopFragment",
                        "android.view.View", "v", "", "void"), 156);
    }

    public SharePopFragment() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the setters
     * configure this shared object.
     */
    public static SharePopFragment getInstance() {

        if (instance == null) {
            synchronized (SharePopFragment.class) {
                if (instance == null) {
                    instance = new SharePopFragment();
                }
            }
        }

        return instance;
    }

    public SharePopFragment setData(ArrayList<String> shareUrl) {
        data = shareUrl;
        // Each setter returns the shared instance so calls can be chained, as ServiceRegister
        // does.
        return instance;
    }

    public SharePopFragment setActionMenu(Map<ShareActionBean, Runnable> actionMenu) {
        this.actionMenu = actionMenu;
        return instance;
    }

    public SharePopFragment setShareType(ShareType shareType) {
        this.shareType = shareType;
        return instance;
    }

    /**
     * 初始高度为屏幕高度的1/3.5
     */
    protected int getPeekHeight() {
        // The int cast truncates toward zero: a 2100-pixel screen gives 600, and 1920 gives 548.
        return (int) (((getResources().getDisplayMetrics().heightPixels) * 1) / 3.5);
    }

    /**
     * A copy the system re-creates (rotation, process restore) takes its share type and data back
     * from the saved state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            shareType = (ShareType) savedInstanceState.getSerializable("shareType");
            data = savedInstanceState.getStringArrayList("data");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putSerializable("shareType", shareType);
        outState.putStringArrayList("data", data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_share_pop, container);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns a BottomSheetDialog because BottomSheetDialogFragment creates one. Its
        // sheet container carries the design_bottom_sheet id, which is used twice below.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        //去掉背景
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));

        //设置初始高度
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // This sets the sheet's full height, not only its peek, and it runs on every onStart.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Emptying the map makes initView's empty check rebuild the menu from shareType the next
        // time the shared instance is shown. A map passed to setActionMenu is emptied in place.
        actionMenu.clear();
    }

    private void initView(View view) {
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        // Each tap builds a join point with the fragment as both this and target and the view as
        // its one argument.
        tv_cancel.setOnClickListener((View v) -> {
            // 点击经过 ClickFilterHook 切面过滤后再关闭
            JoinPoint joinPoint = Factory.makeJP(cancelClickPart, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The order must match what CancelClickClosure reads: fragment, view, join
            // point.
            Object[] state = {this, v, joinPoint};
            hook.clickFilterHook(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
        });

        RecyclerView rv_action = view.findViewById(R.id.rv_action);
        rv_action.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // A non-empty map supplied by the caller wins. Otherwise the entries come from shareType,
        // which must then be set, or the switch throws.
        if (actionMenu == null || actionMenu.size() == 0) {
            actionMenu = getActionMenu();
        }
        // Copying the key set into a list fixes the display order to the map's iteration order;
        // for getActionMenu's LinkedHashMap, that is insertion order.
        ShareActionAdapter adapter = new ShareActionAdapter(getContext(), new ArrayList<>(actionMenu.keySet()));
        rv_action.setAdapter(adapter);
        adapter.setOnItemClickListener((v, bean) -> {
            // bean is one of the map's own keys, so get finds its action. The dialog closes after
            // the action runs, even when the action has started another activity.
            actionMenu.get(bean).run();
            getDialog().dismiss();
        });
    }

    static final void dismissDialog(SharePopFragment sharePop, View v, JoinPoint joinPoint) {
        sharePop.getDialog().dismiss();
    }

    protected Map<ShareActionBean, Runnable> getActionMenu() {
        // share different file to different destinate actiom
        Map<ShareActionBean, Runnable> actionMenu = new LinkedHashMap<>();

        // Entries per type, in order: COMMON gets friends; IMAGE gets friends and colleagues;
        // VIDEO gets the same with the video flag; CARD gets those two plus third-party apps; FILE
        // gets friends only. The friend entry's type string is empty, image, video or file.
        switch (shareType) {
            case COMMON:
                shareToFriend(actionMenu, "");
                break;
            case IMAGE:
                shareToFriend(actionMenu, "image");
                shareToSocial(actionMenu, false);
                break;
            case VIDEO:
                shareToFriend(actionMenu, "video");
                shareToSocial(actionMenu, true);
                break;
            case CARD:
                shareToFriend(actionMenu, "image");
                shareToSocial(actionMenu, false);
                shareToThird(actionMenu);
                break;
            case FILE:
                shareToFriend(actionMenu, "file");
            default:
                break;
        }

        return actionMenu;

    }

    private void shareToFriend(Map<ShareActionBean, Runnable> actionMenu, String type) {
        actionMenu.put(getAction(Utils.getString(R.string.share_with_friends),
                LkIconFontIcons.Import,
                R.color.colorGreen), () -> PlatformService.instance().performIMShare(getContext(), data, type));
    }

    private void shareToSocial(Map<ShareActionBean, Runnable> actionMenu, boolean isVideo) {
        actionMenu.put(getAction(Utils.getString(R.string.share_with_colleagues),
                LkIconFontIcons.message,
                R.color.red), () -> PlatformService.instance().performJumpSocialAdd(getContext(), isVideo, data));
    }

    private void shareToThird(Map<ShareActionBean, Runnable> actionMenu) {
        // Only the first entry in data is shared, so data must hold at least one path.
        actionMenu.put(getAction(Utils.getString(R.string.share_to_third),
                LkIconFontIcons.buscard,
                R.color.colorOrange), () -> {
            Uri imageUri;

            if (getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //大于等于版本24（7.0）的场合
                try {
                    //将要分享的图片插入到 图片库（供其他应用程序可以访问到）;并返回图片插入后的uri；
                    String uriString = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), data.get(0), new File(data.get(0)).getName(), "");
                    // insertImage returns null when the insert fails. That case and a missing file
                    // both leave imageUri null, and the intent is still sent with a null stream.
                    imageUri = uriString != null ? Uri.parse(uriString) : null;
                } catch (FileNotFoundException e) {
                    imageUri = null;
                    e.printStackTrace();
                }
            } else {
                imageUri = IntentUtils.resolveFileUri(getContext(), new File(data.get(0)));
            }

            Intent shareIntent = new Intent("android.intent.action.SEND");
            //授予读写uri的权限
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //设置分享的数据类型
            shareIntent.setType("image/*");
            //设置分享的图片
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            //调起分享
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        });

    }

    /**
     * Builds a bean from the caption text, the icon-font glyph and a color resource id;
     * ShareActionAdapter resolves that id to a color when binding.
     */
    public ShareActionBean getAction(String desc, LkIconFontIcons icon, int color) {
        ShareActionBean bean = new ShareActionBean();
        bean.setDesc(desc);
        bean.setIcon(icon);
        bean.setColor(color);
        return bean;
    }

}
