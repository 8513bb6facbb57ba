package net.telvonix.platform.app;

import java.util.Arrays;

import net.telvonix.appupdate.update.AppUpdateManager;
import net.telvonix.appupdate.version.VersionInfoActivity;
import net.telvonix.document.list.DocumentListActivity;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.router.handler.NativePgmItem;
import net.telvonix.platform.router.handler.NativePgmItems;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.tools.webservice.WebServer;

/**
 * The app's Application: the build config every module reads, the modules' registrations, and the
 * server the app talks to.
 */
public class OfficeApplication extends BaseApplication {
    /** Name of the server entry this build registers. */
    public static final String SERVER_NAME = "本地服务";
    /**
     * Version of that entry: newer than the fixed list BaseApplication.init() registers (1), older
     * than any list the app index or the server setting screen stores later.
     */
    static final long SERVER_VERSION = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        PlatformService.instance().registerBuildConfig(() -> new Object[]{
                "",     // 0 Xiaomi push appId
                "",     // 1 Xiaomi push appKey
                "",     // 2 SHA-1 of the release signing certificate (set by the release build)
                false,  // 3 inner-network build (true: server list from assets/project_config.json)
                false,  // 4 simple work page
                "",     // 5
                true,   // 6 multi-language
                "",     // 7 speech AK
                "",     // 8 speech SK
                "",     // 9 speech APPID
                false,  // 10 offline speech engine
                false,  // 11
                true,   // 12 suggestion entry
                true,   // 13 server switching
                "",     // 14 map kind ("tmap"/"bmap")
                "",     // 15
                true,   // 16 date watermark on camera pictures
                true,   // 17 signature row
                "",     // 18 OPPO push appKey
                "",     // 19 OPPO push appSecret
        });
        // login first: the splash needs its guide/login hooks; home, work, news, approval and schedule
        // before the home tab's view models; contact, im and social before MainActivity's co-worker tab;
        // login scopes fire in this order (login, im, push).
        net.telvonix.login.ServiceRegister.register();
        net.telvonix.home.ServiceRegister.register();
        net.telvonix.work.ServiceRegister.register();
        net.telvonix.news.ServiceRegister.register();
        net.telvonix.approval.ServiceRegister.register();
        net.telvonix.schedule.ServiceRegister.register();
        net.telvonix.contact.ServiceRegister.register();
        net.telvonix.im.ServiceRegister.register();
        net.telvonix.social.ServiceRegister.register();
        net.telvonix.share.ServiceRegister.register();
        net.telvonix.record.ServiceRegister.register();
        net.telvonix.speechrecognition.ServiceRegister.register();
        net.telvonix.push.ServiceRegister.register();
        net.telvonix.map.ServiceRegister.register();
        // the document library is an own (native) program of the work menu: B7CMS00302 opens its list
        NativePgmItems.register(new NativePgmItem(DocumentListActivity.PGM_ID, DocumentListActivity.class));
        // so are the schedule, the task box and the news centre (work tiles 日程, 待办审批, 新闻公告)
        NativePgmItems.register(new NativePgmItem("B7CMG00043", net.telvonix.schedule.list.ScheduleListActivity.class));
        NativePgmItems.register(new NativePgmItem("B7BPM00100", net.telvonix.approval.list.ApprovalListActivity.class));
        // 我的申请 is the same task box, whose 我的发起 tab holds the user's own applications
        NativePgmItems.register(new NativePgmItem("B7BPM00200", net.telvonix.approval.list.ApprovalListActivity.class));
        NativePgmItems.register(new NativePgmItem("B7NEW00100", net.telvonix.news.news.list.NewsListActivity.class));
        // appupdate has no ServiceRegister: Mine's version row opens its version screen; login and Mine check for updates
        PlatformService.instance().registerGoV(ctx -> ctx.startActivity(new android.content.Intent(ctx, VersionInfoActivity.class)));
        PlatformService.instance().registerCheckVersionUpdateListener((ctx, auto) -> new AppUpdateManager(ctx).update(true, null));
    }

    /**
     * Registers the server this build talks to (system properties server.host / server.port,
     * default 127.0.0.1:8080) before the base init, so the fixed list of version 1 is not stored.
     */
    @Override
    public void init() {
        repoManager.ipRepository.appRegisterServers(true, SERVER_VERSION, Arrays.asList(new WebServer(SERVER_NAME,
                System.getProperty("server.host", "127.0.0.1"), System.getProperty("server.port", "8080"))));
        super.init();
    }
}
