/*
 * Reads one typed entry from the platform's build-configuration array by position.
 */
package net.telvonix.platform.utils;

/**
 * 获取配置BuildConfig的类
 */
public class BuildConfigUtils {
    public static final int STRING = 0;
    public static final int BOOLEAN = 1;
    public static final int INT = 2;

    /**
     * 获取平台根据开发人员设定的配置文件
     */
    public static Object getBuildConfig(int index,int dataType) {
        Object[] values = PlatformService.instance().performBuildConfig();
        switch (dataType) {
            case 0:
                return values.length > index ? (String) values[index] : "";
            case 1:
                return values.length > index ? (boolean) values[index] : false;
            case 2:
                return values.length > index ? (int) values[index] : -1;

            default:
                return null;
        }
    }
}
