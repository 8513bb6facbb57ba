/*
 * Holds the shared values of the scan flow: integer result codes, state strings, and the operation
 * keys under which ScanUtil registers one handler per item type.
 */
package net.telvonix.platform.ui.scanlogin;

/**
 * 扫描二维码常量类
 */

public class Constants {
    public static final int RESULT_ERROR = 0;
    /**
     * Sent as the "result" extra when a login scan reports the type "success".
     */
    public static final int RESULT_CORRECT = 1;
    public static final String STATE_CANCEL = "cancel";
    public static final String STATE_SURE = "sure";
    public static final String STATE_SCAN = "scan";
    //scan type
    public static final String LOGIN = "LOGIN";
    public static final String TEXT = "TEXT";
    public static final String CARD = "CARD";
    public static final String URL = "URL";
    public static final String PGM = "PGM";
    public static final String BPM = "BPM";
    public static final String INFO = "INFO";


}
