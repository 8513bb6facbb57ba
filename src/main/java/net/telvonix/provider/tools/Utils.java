/*
 * Static Android helpers for several jobs: reflective type instantiation, ViewModel lookup,
 * clickable text spans, view-tree traversal, hiding the keyboard, resource URIs, header bar
 * styling, a signing-certificate check, detection of characters from U+4E00 to U+9FA5, and
 * Base64-plus-gzip decoding. getResourceUri and getString get resources through
 * Session.getContext, so Session.register must have run before they are called. The helpers do not
 * depend on one another, except that checkSignature formats its digest with bytesToHexString.
 */
package net.telvonix.provider.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.provider.R;
import net.telvonix.provider.log.LKLog;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

public class Utils {
    /**
     * Matches one or more characters from U+4E00 to U+9FA5. It is compiled once and shared by
     * isContainChinese.
     */
    static Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");

    public static <T> T checkNotNull(T t, String msg) {
        return Objects.requireNonNull(t, msg);
    }

    /**
     * Reads the i-th type argument of the generic superclass of o's own class and instantiates it
     * with its no-arg constructor. If that superclass is not parameterized, the index is out of
     * range, or instantiation fails, the exception is printed and null is returned.
     */
    public static <T> T getT(Object o, int i) {
        try {
            return ((Class<T>) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i])
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static <T> T getViewModel(ViewModelStoreOwner storeOwner, Class viewModelType) {
        // NewInstanceFactory builds the ViewModel with its no-arg constructor. Later calls with
        // the same owner and type get the instance already held in the store.
        return (T) new ViewModelProvider(storeOwner.getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(viewModelType);
    }


    public static CharSequence createBoldSpan(Context context, CharSequence content, int colorRes, View.OnClickListener listener) {
        return createSpan(context, content, colorRes, true, 0, listener);
    }


    public static CharSequence createSpan(Context context, CharSequence content, int colorRes, View.OnClickListener listener) {
        return createSpan(context, content, colorRes, false, 0, listener);
    }

    /**
     * Wraps the whole content in one ClickableSpan. For the click to fire, the TextView needs a
     * movement method such as LinkMovementMethod.
     */
    public static CharSequence createSpan(Context context, CharSequence content, int colorRes, boolean bold, float textSize, View.OnClickListener listener) {
        SpannableString span = new SpannableString(content);
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Styling is reapplied every time the text is drawn. The color resource replaces
                // the default link color, and the underline is turned off.
                ds.setColor(context.getResources().getColor(colorRes));
                ds.setUnderlineText(false);
                // A textSize of 0 keeps the paint's current size. Any other value goes to
                // setTextSize, which takes pixels.
                if (textSize != 0) {
                    ds.setTextSize(textSize);
                }
                ds.setFakeBoldText(bold);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    /**
     * Visits the target first and then each descendant depth-first, with every parent before its
     * children. Recursion depth equals the depth of view nesting.
     */
    public static void applyAllView(View target, Consumer<View> viewConsumer) {
        viewConsumer.accept(target);
        if (target instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) target).getChildCount(); i++) {
                applyAllView(((ViewGroup) target).getChildAt(i), viewConsumer);
            }
        }
    }

    public static String joinCollection(Collection<String> collection, String seperate) {
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        // The separator goes only between elements. An empty collection gives an empty string, and
        // a null element is appended as the text null.
        for (String s : collection) {
            if (first) {
                first = false;
                builder.append(s);
            } else {
                builder.append(seperate).append(s);
            }
        }
        return builder.toString();
    }

