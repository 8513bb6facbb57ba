package net.telvonix.provider.tools.safe;

/**
 * Cipher of the values sent before a session exists (ck, usrCode headers, the salt reply):
 * CryptoUtil.lkAES with the app's parameter key, which the server shares.
 */
public class BaseEncrypt {
    static final String PARAM_KEY = "telvonix.param.k";

    public static String encParam(String src) {
        return CryptoUtil.lkAES(src, PARAM_KEY);
    }

    public static String decParam(String src) {
        return CryptoUtil.lkAESr(src, PARAM_KEY);
    }
}
