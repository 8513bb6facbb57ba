/*
 * Keeps app-wide feature switches as public static booleans that other code reads and assigns
 * directly, together with a package-private list of module codes; no method here derives or
 * validates any switch.
 */
package net.telvonix.provider.config;

/**
 * Fields are static and not final, so one assignment changes the value that every later reader in
 * the process sees.
 */
public class AppConfig {
    //默认为互联网版
    public static boolean module_net = true;
    public static boolean module_net_local = false;//是否为互联网部分模块
    public static boolean leancloud = true;
    public static boolean inoutnet = true;
    public static boolean multiCompany = true;
    public static boolean contact = true;
    public static boolean message = true;
    public static boolean safeparam = false;
    public static boolean pushable =false;


    public static boolean isPluginApp = false; //默认为自主版本

    public static boolean isVpn = false;
    public static boolean autostart = false;//后台服务是否自启动

    public static boolean myset = false;

    public static boolean shortcut = true;

    //地区分支，屏蔽部分功能
    public static boolean isInternationalization = false;
    public static boolean myspace = true;//朋友圈

    public static boolean partition = false;

    //互联网专版所需独立部分模块
    static String[] modules_local = new String[]{
            "MBOAG00001",
            "MBMCG00012",
            "MBMCG00013"
    };
}
