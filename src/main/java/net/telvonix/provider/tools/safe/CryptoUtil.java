package net.telvonix.provider.tools.safe;

/**
 * The crypto primitives of com.luck.picture.lib.tools.CryptoUtil under the name the app uses.
 */
public class CryptoUtil extends com.luck.picture.lib.tools.CryptoUtil {
}
