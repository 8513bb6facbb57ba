/*
 * Makes the installed WebView package's resources reachable through the app's own assets.
 * addWebViewAssetPath gets the WebView package name from hidden WebViewFactory methods by
 * reflection, then looks up that package's APK path. Up to API 23 it adds the path as an asset
 * path. On newer versions it appends the path to sharedLibraryFiles and to the ResourcesManager's
 * main asset path. Exceptions are printed, not thrown.
 */
package net.telvonix.provider.i18n;

import android.app.ResourcesManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Objects;

public class WebViewResourceHelper {
    private static final String TAG = "WebViewResourceHelper";
    private static boolean isInitialed = false;

    public static void addWebViewAssetPath(Context context) {
        // Nothing is done while isInitialed is true.
        if (isInitialed) return;
        try {
            // A null directory becomes a NullPointerException with this message, which the catch
            // below prints.
            String webViewResourceDir = Objects.requireNonNull(getWebViewResourceDir(context), "no WebView package");
            // Up to API 23 (M), AssetManager's hidden addAssetPath is called by reflection with
            // the APK path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Method addAssetPath = context.getAssets().getClass().getDeclaredMethod("addAssetPath", String.class);
                addAssetPath.invoke(context.getAssets(), webViewResourceDir);
            } else {
                ApplicationInfo appInfo = context.getApplicationInfo();
                String[] newLibs = appInfo.sharedLibraryFiles;
                // The array is rebuilt one slot longer with the path last. A null array gives one
                // element, and two entries give three. This is skipped when the path is already
                // listed, so the path is never added twice.
                if (!contains(newLibs, webViewResourceDir)) {
                    int length = (newLibs == null) ? 0 : newLibs.length;
                    length++;
                    String[] librarys = new String[length];
                    if (newLibs != null) {
                        System.arraycopy(newLibs, 0, librarys, 0, newLibs.length);
                    }
                    librarys[length - 1] = webViewResourceDir;
                    appInfo.sharedLibraryFiles = librarys;

                    // The app's resource directory comes from the hidden getResourcePath.
                    // ResourcesManager then adds the WebView APK to the assets built for that
                    // directory.
                    Method getResourcePath = appInfo.getClass().getDeclaredMethod("getResourcePath");
                    String resDir = (String) getResourcePath.invoke(appInfo);
                    ResourcesManager.getInstance().appendLibAssetForMainAssetPath(resDir, webViewResourceDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the sourceDir (APK path) of the WebView package. It returns null when no name is
     * known or the lookup throws, for example when the package is not installed.
     */
    private static String getWebViewResourceDir(Context context) {
        if (TextUtils.isEmpty(getWebViewPackageName())) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            String webviewPkgName = getWebViewPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(
                    webviewPkgName,
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            return applicationInfo.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getWebViewPackageName() {
        // API 20 and below return null, which leads to a printed NullPointerException in
        // addWebViewAssetPath.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) return null;
        // API 21 to 23 ask WebViewFactory for the name directly. API 24 and up read it from the
        // provider Context.
        switch (Build.VERSION.SDK_INT) {
            case 21: //>=5.0
            case 22: //>=5.1
            case 23: //>=6.0
                return getWebViewPackageName4Lollipop();
            default:
                return getWebViewPackageName4N();
        }
    }

    private static String getWebViewPackageName4Lollipop() {
        String packageName = null;
        try {
            // The catch supplies the fixed default package name.
            packageName = (String) invokeStaticMothod("android.webkit.WebViewFactory", "getWebViewPackageName", null);
        } catch (Exception e) {
            packageName = "com.google.android.webview";
        }
        return packageName;
    }

    private static String getWebViewPackageName4N() {
        String packageName = null;
        try {
            // If this returns null, getApplicationInfo throws, and the catch uses the fixed
            // default name.
            Context context = (Context) invokeStaticMothod("android.webkit.WebViewFactory", "getWebViewContextAndSetProvider", null);
            packageName = context.getApplicationInfo().packageName;
        } catch (Exception e) {
            packageName = "com.google.android.webview";
        }
        return packageName;
    }

    /**
     * Calls a declared static method by reflection. Callers pass null parameter types and no
     * values, which means a method with no arguments. setAccessible allows non-public methods. Any
     * exception is printed and null is returned.
     */
    private static Object invokeStaticMothod(String clzName,
                                             String mothedName,
                                             Class<?>[] methodParamTypes,
                                             Object... methodParamValues) {
        try {
            Class<?> clz = Class.forName(clzName);
            if (clz != null) {
                Method m = clz.getDeclaredMethod(mothedName, methodParamTypes);
                if (m != null) {
                    m.setAccessible(true);
                    return m.invoke(null, methodParamValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static <T> boolean contains(T[] a, T v) {
        return indexOf(a, v) != -1;
    }

    /**
     * A linear search with Objects.equals, so null elements and a null v are compared without
     * error. A null array returns -1.
     */
    private static <T> int indexOf(T[] a, T v) {
        if (a == null) {
            return -1;
        }
        for (int i = 0; i < a.length; i++) {
            if (Objects.equals(a[i], v)) {
                return i;
            }
        }
        return -1;
    }
}
