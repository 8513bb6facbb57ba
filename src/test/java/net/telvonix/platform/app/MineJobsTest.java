package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.hardware.fingerprint.FingerprintManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.telvonix.appupdate.version.VersionHistoryListActivity;
import net.telvonix.appupdate.version.VersionInfoActivity;
import net.telvonix.contact.foreign.company.SelectCompanyActivity;
import net.telvonix.login.ip_set.ServerSettingActivity;
import net.telvonix.login.password.ResetPassActivity;
import net.telvonix.mine.biometric.BiometricActivity;
import net.telvonix.mine.cacheclear.CacheClearActivity;
import net.telvonix.mine.cacheclear.filelist.FileCacheListActivity;
import net.telvonix.mine.fontsize.FontSizeActivity;
import net.telvonix.mine.card.CardActivity;
import net.telvonix.mine.persion.PersionActivity;
import net.telvonix.mine.language.LanguageSettingActivity;
import net.telvonix.mine.suggest.SuggestActivity;
import net.telvonix.mine.systemsetting.SystemSettingActivity;
import net.telvonix.mine.theme.ThemeListActivity;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.localDB.AttachListCache;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.platform.ui.entry.EntrySplashActivity;
import net.telvonix.provider.font.FontSizeUtil;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.mine.R;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.work.business.CommWebViewActivity;
import net.telvonix.provider.tools.Session;
import net.telvonix.widget.signature.views.SignaturePad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

import server.DocumentRoutes;
import server.MineRoutes;
import server.StandInServer;

