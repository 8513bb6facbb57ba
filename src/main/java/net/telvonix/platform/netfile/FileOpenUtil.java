/*
 * Decides whether opening a remote file may need a download. If so, and NetUtils.is3GAvailable is
 * true, it asks through CheckDialog before launching SingleFileOpenActivity. The overloads default
 * folderno to "default" and action to null. openFile hands fileno, filename, modifytime, folderno
 * and action to the activity as extras. Ticking the checkbox stores OpenDownload=true in the
 * NetstateIsxg preferences, which skips the prompt on every later call.
 */
package net.telvonix.platform.netfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;

import net.telvonix.platform.R;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.provider.tools.network.NetUtils;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.storage.PathUtils;

@Deprecated
public class FileOpenUtil {

    /**
     * 文档的打开或者下载时 都会提示用户消耗流量，提示的Dialog带有不再提醒的ck
     * 所以直接使用 {@link CheckDialog}， 如果选择不再提醒，就操作存储true到xml
     * 然后在下面的方法中 判断用户点击的时候 是否需要提示
     */
    public static void openFileDialog(final Context context, final FileEntity fileEntity) {
        openFileDialog(context, fileEntity, "default");
    }

    public static void openFileDialog(final Context context, final FileEntity fileEntity, final String folderno) {
        openFileDialog(context, fileEntity, folderno, null);
    }

    public static void openFileDialog(final Context context, final FileEntity fileEntity, final String folderno, final String action) {

        //打开本地存在的文件
        File diskCacheDir = new File(PathUtils.getDiskCacheDir(), fileEntity.fileno);
        // A cached copy sits at <disk cache>/<fileno>/<filename>. It counts as present only when
        // SingleFileOpen stores -1 under its absolute path; a missing key reads as 0.
        File file = new File(diskCacheDir, fileEntity.filename);
        boolean needdownload = true;
        if (file.exists()) {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("SingleFileOpen", Context.MODE_PRIVATE);
            if (-1 == sharedPreferences.getInt(file.getAbsolutePath(), 0)) {
                needdownload = false;
            }
        }

        if (needdownload) {
            // Falls back to the download directory for this fileno; an existing file there also
            // skips the prompt.
            File bachFile = new File(CacheUtil.getDownloadDir(fileEntity.fileno) + File.separator + fileEntity.filename);
            if (bachFile.exists()) {
                needdownload = false;
            }
        }

        boolean dialogOpenDownload = context.getSharedPreferences(
                "NetstateIsxg", Context.MODE_PRIVATE).getBoolean(
                "OpenDownload", false);
        // Prompts only when a download may be needed, the user has not opted out, and
        // NetUtils.is3GAvailable is true; otherwise opens at once.
        if (needdownload
                && !dialogOpenDownload
                && NetUtils.is3GAvailable(context)) {
            String content = context.getResources()
                    .getString(R.string.mobile_data_use_hint);
            String checkstring = context.getResources().getString(
                    R.string.no_remind);
            new CheckDialog(context, content,
                    checkstring, false, new CheckDialog.CheckDialogListener() {
                @Override
                public void checkedPositiveClick() {
                    SharedPreferences sharedPreferences = context
                            .getApplicationContext()
                            .getSharedPreferences("NetstateIsxg",
                                    Context.MODE_PRIVATE);// 私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("OpenDownload", true);
                    // commit writes synchronously, so the flag is saved before openFile starts the
                    // activity.
                    editor.commit();

                    openFile(context, fileEntity, folderno, action);
                }

                @Override
                public void unchecPositiveClick() {
                    openFile(context, fileEntity, folderno, action);
                }

                // Cancel leaves the file unopened and the flag unchanged.
                @Override
                public void negativeClick() {

                }
            }).show();
        } else {
            openFile(context, fileEntity, folderno, action);
        }
    }

    public static void openFile(final Context context, final FileEntity fileEntity, final String folderno, final String action) {
        // Passes identifiers only, not the File found above, so the activity gets none of the
        // existence checks' results.
        Intent intent = new Intent(context, SingleFileOpenActivity.class);
        intent.putExtra("fileno", fileEntity.fileno);
        intent.putExtra("filename", fileEntity.filename);
        intent.putExtra("modifytime", fileEntity.modifytime);
        intent.putExtra("folderno", folderno);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }
}
