package net.telvonix.platform.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import net.telvonix.document.R;
import net.telvonix.document.down_ui.DownUIActivity;
import net.telvonix.document.list.DocumentListActivity;
import net.telvonix.document.up_down.UpDownListActivity;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.api.AttachApi;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.localDB.AttachListCache;
import net.telvonix.platform.netfile.FileOpenUtil;
import net.telvonix.platform.netfile.SingleFileOpenActivity;
import net.telvonix.platform.netfile.database.FileUpDownDao;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.entry.EntrySplashActivity;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.widget.viewpager.tab.BottomTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.DocumentRoutes;
import server.StandInServer;

/**
 * Document library and attachment jobs (jobs.md 3.18 DO-1..DO-5, 3.7 PF-33/PF-34/PF-36) from the
 * app's start: the work menu's 文档 entry, folders, rename and delete, breakpoint downloads and
 * chunked uploads through the transfer queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class)
public class DocumentJobsTest {
    private StandInServer server;
    private DocumentRoutes library;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        library = DocumentRoutes.of(server);
        // the app's event bus outlives a test: screens earlier tests left would take this test's transfer events
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object o : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (o instanceof Activity) EventBus.getDefault().unregister(o);
        }
        // as in a new process, the transfer queues (static) start empty: the service that prunes finished transfers from them does not run here
        net.telvonix.platform.netfile.core.NetfileManager.downList.clear();
        net.telvonix.platform.netfile.core.NetfileManager.upList.clear();
        app.grantAllPermissions();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Splash, guide, login as the seed user, the privacy statement, the work tab, then its 文档 menu item. */
    private void toLibrary() {
        app.launch(EntrySplashActivity.class);
        assertTrue(app.until(() -> app.current instanceof GuideActivity || app.current instanceof LoginActivity, 20000));
        if (app.current instanceof GuideActivity) app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        app.logIn(StandInServer.USER, StandInServer.PASSWORD);
        assertTrue(app.reach(MainActivity.class, 10000));
        assertTrue(app.until(() -> app.dialog() != null, 5000)); // the privacy statement: agree
        app.click(app.dialog().findViewById(net.telvonix.platform.R.id.btn_positive));
        ((BottomTabView) app.current.findViewById(net.telvonix.platform.R.id.bottom_tabview)).getTabLayout().getTabAt(1).select();
        assertTrue(app.until(() -> find(app.current.getWindow().getDecorView(), "文档") != null, 5000));
        tap("文档");
        assertTrue(app.reach(DocumentListActivity.class, 3000));
        assertTrue(app.until(() -> screen().contains("季度报告.pdf"), 5000));
    }

    /** Clicks the shown view with this text on the screen, or its nearest clickable parent (rows have no id). */
    private void tap(String text) {
        app.note("tap \"" + text + "\"");
        app.pass(1000); // first, as the screen may redraw its rows meanwhile (home rebuilds its module tiles)
        View v = find(app.current.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in: " + screen(), v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        app.press(v);
    }

    /** Taps a library file and waits on its download screen until the file is there to open. */
    private void download(String name) {
        tap(name);
        assertTrue(app.reach(DownUIActivity.class, 3000));
        assertTrue(app.until(() -> screen().contains("[打开]"), 10000));
    }

    /** Selects a tab of the library's root (recent, all uploads, shared) as a tap on it does. */
    private void tab(int index) {
        app.note("tab " + index);
        ((com.google.android.material.tabs.TabLayout) app.current.findViewById(R.id.tabLayout)).getTabAt(index).select();
    }

    /** Long-presses the shown row with this text (the row's menu). */
    private void press(String text) {
        View v = find(app.current.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in: " + screen(), v != null);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        app.note("long press \"" + text + "\"");
        app.pass(1000);
        v.performLongClick();
    }

    /** The drawer slides in while it is drawn, which Robolectric does not do: ends the slide. */
    private void openDrawer() {
        ((DrawerLayout) app.current.findViewById(R.id.activity_document_list)).openDrawer(Gravity.END, false);
    }

    /** The first shown text view under root whose text is exactly text, else null. */
    private static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private String screen() {
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    /** Types into the list's search field (every keystroke reloads the list). */
    private void search(String text) {
        app.note("search \"" + text + "\"");
        app.type((TextView) app.current.findViewById(R.id.search_input_text), text);
    }

    /** Types into the open name sheet (new folder / rename) and confirms. */
    private void nameSheet(String name) {
        assertTrue(app.until(() -> app.dialog() != null, 2000));
        app.type((EditText) app.dialog().findViewById(R.id.folder_name), name);
        app.click(app.dialog().findViewById(R.id.action_confirm));
    }

    @Test
    public void theLibraryShowsTheUsersFilesTabsSearchAndFolders() {
        toLibrary();
        String root = screen();
        assertTrue(root, root.contains("项目资料") && root.contains("会议纪要.txt"));
        assertFalse(root.contains("公司制度.pdf")); // another user's file: only on the shared tab

        search("季度");
        assertTrue(app.until(() -> screen().contains("季度报告.pdf") && !screen().contains("会议纪要.txt"), 3000));
        search("");
        assertTrue(app.until(() -> screen().contains("会议纪要.txt"), 3000));

        app.click(R.id.activity_document_list_filter); // the filter drawer: documents only (no folders, no other types)
        openDrawer();
        assertTrue(app.until(() -> find(app.current.getWindow().getDecorView(), "文档") != null, 3000));
        tap("文档");
        app.click(R.id.layout_document_list_slide_sure);
        assertTrue(app.until(() -> screen().contains("季度报告.pdf") && !screen().contains("项目资料"), 3000));
        app.click(R.id.activity_document_list_filter);
        openDrawer();
        app.click(R.id.layout_document_list_slide_reset);
        app.click(R.id.layout_document_list_slide_sure);
        assertTrue(app.until(() -> screen().contains("项目资料"), 3000));

        DocumentListActivity list = (DocumentListActivity) app.current;
        tab(2);
        assertTrue(app.until(() -> screen().contains("公司制度.pdf") && !screen().contains("会议纪要.txt"), 3000));
        assertFalse(app.current.findViewById(R.id.add_button).isShown()); // uploads and new folders only on the all-uploads tab
        tab(1);
        assertTrue(app.until(() -> screen().contains("项目资料"), 3000));

        tap("项目资料");
        assertTrue(app.until(() -> app.current != list && app.current instanceof DocumentListActivity, 3000));
        assertTrue(app.until(() -> screen().contains("需求说明.docx"), 3000));
        assertTrue(screen(), screen().contains("文档管理   >") && !screen().contains("季度报告.pdf"));
    }

    @Test
    public void foldersAreMadeRenamedAndDeletedOnTheServerWhichRefusesADuplicateName() {
        toLibrary();
        app.click(R.id.add_button);
        app.choose("新建文件夹");
        nameSheet("合同");
        assertTrue(app.until(() -> screen().contains("合同"), 3000));
        assertTrue(library.names("").contains("合同"));
        assertTrue(app.log.contains("toast: 新建文件夹成功"));

        app.click(R.id.add_button);
        app.choose("新建文件夹");
        nameSheet("合同");
        assertTrue(app.until(() -> app.log.contains("toast: 该目录下已存在同名文件夹"), 3000));
        assertEquals(1, library.names("").stream().filter("合同"::equals).count());

        press("会议纪要.txt");
        app.choose("重命名");
        nameSheet("周会纪要");
        assertTrue(app.until(() -> screen().contains("周会纪要.txt"), 3000)); // the extension is kept
        assertTrue(library.names("").contains("周会纪要.txt") && !library.names("").contains("会议纪要.txt"));

        press("项目资料");
        app.choose("删除");
        assertTrue(app.until(() -> !screen().contains("项目资料"), 3000));
        assertFalse(library.names("").contains("项目资料"));
        assertEquals(null, library.docId("需求说明.docx")); // its content went with it
    }

    @Test
    public void tappingAFileDownloadsItsBytesShowsItInTransfersAndRecentVisits() throws Exception {
        toLibrary();
        Activity list = app.current;
        download("会议纪要.txt");
        File local = new File(CacheUtil.getDownloadDir(library.docId("会议纪要.txt")), "会议纪要.txt");
        assertArrayEquals(library.bytes("会议纪要.txt"), Files.readAllBytes(local.toPath()));
        assertTrue(app.until(() -> app.log.contains("toast: 会议纪要.txt 下载完成"), 2000));
        assertTrue(AttachListCache.getInstance().getAttachs(0).stream().anyMatch(f -> "会议纪要.txt".equals(f.filename))); // the downloaded-files index
        net.telvonix.platform.netfile.entity.NetFileEntity record = net.telvonix.platform.netfile.core.NetfileManager.getInstance(app.current)
                .getAllDownloadByModel(2, DocumentListActivity.TBL_NAM, "-1").get(0);
        assertEquals(record.localfile, new FileUpDownDao(app.current).query(record.netpath, record.localfile).localfile); // its transfer record

        app.current.onBackPressed(); // back to the list
        assertTrue(app.current.isFinishing());
        app.current = list;
        tab(0);
        assertTrue(app.until(() -> screen().contains("会议纪要.txt") && !screen().contains("季度报告.pdf"), 3000));
        app.click(R.id.head_upload);
        assertTrue(app.reach(UpDownListActivity.class, 2000));
        assertTrue(app.until(() -> screen().contains("会议纪要.txt"), 3000));
    }

    @Test
    public void aBrokenDownloadResumesFromTheBytesAlreadyOnDisk() throws Exception {
        toLibrary();
        byte[] server = library.bytes("季度报告.pdf");
        File local = new File(CacheUtil.getDownloadDir(library.docId("季度报告.pdf")), "季度报告.pdf");
        local.getParentFile().mkdirs();
        byte[] had = new byte[100000];
        Arrays.fill(had, (byte) 'X'); // not the server's bytes: only what follows them may be fetched
        Files.write(local.toPath(), had);

        download("季度报告.pdf");
        byte[] got = Files.readAllBytes(local.toPath());
        assertEquals(server.length, got.length);
        assertArrayEquals(had, Arrays.copyOf(got, had.length));
        assertArrayEquals(Arrays.copyOfRange(server, had.length, server.length), Arrays.copyOfRange(got, had.length, got.length));
    }

    /** The single-file screen downloads a file into the app's cache and offers to open it; a file the server no longer has shows the failure and offers to start again. */
    @Test
    public void theSingleFileScreenDownloadsIntoTheCacheOrShowsTheFailure() throws Exception {
        toLibrary();
        FileEntity file = new FileEntity();
        file.fileno = library.docId("季度报告.pdf");
        file.filename = "季度报告.pdf";
        FileOpenUtil.openFile(app.current, file, "default", null);
        assertTrue(app.reach(SingleFileOpenActivity.class, 3000));
        assertTrue(app.until(() -> app.current.findViewById(net.telvonix.platform.R.id.single_file_open).isShown(), 10000));
        assertArrayEquals(library.bytes("季度报告.pdf"), Files.readAllBytes(new File(PathUtils.getDiskCacheDir(), "季度报告.pdf").toPath()));

        String[] gone = {null};
        ApiProxy.newProxyInstance(AttachApi.class).delete(library.docId("会议纪要.txt")).convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                gone[0] = s;
            }
        });
        assertTrue(app.until(() -> gone[0] != null, 5000));
        file.fileno = library.docId("会议纪要.txt");
        file.filename = "会议纪要.txt";
        FileOpenUtil.openFile(app.current, file, "default", null);
        assertTrue(app.until(() -> app.log.contains("toast: 文件下载失败") && screen().contains("继续"), 10000));
    }

    /** PF-34: a file whose content the server no longer has fails to download; its error reply is not saved as the file. */
    @Test
    public void aFileTheServerNoLongerHasFailsToDownload() throws Exception {
        toLibrary();
        String[] gone = {null};
        ApiProxy.newProxyInstance(AttachApi.class).delete(library.docId("会议纪要.txt")).convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                gone[0] = s;
            }
        });
        assertTrue(app.until(() -> gone[0] != null, 5000)); // the attachment is gone, its library row stays

        tap("会议纪要.txt");
        assertTrue(app.reach(DownUIActivity.class, 3000));
        assertTrue(app.until(() -> screen().contains("文件下载失败"), 10000));
        assertFalse(new File(CacheUtil.getDownloadDir(library.docId("会议纪要.txt")), "会议纪要.txt").exists());
    }

    /** Picks a file through the add button's "上传文件" (the system picker answers with it). */
    private void uploadThroughPicker(File file) {
        app.click(R.id.add_button);
        app.choose("上传文件");
        Activity list = app.current;
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooser, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the system shows it, not the app
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aPickedFileIsUploadedInChunksAndContentTheServerHoldsIsNotSentAgain() throws Exception {
        toLibrary();
        byte[] content = new byte[2 * 1024 * 1024 + 500000]; // three chunks of at most 1 MiB
        new Random(7).nextBytes(content);
        File file = new File(app.current.getCacheDir(), "现场照片.bin");
        Files.write(file.toPath(), content);
        String md5 = CryptoUtil.md5(file);

        uploadThroughPicker(file);
        assertTrue(app.until(() -> screen().contains("现场照片.bin"), 20000));
        assertArrayEquals(content, library.bytes("现场照片.bin"));
        assertEquals(Arrays.asList(0, 1, 2), library.chunks(md5));
        assertTrue(app.log.contains("toast: 现场照片.bin 上传成功"));

        File copy = new File(app.current.getCacheDir(), "现场照片副本.bin");
        Files.write(copy.toPath(), content);
        uploadThroughPicker(copy);
        assertTrue(app.until(() -> screen().contains("现场照片副本.bin"), 20000));
        assertArrayEquals(content, library.bytes("现场照片副本.bin"));
        assertEquals(Arrays.asList(0, 1, 2), library.chunks(md5)); // the server had the content: no chunk sent again
    }

    @Test
    public void anUploadBrokenAfterItsFirstChunkGoesOnFromTheNextChunk() throws Exception {
        toLibrary();
        byte[] content = new byte[2 * 1024 * 1024 + 300000];
        new Random(11).nextBytes(content);
        File file = new File(app.current.getCacheDir(), "方案.bin");
        Files.write(file.toPath(), content);
        String md5 = CryptoUtil.md5(file);
        File first = new File(app.current.getCacheDir(), "方案.part"); // an earlier try got its first chunk through
        Files.write(first.toPath(), Arrays.copyOf(content, 1024 * 1024));
        String[] answer = {null};
        ApiProxy.newProxyInstance(AttachApi.class).chunkUpload(DocumentListActivity.TBL_NAM, DocumentListActivity.PGM_ID, "EARLIER", 3L,
                1024 * 1024L, 0L, file.getName(), "bin", content.length, md5, first).convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                answer[0] = s;
            }
        });
        assertTrue(app.until(() -> "true".equals(answer[0]), 5000));

        uploadThroughPicker(file);
        assertTrue(app.until(() -> screen().contains("方案.bin"), 20000));
        assertArrayEquals(content, library.bytes("方案.bin"));
        assertEquals(Arrays.asList(0, 1, 2), library.chunks(md5)); // the first chunk was not sent again
    }

    /** Leaves the download screen by its back button for the library under it (the finished screen goes, as the system does). */
    private void backTo(Activity list) {
        app.click(R.id.default_back_button);
        assertTrue(app.backTo(list, 3000));
        app.dropFinished();
    }

    /** The view a screen's state put on the right of its header (the transfer list's edit-mode entry). */
    private View headerRight() throws Exception {
        java.lang.reflect.Field f = net.telvonix.widget.HeaderLayout.class.getDeclaredField("rightContentView");
        f.setAccessible(true);
        return (View) f.get(app.current.findViewById(R.id.headerLayout));
    }

    /** DO-3: 全部暂停 stops a running download and 全部开始 finishes it; in edit mode the selected record is deleted. */
    @Test
    public void theTransferListPausesAndStartsAllAndDeletesTheSelectedRecords() throws Exception {
        toLibrary();
        Activity list = app.current;
        download("会议纪要.txt");
        backTo(list);
        synchronized (server) { // the server answers nothing meanwhile (a slow network): the next download stays running
            tap("季度报告.pdf");
            assertTrue(app.reach(DownUIActivity.class, 3000));
            backTo(list);
            app.click(R.id.head_upload);
            assertTrue(app.reach(UpDownListActivity.class, 2000));
            assertTrue(app.until(() -> screen().contains("下载进行中（1）"), 3000));
            app.clickText("全部暂停");
            assertTrue(app.until(() -> screen().contains("[全部开始]"), 3000));
        }
        app.clickText("全部开始");
        assertTrue(app.until(() -> !screen().contains("进行中") && screen().contains("季度报告.pdf"), 10000));
        assertArrayEquals(library.bytes("季度报告.pdf"),
                Files.readAllBytes(new File(CacheUtil.getDownloadDir(library.docId("季度报告.pdf")), "季度报告.pdf").toPath()));

        app.click(headerRight()); // edit mode
        tap("会议纪要.txt");
        tap("删除");
        app.confirm();
        assertTrue(app.until(() -> !screen().contains("会议纪要.txt") && screen().contains("季度报告.pdf"), 3000));
        assertEquals(1, net.telvonix.platform.netfile.core.NetfileManager.getInstance(app.current).getAllDownloadByModel(2, DocumentListActivity.TBL_NAM, "-1").size());
    }

    /** DO-1: a file's check mark starts multi-select; 删除 deletes the checked files on the server. */
    @Test
    public void theCheckedFilesOfTheLibraryAreDeletedOnTheServer() {
        toLibrary();
        for (String name : new String[]{"会议纪要.txt", "季度报告.pdf"}) {
            app.click(((View) find(app.current.getWindow().getDecorView(), name).getParent()).findViewById(R.id.check));
        }
        app.click(R.id.edit_delete);
        app.confirm();
        assertTrue(app.until(() -> app.log.contains("toast: 删除成功") && !screen().contains("会议纪要.txt") && !screen().contains("季度报告.pdf"), 3000));
        assertTrue(library.names("").contains("项目资料") && !library.names("").contains("会议纪要.txt") && !library.names("").contains("季度报告.pdf"));
    }
}