/**
 * The Mine tab, its settings, the language and version screens, and the login side's settings
 * (jobs.md §3.20, §3.8 PF-48, §3.15 AU-*, §3.1 LG-6/LG-7), from the app's start against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class, qualifiers = "zh-rCN")
public class MineJobsTest {

    private StandInServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        app.grantAllPermissions();
        AppDriver.forgetEarlierScreens();
        AppDriver.forgetEarlierLoginScopes();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** MI-1: the tab shows the user from the login; the org switch moves the user to the other company; the intro page opens; logout returns to login. */
    @Test
    public void theMineTabSwitchesTheOrganisationOpensTheIntroAndLogsOut() {
        Activity main = openMine();
        String mine = AppDriver.texts(main.findViewById(R.id.fragment_mine_name).getRootView());
        assertTrue(mine, mine.contains("张三") && mine.contains("信息部 - 工程师") && mine.contains("示例科技有限公司"));

        app.click(R.id.fragment_mine_org);
        assertTrue(app.reach(SelectCompanyActivity.class, 3000));
        RecyclerView list = app.current.findViewById(net.telvonix.contact.R.id.recy_all);
        assertTrue(app.until(() -> list.getChildCount() == 2, 5000));
        app.tapRow(row(list, "示例科技华东分公司"));
        app.returnTo(main);
        assertTrue(app.until(() -> MineRoutes.user(server, StandInServer.USER).startsWith("1002 销售部 销售顾问"), 5000));
        assertTrue(app.until(() -> AppDriver.texts(main.findViewById(R.id.fragment_mine_desc)).equals("销售部 - 销售顾问"), 3000));
        assertEquals("示例科技华东分公司", Session.getOnlineUser().getOrgName());

        app.current = main;
        app.click(R.id.fragment_mine_org_intro);
        assertTrue(app.reach(CommWebViewActivity.class, 20000));
        assertTrue(app.log.toString(), app.log.toString().contains("公司介绍"));

        app.current = main;
        app.click(R.id.fragment_mine_login_out);
        assertTrue(app.until(() -> app.dialog() != null, 2000));
        app.clickText("确定");
        assertTrue(app.reach(LoginActivity.class, 5000));
        assertFalse(Session.getIsLogin());
    }

    /** AU-3, AU-1, AU-2: a newer published version is offered at login; Mine's version row opens the version screen, which finds it; history lists every version. */
    @Test
    public void theVersionScreensShowTheAppStoresVersions() {
        MineRoutes.publish(server, "7.1.0", "审批支持批量处理");
        Activity main = openMine();
        assertTrue(app.log.toString(), app.log.toString().contains("dialog on LoginActivity: " + main.getString(R.string.find_new_version) + " 7.1.0"));

        app.click(R.id.fragment_mine_versions);
        assertTrue(app.reach(VersionInfoActivity.class, 3000));
        Activity info = app.current;
        assertTrue(app.until(() -> text(info, R.id.activity_version_info_new).equals(info.getString(R.string.find_new_version)), 5000));
        assertTrue(text(info, R.id.activity_version_info_version_name).endsWith("7.0.0"));
        assertTrue(info.findViewById(R.id.activity_version_info_new_card).isEnabled());

        app.click(R.id.activity_version_info_history);
        assertTrue(app.reach(VersionHistoryListActivity.class, 3000));
        RecyclerView list = app.current.findViewById(R.id.activity_version_history_list_recycler);
        assertTrue(app.until(() -> list.getChildCount() == 2, 5000));
        String rows = AppDriver.texts(list);
        assertTrue(rows, rows.indexOf("7.1.0") < rows.indexOf("7.0.0") && rows.contains("审批支持批量处理"));
    }

    /** AU-3: the update offered at login downloads the newer version from the server in use. */
    @Test
    public void theUpdateOfferedAtLoginDownloadsTheNewerVersionFromTheServer() throws Exception {
        MineRoutes.publish(server, "7.1.0", "审批支持批量处理");
        app.launch(EntrySplashActivity.class);
        app.until(() -> app.current instanceof LoginActivity || app.current instanceof net.telvonix.login.guide.GuideActivity, 10000);
        if (!(app.current instanceof LoginActivity)) app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        assertTrue(app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("7.1.0"), 10000));
        app.confirm();
        android.content.Intent download = app.awaitOutside(3000);
        assertEquals(WebserviceUtil.getLiemsUrl() + "platform", download.getDataString());
        try (java.io.InputStream in = new java.net.URL(download.getDataString()).openStream()) {
            assertEquals("APK 7.1.0", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** MI-2, MI-3: the personal screen shows the employee record, refuses a malformed phone and saves a valid one on the server; the card then shows it. */
    @Test
    public void thePersonalScreenSavesThePhoneAndTheCardShowsIt() {
        Activity main = openMine();
        Activity me = toPersonal();
        app.type(R.id.persion_phone_edit, "1380000");
        app.clickText(me.getString(R.string.save));
        assertTrue(app.until(() -> app.log.contains("toast: " + me.getString(R.string.please_input_valide_phone_number)), 2000));
        app.type(R.id.persion_phone_edit, "13912345678");
        pause(800); // the same button again only after 800 ms
        app.clickText(me.getString(R.string.save));
        assertTrue(app.until(() -> app.log.contains("toast: " + me.getString(R.string.save_persion_info_success)), 5000));

        app.current = main;
        app.click(R.id.fragment_mine_card);
        assertTrue(app.reach(CardActivity.class, 3000));
        Activity card = app.current;
        assertTrue(app.until(() -> AppDriver.texts(card.getWindow().getDecorView()).contains("13912345678 工程师"), 5000));
    }

    /** MI-2, PF-30: the e-signature row opens the pad; reset clears a stroke, confirm uploads the one drawn after it, and the personal screen shows the signature. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pad's strokes and the uploaded JPEG are real pixels
    public void theSignatureDrawnAfterAResetIsUploadedAndShownOnThePersonalScreen() {
        openMine();
        Activity me = toPersonal();
        app.click(R.id.persion_signature_text);
        assertTrue(app.reach(net.telvonix.platform.ui.LkSignatureActivity.class, 3000));
        View pad = app.current.findViewById(R.id.signaturepad);
        assertTrue(pad.isShown() && pad.getWidth() > 0 && pad.getHeight() > 0);
        stroke(pad, 0.25f);
        assertTrue(dark(((SignaturePad) pad).getSignatureBitmap(), 0.25f));
        app.click(R.id.tv_reset);
        assertFalse(dark(((SignaturePad) pad).getSignatureBitmap(), 0.25f));
        stroke(pad, 0.75f);
        app.click(R.id.tv_confirm);
        app.returnTo(me);

        List<byte[]> signs = DocumentRoutes.of(server).attached("CMEMPMST", "E0001", "SIGN_IMG_ATTACH");
        assertEquals(1, signs.size());
        Bitmap uploaded = BitmapFactory.decodeByteArray(signs.get(0), 0, signs.get(0).length);
        assertTrue(dark(uploaded, 0.75f) && !dark(uploaded, 0.25f));
        assertTrue(me.findViewById(R.id.persion_signature_image).isShown());
        assertFalse(me.findViewById(R.id.persion_signature_text).isShown());
    }

    /** Draws a line across the middle half of the pad at this fraction of its height, as a finger does. */
    private void stroke(View pad, float at) {
        app.note("draw on the pad at " + at);
        float y = pad.getHeight() * at;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, actions[i], pad.getWidth() * (0.25f + i / 6f), y, 0));
        }
    }

    /** Whether the picture is dark in its middle at this fraction of its height. */
    private static boolean dark(Bitmap picture, float at) {
        int pixel = picture.getPixel(picture.getWidth() / 2, (int) (picture.getHeight() * at));
        return android.graphics.Color.red(pixel) < 128;
    }

    /** MI-11: feedback under ten characters is refused in the app; a full one reaches the app store with the phone from the employee record. */
    @Test
    public void feedbackReachesTheAppStoreOnlyWhenLongEnough() {
        openMine();
        app.click(R.id.fragment_mine_suggest);
        assertTrue(app.reach(SuggestActivity.class, 3000));
        Activity suggest = app.current;
        assertTrue(app.until(() -> text(suggest, R.id.activity_suggest_phone).equals("13800000000"), 5000));
        app.type(R.id.activity_suggest_content, "太慢了");
        app.click(R.id.activity_suggest_send_button);
        assertTrue(app.until(() -> app.log.contains("toast: " + suggest.getString(R.string.at_least_ten_words)), 2000));
        assertTrue(MineRoutes.feedback(server).isEmpty());

        app.type(R.id.activity_suggest_content, "审批列表打开较慢，希望能加快加载");
        pause(800); // the app takes a second click on the same button only after 800 ms
        app.click(R.id.activity_suggest_send_button);
        assertTrue(app.until(suggest::isFinishing, 5000));
        assertEquals(Arrays.asList("审批列表打开较慢，希望能加快加载 / 13800000000"), MineRoutes.feedback(server));
    }

    /** MI-4, MI-10, PF-48: the language screen lists the server's languages; choosing English switches the user's language on the server and in the app. */
    @Test
    public void theLanguageScreenSwitchesTheUsersLanguage() {
        openMine();
        app.click(R.id.fragment_mine_system_setting);
        assertTrue(app.reach(SystemSettingActivity.class, 3000));
        Activity settings = app.current;
        app.click(R.id.activity_system_setting_language);
        assertTrue(app.reach(LanguageSettingActivity.class, 3000));
        RecyclerView list = app.current.findViewById(R.id.activity_language_setting_recycler_view);
        assertTrue(app.until(() -> list.getChildCount() == 3, 3000));
        app.tapRow(row(list, "English"));
        app.clickText(app.current.getString(R.string.save));
        assertTrue(app.until(() -> MineRoutes.user(server, StandInServer.USER).contains("lang=en_US"), 5000));
        assertTrue(app.until(() -> "en_US".equals(LocaleUtils.getLangType()), 3000));
        assertTrue(app.until(settings::isDestroyed, 3000)); // the open screens are made again in the new language
    }

    /** MI-6, MI-8: a new theme is stored and the screen closes; clearing the data cache empties it after the confirmation. */
    @Test
    public void themeAndCacheSettingsTakeEffect() {
        openMine();
        app.click(R.id.fragment_mine_system_setting);
        assertTrue(app.reach(SystemSettingActivity.class, 3000));
        Activity settings = app.current;
        app.click(R.id.activity_system_setting_theme);
        assertTrue(app.reach(ThemeListActivity.class, 3000));
        Activity themes = app.current;
        RecyclerView list = themes.findViewById(R.id.activity_theme_list_recycler_view);
        assertTrue(app.until(() -> list.getChildCount() == 4, 3000));
        app.tapRow(list.getChildAt(2));
        app.clickText(themes.getString(R.string.save));
        assertTrue(app.until(themes::isFinishing, 4000));
        assertEquals(2, ThemeUtil.getCheckThemePos());

        app.dropFinished();
        assertTrue(app.until(settings::isDestroyed, 3000)); // the open screens are made again in the new theme
        app.current = live(SystemSettingActivity.class); // the user goes on on the settings screen made again
        app.click(R.id.activity_system_setting_cache);
        assertTrue(app.reach(CacheClearActivity.class, 3000));
        Activity cache = app.current;
        assertTrue(app.until(() -> !text(cache, R.id.activity_cache_clear_data_size).isEmpty(), 3000));
        app.click(R.id.activity_cache_clear_data);
        if (!"0 B".equals(text(cache, R.id.activity_cache_clear_data_size))) app.clickText(cache.getString(R.string.sure));
        assertTrue(app.until(() -> "0 B".equals(text(cache, R.id.activity_cache_clear_data_size)), 3000));
    }

    /** MI-5: the slider previews the size on the font screen; saving stores it, and the screens open below are made again with larger text. */
    @Test
    public void theFontSizeIsStoredAndTheOpenScreensAreMadeAgainAtIt() {
        Activity settings = openSettings();
        float before = title(settings, R.string.system_setting).getTextSize();
        app.click(R.id.activity_system_setting_font_size);
        assertTrue(app.reach(FontSizeActivity.class, 3000));
        Activity font = app.current;
        float shown = title(font, R.string.font_setting).getTextSize();
        View slider = font.findViewById(R.id.fontSizeView);
        assertTrue(app.until(() -> slider.getWidth() > 0, 2000));
        app.note("drag the size slider to its end");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() - 1, slider.getHeight() / 2f, 0));
        }
        assertEquals(shown * FontSizeUtil.scale[5], title(font, R.string.font_setting).getTextSize(), 0.5f);
        assertEquals(1, FontSizeUtil.getCheckFontSizePos()); // only a preview until saved

        app.clickText(font.getString(R.string.save));
        assertTrue(app.until(() -> settings.isDestroyed() && font.isFinishing(), 4000));
        assertEquals(5, FontSizeUtil.getCheckFontSizePos());
        assertFalse(font.isDestroyed()); // the font screen itself is not made again
        Activity again = live(SystemSettingActivity.class);
        assertEquals(FontSizeUtil.scale[5], again.getResources().getConfiguration().fontScale, 0.001f);
        assertTrue(title(again, R.string.system_setting).getTextSize() > before);
    }

    /** MI-7, PF-47, LG-5, FM-1: with no fingerprint device (as here) the biometric screen shows no fingerprint switch and nothing is stored; with one (Robolectric's device) the switch stores the user's choice and shows it when reopened; after logout the login screen offers the fingerprint: a refused one stays there with the app's message, an accepted one logs the remembered user in. */
    @Test
    public void theFingerprintSwitchNeedsTheDeviceAndLetsTheUserLogInByFingerprint() {
        Activity settings = openSettings();
        app.click(R.id.activity_system_setting_code);
        assertTrue(app.reach(BiometricActivity.class, 3000));
        Activity bio = app.current;
        assertFalse(bio.findViewById(R.id.activity_biometric_finger_rl).isShown());
        assertFalse(bio.findViewById(R.id.activity_biometric_finger).isShown());
        android.content.SharedPreferences stored = Session.getContext().getSharedPreferences("fingerprint", 0);
        assertTrue(stored.getAll().isEmpty());
        bio.onBackPressed();
        assertTrue(app.backTo(settings, 2000));

        shadowOf(Session.getContext().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager device = Shadow.extract(Session.getContext().getSystemService(FingerprintManager.class));
        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);
        app.click(R.id.activity_system_setting_code);
        assertTrue(app.until(() -> app.current instanceof BiometricActivity && app.current != bio, 3000));
        Activity withDevice = app.current;
        android.widget.CompoundButton finger = withDevice.findViewById(R.id.activity_biometric_finger);
        assertTrue(finger.isShown());
        assertFalse(finger.isChecked());
        app.click(finger);
        assertTrue(finger.isChecked());
        assertEquals(Collections.singletonMap(Session.getUserId(), true), stored.getAll());
        withDevice.onBackPressed();
        assertTrue(app.backTo(settings, 2000));
        app.click(R.id.activity_system_setting_code);
        assertTrue(app.until(() -> app.current instanceof BiometricActivity && !app.current.isFinishing(), 3000));
        assertTrue(((android.widget.CompoundButton) app.current.findViewById(R.id.activity_biometric_finger)).isChecked());
        app.current.onBackPressed();
        assertTrue(app.backTo(settings, 2000));

        settings.onBackPressed();
        app.dropFinished();
        app.current = live(MainActivity.class);
        app.click(R.id.fragment_mine_login_out);
        assertTrue(app.until(() -> app.dialog() != null, 2000));
        app.clickText("确定");
        assertTrue(app.reach(LoginActivity.class, 5000));
        Activity login = app.current;
        assertTrue(app.until(() -> login.findViewById(R.id.fingerprintLyt).isShown(), 5000));
        app.click(R.id.fingerprintLyt);
        app.pass(300);
        ShadowBiometricPrompt.failCurrentSessionOnce(); // not recognised: the system's prompt goes on
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "尝试次数过多");
        assertTrue(app.until(() -> app.log.contains("toast: " + login.getString(R.string.auth_fail)), 2000));
        assertTrue(app.current == login && !Session.getIsLogin());
        app.click(R.id.fingerprintLyt);
        app.pass(300);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(app.reach(MainActivity.class, 10000));
        assertTrue(Session.getIsLogin());
    }

    /** MI-8, MI-9: files the app downloaded are listed under their type's tab (a picture previews alone); select all and delete remove that tab's files from the disk, the downloaded-files index and the transfer records, and leave the other types. */
    @Test
    public void theCachedFilesScreenDeletesTheSelectedFiles() throws Exception {
        Activity main = openMine();
        List<FileEntity> files = new ArrayList<>();
        for (String name : new String[]{"会议纪要.txt", "季度报告.pdf", "创新企业.png"}) {
            FileEntity file = com.alibaba.fastjson.JSON.parseObject(MineRoutes.attachment(server, name), FileEntity.class);
            files.add(file);
            NetfileManager.getInstance(main).startDownload(NetFileEntity.toNetFileEntity("CMNEWSMST", "-1", file), false);
        }
        assertTrue(app.until(() -> AttachListCache.getInstance().getAttachs(0).size() == 2 && AttachListCache.getInstance().getAttachs(2).size() == 1, 15000));
        for (FileEntity f : files) assertTrue(f.filename, new File(CacheUtil.getDownloadDir(f.fileno), f.filename).isFile());

        app.current = main;
        app.click(R.id.fragment_mine_system_setting);
        assertTrue(app.reach(SystemSettingActivity.class, 3000));
        app.click(R.id.activity_system_setting_cache);
        assertTrue(app.reach(CacheClearActivity.class, 3000));
        app.click(R.id.activity_cache_clear_file);
        assertTrue(app.reach(FileCacheListActivity.class, 3000));
        Activity list = app.current;
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter();
        View docs = pages.getItem(0).getView(), pictures = pages.getItem(2).getView();
        assertTrue(app.until(() -> rows(docs).contains("会议纪要.txt") && rows(docs).contains("季度报告.pdf"), 3000));
        assertFalse(rows(docs).contains("创新企业.png"));
        TabLayout tabs = list.findViewById(R.id.activity_file_cache_list_tab);
        app.note("tab " + AppDriver.texts(tabs.getTabAt(2).getCustomView()));
        app.pass(1000);
        app.press(tabs.getTabAt(2).view);
        assertTrue(app.until(() -> rows(pictures).contains("创新企业.png"), 3000));
        View picture = row(pictures.findViewById(R.id.activity_file_cache_list_recycle), "创新企业.png");
        app.tapRow(picture); // checked: the row is bound again
        app.note("long-press 创新企业.png");
        picture.performLongClick();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringArrayListExtra("preview_urls").size());
        app.note("tab " + AppDriver.texts(tabs.getTabAt(0).getCustomView()));
        app.press(tabs.getTabAt(0).view);

        TextView all = docs.findViewById(R.id.activity_file_cache_list_select_all);
        app.click(all);
        assertTrue(app.until(() -> all.getText().toString().equals(list.getString(R.string.cancel)), 2000));
        app.click(docs.findViewById(R.id.activity_file_cache_list_delete));
        assertTrue(app.until(() -> app.dialog() != null, 2000));
        assertTrue(AppDriver.texts(app.dialog().getWindow().getDecorView()).contains(String.format(list.getString(R.string.sure_delete_s_files), 2)));
        app.clickText(list.getString(R.string.sure));
        assertTrue(app.until(() -> !rows(docs).contains("会议纪要.txt") && !rows(docs).contains("季度报告.pdf"), 3000));
        assertEquals(all.getText().toString(), list.getString(R.string.select_all));
        assertTrue(AttachListCache.getInstance().getAttachs(0).isEmpty());
        assertFalse(CacheUtil.getDownloadDir(files.get(0).fileno).exists() || CacheUtil.getDownloadDir(files.get(1).fileno).exists());
        assertTrue(new File(CacheUtil.getDownloadDir(files.get(2).fileno), "创新企业.png").isFile());
        List<String> transfers = new ArrayList<>();
        for (NetFileEntity e : NetfileManager.getInstance(main).getAllDownloadByModel(0, "CMNEWSMST", "-1")) transfers.add(e.id);
        assertEquals(Collections.singletonList(files.get(2).fileno), transfers);
        assertTrue(rows(pictures).contains("创新企业.png"));
    }

    /** MI-8, IM-5, IM-S9: a photo taken in the chat with 李四 stays in that chat's cache; the chat records screen lists the chat, and deleting it (confirmed) removes its cached files. */
    @Test
    public void theChatCacheScreenDeletesTheSelectedChatsFiles() throws Exception {
        app.startLoggedIn();
        app.dropFinished();
        app.openTab(3);
        Activity main = app.current;
        assertTrue(app.until(() -> { pause(100); return AppDriver.withText(main.getWindow().getDecorView(), "李四") != null; }, 12000)); // the IM socket lists the chats (the app retries every 5 s)
        app.clickText("李四");
        assertTrue(app.reach(net.telvonix.im.ui.conv.IMConversationActivity.class, 3000));
        Activity chat = app.current;
        app.click(R.id.input_bar_btn_action);
        app.clickText("拍照");
        Intent camera = app.awaitOutside(3000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File cached = net.telvonix.provider.tools.storage.PathUtils.getDiskChatDir("U0002");
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's file in the chat's folder
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(cached, photo.getLastPathSegment()))) {
            android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out); // what the camera took
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(1, cached.list().length);
        app.pass(2000); // the photo is sent
        chat.finish();
        assertTrue(app.backTo(main, 2000));

        app.openTab(4);
        app.click(R.id.fragment_mine_system_setting);
        assertTrue(app.reach(SystemSettingActivity.class, 3000));
        app.click(R.id.activity_system_setting_cache);
        assertTrue(app.reach(CacheClearActivity.class, 3000));
        app.click(R.id.activity_cache_clear_chat);
        assertTrue(app.reach(net.telvonix.im.ui.cacheclear.chatlist.ChatCacheListActivity.class, 3000));
        Activity list = app.current;
        RecyclerView rows = list.findViewById(R.id.activity_chat_cache_list_recycle);
        app.tapRow(row(rows, "李四"));
        app.click(R.id.activity_chat_cache_list_delete);
        android.widget.PopupWindow sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sure != null && sure.isShowing());
        app.click(sure.getContentView().findViewById(R.id.chat_clear_sure));
        assertTrue(app.until(() -> !sure.isShowing() && !AppDriver.texts(rows).contains("李四"), 2000));
        assertEquals(0, cached.list().length);
    }

    /** LG-7: the policy user must change the password first; the screen shows the server's policy, refuses a weak password and sends the old one for the server's check. */
    @Test
    public void thePolicyUserIsLedToChangeThePassword() {
        app.launch(EntrySplashActivity.class);
        app.until(() -> app.current instanceof LoginActivity || app.current instanceof net.telvonix.login.guide.GuideActivity, 10000);
        if (!(app.current instanceof LoginActivity)) app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        app.logIn("lisi", "Lisi#2024");
        String change = app.current.getString(R.string.change_password);
        assertTrue(app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains(change), 5000));
        app.clickText(change);
        assertTrue(app.reach(ResetPassActivity.class, 3000));
        Activity reset = app.current;
        assertTrue(app.until(() -> AppDriver.texts(reset.getWindow().getDecorView()).contains(String.format(reset.getString(R.string.pass_input_hint), 8, 20)), 3000));

        app.type(R.id.change_password_old, "Lisi#2024");
        app.type(R.id.change_password_new, "abc");
        assertTrue(reset.findViewById(R.id.rl_change_pwd_new_tips).isShown());
        assertFalse(reset.findViewById(R.id.change_password_btn).isEnabled());

        app.type(R.id.change_password_new, "Lisi#2025x");
        app.type(R.id.change_password_new_check, "Lisi#2025x");
        assertTrue(reset.findViewById(R.id.change_password_btn).isEnabled());
        app.click(R.id.change_password_btn);
        assertTrue(app.until(() -> MineRoutes.checked(server).contains(true), 5000));
        assertTrue(MineRoutes.user(server, "lisi").endsWith("newUser=true"));
    }

    /** LG-6: the gear on the login screen edits the server entry; the app then talks to the address saved. */
    @Test
    public void theServerSettingScreenStoresTheEditedAddress() {
        app.launch(EntrySplashActivity.class);
        app.until(() -> app.current instanceof LoginActivity || app.current instanceof net.telvonix.login.guide.GuideActivity, 10000);
        if (!(app.current instanceof LoginActivity)) app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        app.click(R.id.set_ip_img);
        assertTrue(app.reach(ServerSettingActivity.class, 3000));
        Activity set = app.current;
        android.widget.EditText port = set.findViewById(R.id.item_server_port);
        assertEquals(String.valueOf(server.port()), port.getText().toString());
        app.type(port, "1");
        app.click(R.id.btn_conserve);
        assertTrue(app.until(set::isFinishing, 2000));
        assertEquals("1", WebserviceUtil.getInUseServer().serverPort);
    }

    /** Mine → 我的名片, once the card shows the user's name. */
    private Activity openCard() {
        openMine();
        app.click(R.id.fragment_mine_card);
        assertTrue(app.reach(CardActivity.class, 3000));
        Activity card = app.current;
        assertTrue(app.until(() -> AppDriver.texts(card.getWindow().getDecorView()).contains("张三"), 5000));
        return card;
    }

    /** MI-3, SH-1: the card saves its picture, and its share sheet hands the picture to another app. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the share puts the picture into the media store, which decodes it
    public void theCardSavesAndSharesItsPicture() throws Exception {
        Activity card = openCard();
        int height = card.findViewById(R.id.activity_card_view).getHeight();
        app.clickText(card.getString(R.string.save));
        File saved = new File(net.telvonix.provider.tools.storage.PathUtils.getSDDCIMDir(), Session.getUserId() + "_card.png");
        assertTrue(app.until(() -> org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()), 3000)); // shown in the gallery
        byte[] picture = java.nio.file.Files.readAllBytes(saved.toPath());
        assertEquals(height, BitmapFactory.decodeByteArray(picture, 0, picture.length).getHeight());

        Uri media = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"); // the media store's first picture
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        shadowOf(card.getContentResolver()).registerOutputStream(media, shared);
        app.clickText(card.getString(R.string.share));
        assertTrue(app.until(() -> app.dialog() != null, 3000));
        View third = AppDriver.withText(app.dialog().getWindow().getDecorView(), card.getString(R.string.share_to_third));
        app.click(((View) third.getParent()).findViewById(R.id.tv_icon)); // the sheet's icon above the word takes the tap
        Intent send = app.awaitOutside(3000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(media, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(height, BitmapFactory.decodeByteArray(shared.toByteArray(), 0, shared.size()).getHeight());
    }

    /** MI-3, SH-1: the card's share sheet, up when the screen turns, comes back with its entries. */
    @Test
    public void theCardsShareSheetComesBackWhenTheScreenTurns() {
        Activity card = openCard();
        app.clickText(card.getString(R.string.share));
        assertTrue(app.until(() -> app.dialog() != null, 3000));
        android.app.Dialog sheet = app.dialog();
        card.recreate(); // as a turn of the screen does
        assertTrue(app.until(() -> app.dialog() != null && app.dialog() != sheet, 3000));
        assertTrue(AppDriver.texts(app.dialog().getWindow().getDecorView()).contains(card.getString(R.string.share_to_third)));
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private static String rows(View page) {
        return AppDriver.texts(page.findViewById(R.id.activity_file_cache_list_recycle));
    }

    private static TextView title(Activity a, int title) {
        return (TextView) AppDriver.withText(a.getWindow().getDecorView(), a.getString(title));
    }

    /** The screen of this kind the system shows now (a screen made again is a new object). */
    private static Activity live(Class<? extends Activity> screen) {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (screen.isInstance(a) && !a.isFinishing()) return a;
        }
        throw new AssertionError("no live " + screen.getSimpleName());
    }

    private Activity openSettings() {
        openMine();
        app.click(R.id.fragment_mine_system_setting);
        assertTrue(app.reach(SystemSettingActivity.class, 3000));
        return app.current;
    }

    /** From the Mine tab to the personal info screen, once it shows the employee record. */
    private Activity toPersonal() {
        app.click(R.id.fragment_mine_persion);
        assertTrue(app.reach(PersionActivity.class, 3000));
        Activity me = app.current;
        assertTrue(app.until(() -> text(me, R.id.persion_phone_edit).equals("13800000000"), 5000));
        return me;
    }

    private Activity openMine() {
        app.startLoggedIn();
        app.dropFinished();
        app.openTab(4);
        return app.current;
    }

    private View row(RecyclerView list, String text) {
        app.pass(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ((" " + AppDriver.texts(list.getChildAt(i)) + " ").contains(" " + text + " ")) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }
}
