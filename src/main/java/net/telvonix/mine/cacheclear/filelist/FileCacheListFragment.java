/*
 * Shows the cached attachments of one type in a checkable list and deletes the checked ones.
 * initView builds the adapter over the list field and wires the buttons. initData refills that
 * list from AttachListCache when the fragment is first visible and again after each delete. Every
 * change to a check mark goes through notifyCheckChange, which recounts the checked items into
 * count and from that sets the select-all state, the button text, the icon color and whether
 * delete is enabled. A delete click passes through the ClickFilterHook aspect by way of
 * DeleteClickClosure, and a confirm dialog then leads to deleteSelectedFiles.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.mine.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.localDB.AttachListCache;
import net.telvonix.platform.netfile.database.FileUpDownDao;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.AlertConfirmClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FileCacheListFragment extends BaseLzFragment {
    /**
     * Static description of the delete-click join point. It is built once in the static
     * initializer and reused for every click.
     */
    private static JoinPoint.StaticPart deleteClickJoinPoint = null;
    private RecyclerView recyclerView;
    private FileCacheListAdapter adapter;
    private TextView selectAllText;
    private TextView deleteText;
    /**
     * Cleared and refilled in place rather than replaced. Each item's check flag is compared
     * against the string "1".
     */
    List<FileEntity> list = new ArrayList<>();
    /**
     * Toggled by selectAll but recomputed by notifyCheckChange, so after each refresh it is true
     * only when the list is non-empty and every item is checked.
     */
    private boolean isCheckAll = false;
    private int typePos = 0;
    /**
     * Number of checked items, recomputed on each refresh and shown in the delete confirmation
     * message.
     */
    int count = 0;
    private TextView icon;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FileCacheListFragment.java", FileCacheListFragment.class);
        deleteClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initView$1", "net.telvonix.mine.cacheclear.filelist.FileCacheListFragment", "android.view.View", "v", "", "void"), 99);
    }

    /**
     * Stores the type index in the arguments bundle, where initView reads it back with a default
     * of 0.
     */
    public static Fragment getInstance(int typePos) {
        FileCacheListFragment fragment = new FileCacheListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typePos", typePos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loading waits until the fragment is first visible, and initData uses the views and adapter
     * set up in initView.
     */
    @Override
    protected void onUserFirstVisible() {
        initData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_file_cache_list;
    }

    @Override
    protected void initViewAndEvents(View view) {
        initView();
    }

    private void initView() {
        // typePos picks the attachment group for both the adapter and the AttachListCache queries
        // in initData.
        typePos = getArguments().getInt("typePos", 0);
        recyclerView = getView().findViewById(R.id.activity_file_cache_list_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Anonymous adapter subclass so that a tap on an item's image reruns notifyCheckChange,
        // refreshing the count, the select-all text and the delete enablement.
        adapter = new FileCacheListAdapter(getContext(), typePos) {
            @Override
            public void onImageClick(int position) {
                notifyCheckChange();
            }
        };
        adapter.setData(list);
        recyclerView.setAdapter(adapter);

        selectAllText = getView().findViewById(R.id.activity_file_cache_list_select_all);
        selectAllText.setOnClickListener(new SelectAllClickListener(this));
        deleteText = getView().findViewById(R.id.activity_file_cache_list_delete);
        // the click is passed through the ClickFilterHook aspect
        deleteText.setOnClickListener(view -> {
            // The fragment, view and join point are packed in the order DeleteClickClosure.run
            // unpacks them, and the aspect receives the closure rather than the body itself.
            JoinPoint point = Factory.makeJP(deleteClickJoinPoint, this, this, view);
            ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
            DeleteClickClosure deleteClickClosure = new DeleteClickClosure(new Object[]{this, view, point});
            clickFilterHook.clickFilterHook(deleteClickClosure.linkClosureAndJoinPoint(69648));
        });
        icon = getView().findViewById(R.id.icon);
        LkIconFontModule.setIconText(getContext(), icon, LkIconFontIcons.Choose);
    }

    /**
     * Delete-click body: shows a confirmation that includes the current count of checked files
     * and, once confirmed, calls deleteSelectedFiles.
     */
    static final void onDeleteClickBody(FileCacheListFragment fragment, View view, JoinPoint point) {
        new AlertConfirmClick(fragment.getContext(), fragment::confirmDeleteSelected, fragment.getString(R.string.sure_delete_s_files, fragment.count)).onClick();
    }

    private void confirmDeleteSelected() {
        deleteSelectedFiles();
    }

    private void initData() {
        // Clearing first means repeated calls, such as the one after a delete, do not duplicate
        // entries.
        list.clear();
        list.addAll(AttachListCache.getInstance().getAttachs(typePos));

        // Reset before the recount, which derives it again from the items' check flags.
        isCheckAll = false;
        notifyCheckChange();
    }

    /**
     * Flips the select-all state and applies it to every item. For example, with 3 unchecked items
     * all become "1" and count becomes 3; a second press sets all back to "0".
     */
    final void selectAll() {
        isCheckAll = !isCheckAll;
        for (FileEntity file : list) {
            file.check = isCheckAll ? "1" : "0";
        }
        notifyCheckChange();
    }

    /**
     * Keeps count, isCheckAll, the button label, the icon color and the list display in step with
     * the items' check flags.
     */
    private void notifyCheckChange() {
        count = 0;
        for (FileEntity file : list) {
            if ("1".equals(file.check)) {
                count++;
            }
        }
        // An empty list never counts as all checked. With 0 items count equals the size, but the
        // size check makes the result false.
        isCheckAll = count == list.size() && list.size() > 0;
        deleteText.setEnabled(count > 0);
        selectAllText.setText(isCheckAll ? R.string.cancel : R.string.select_all);
        icon.setTextColor(Utils.getCheckColor(getContext(), isCheckAll));
        adapter.notifyDataSetChanged();
    }


    /**
     * Collects the checked items, deletes each one's cached data by its file number, removes the
     * items from AttachListCache and their records from the transfer database in one batch each,
     * then reloads.
     */
    private void deleteSelectedFiles() {
        // Disabled while the work runs and enabled again afterwards; initData then sets enablement
        // again from the reloaded items.
        deleteText.setEnabled(false);
        showProgressDialog("");
        List<FileEntity> removeList = new ArrayList<>();
        List<String> noList = new ArrayList<>();
        for (FileEntity file : this.list) {
            if ("1".equals(file.check)) {
                removeList.add(file);
                noList.add(file.fileno);
                // Each file's cached data is removed inside the loop, before the list and database
                // entries are deleted.
                CacheUtil.deleteFileData(file.fileno);
            }
        }
        // Skips the cache and database calls when nothing was checked.
        if (removeList.size() > 0) {
            AttachListCache.getInstance().deleteAttachs(removeList);
            new FileUpDownDao(getContext().getApplicationContext()).delete(noList);
        }
        closeProgressDialog();
        ToastUtil.toast(R.string.clear_over);
        deleteText.setEnabled(true);
        initData();
    }

    private void mokeData() {
        AttachListCache attachListCache = AttachListCache.getInstance();
        if (attachListCache.getAttachs(0).size() > 0) {
            return;
        }
        String[] exs = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt",
                "avi", "mp4", "wma", "rmvb", "3gp", "mkv", "flv",
                "jpg", "png", "bmp", "gif", "jpeg",
                "mp3", "wav", "aac", "amr"
                , "zip", "zip1"
        };
        long time = new Date().getTime();
        for (int i = 0; i < exs.length; i++) {
            FileEntity file = new FileEntity();
            file.fileno = "" + (time + i);
            file.filetype = "1";
            file.fileext = exs[i];
            file.filename = "设计规范电子书." + exs[i];
            file.filesize = "" + (1024 * 1024 * 50);
            file.modifytime = "2019-05-28";
            attachListCache.insertAttach(file);
        }
    }
}