    public static void hideSoftInputView(Activity activity) {
        int softInputMode = activity.getWindow().getAttributes().softInputMode;
        // Does nothing when the window is set to always keep the keyboard hidden, or when no view
        // has focus. Otherwise it hides the keyboard using the focused view's window token.
        if (softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static Uri getResourceUri(Integer strResId) {
        Resources res = Session.getContext().getResources();
        Uri uri = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .append("://")
                    .append(res.getResourcePackageName(strResId))
                    .append("/")
                    .append(res.getResourceTypeName(strResId))
                    .append("/")
                    .append(res.getResourceEntryName(strResId));
            uri = Uri.parse(sb.toString());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static int getCheckColor(Context context, boolean status) {
        if (status) {
            // The checked state uses the theme color, and the unchecked state uses the panel color
            // resource.
            return ThemeUtil.getThemeColor(context);
        }
        return context.getResources().getColor(R.color.panel);
    }

    public static void setHeadLayoutToolbarAlpha(HeaderLayout headerLayout, float alpha) {
        // An alpha outside 0 to 1 is ignored, and NaN fails both comparisons, so it returns here
        // too. An alpha of 0.5 gives a white background with alpha (int) 127.5 = 127.
        if (!(alpha >= 0 && alpha <= 1)) {
            return;
        }
        //获取到默认的toolbar中
        Toolbar tb = headerLayout.getToolBar();
        ColorDrawable background = new ColorDrawable(Color.WHITE);
        background.setAlpha((int) (255 * alpha));
        tb.setBackground(background);
    }

    public static void setHeadLayoutToolbarColor(HeaderLayout headerLayout, int colorRes) {
        // colorRes goes to setBackgroundResource, so it must be a resource id, not a color value.
        View tb = headerLayout.findViewById(R.id.toolbar);
        tb.setBackgroundResource(colorRes);
    }

    public static void setHeadLayoutTextColor(HeaderLayout headerLayout, int color) {
        //设置返回和文字标题的颜色
        TextView btn_back = headerLayout.findViewById(R.id.default_back_button);
        TextView btn_title = headerLayout.findViewById(R.id.default_ttile_text);
        TextView right_text = headerLayout.findViewById(R.id.default_menu_button);
        // Any of the three views may be missing from the layout, and missing ones are skipped.
        if (btn_back != null) {
            btn_back.setTextColor(color);
        }
        if (btn_title != null) {
            btn_title.setTextColor(color);
        }
        if (right_text != null) {
            right_text.setTextColor(color);
        }
    }

    /**
     * Computes the SHA-1 of each signing certificate and compares it with the expected
     * fingerprint. On a mismatch it shows a toast and finishes the activity 2000 ms later. Any
     * exception stops the loop and is only printed.
     */
    public static void checkSignature(final Activity activity, String SIGNATURE_SHA1) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            for (Signature sig : signs) {
                byte[] data = sig.toByteArray();
                InputStream is = new ByteArrayInputStream(data);
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                X509Certificate cert = (X509Certificate) cf.generateCertificate(is);

                String signCode = bytesToHexString(MessageDigest.getInstance("SHA1")
                        .digest(cert.getEncoded())
                );
                // Colons are removed before a case-insensitive comparison. For example, AB:CD
                // becomes ABCD and matches the lowercase hex abcd.
                if (!SIGNATURE_SHA1.replaceAll(":", "").equalsIgnoreCase(signCode)) {
                    ToastUtil.toast(R.string.application_modify_stop);
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, normally the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    }, 2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String bytesToHexString(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, and a single hex digit gets a
            // leading zero. For example, byte 0x0A gives 0a and byte -1 gives ff.
            String hex = Integer.toHexString(arr[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String getString(int id) {
        return Session.getContext().getString(id);
    }

    public static boolean isContainChinese(String str) {
        // Null gives false. find succeeds when any character in the range appears anywhere in str.
        if (str == null) {
            return false;
        }
        Matcher m = pattern.matcher(str);
        return m.find();
    }

    public static String zipUncompress(String input) {
        //base64解码
        byte[] compressedData = Base64.decode(input, Base64.NO_WRAP);
        //gzip解压
        Buffer buffer = new Buffer();
        buffer.write(compressedData);

        GzipSource gzipSource = new GzipSource(buffer);
        Buffer decompressedBuffer = new Buffer();
        try {
            // Reads the whole gzip stream into decompressedBuffer. On IOException the failure is
            // logged and the method still returns the buffer's contents.
            Okio.buffer(gzipSource).readAll(decompressedBuffer);
            gzipSource.close();
            decompressedBuffer.close();
        } catch (IOException e) {
            LKLog.p("zipUncompress fail,IOException");
            e.printStackTrace();
        }
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(decompressedBuffer.readByteArray());
    }

    public static String nullToEmpty(String str){
        if (str == null){
            return "";
        } else {
            return str;
        }
    }
}
