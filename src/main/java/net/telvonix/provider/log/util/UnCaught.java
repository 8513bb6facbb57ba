/*
 * A process-wide crash handler. init stores the context, remembers the previous default handler
 * and installs this singleton as the default uncaught-exception handler. On a crash, an
 * Application that implements UserHandlerListener takes over completely. Otherwise
 * handlerException starts a thread that formats the stack trace and saves it through Session along
 * with a logged-out state. It then waits one second and passes the exception to the previous
 * handler. init must run before a crash, or the context is unset and nothing is saved.
 */
package net.telvonix.provider.log.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import net.telvonix.provider.tools.Session;

public class UnCaught implements Thread.UncaughtExceptionHandler{

    private static UnCaught unCaught;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultUncaughtHandler;
    private UserHandlerListener handlerListener;

    private UnCaught() {
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static UnCaught getInstance() {

        if (unCaught == null) {
            unCaught = new UnCaught();
        }

        return unCaught;
    }

    /**
     * 初始化,注册Context对象,
     * 获取系统默认的UncaughtException处理器,
     * 设置该CrashHandler为程序的默认处理器
     */
    public void init(Context context) {

        this.context = context;
        // Kept before replacing it, so that handlerException can still pass the crash to whatever
        // handler was installed before init.
        defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Only the Application object is checked; if it implements UserHandlerListener, it
        // replaces the built-in save-and-forward path.
        if (context.getApplicationContext() instanceof UserHandlerListener) {
            handlerListener = (UserHandlerListener) context.getApplicationContext();
        }

    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The listener's boolean result is ignored, and the previous handler is not called on this
        // path.
        if (handlerListener != null) {
            handlerListener.handle(context, ex);
        } else {
            handlerException(thread, ex);
        }
    }

    /**
     * 自定义错误处理,收集并保存错误信息
     *
     * @return 始终返回false
     */
    private boolean handlerException(final Thread thread, final Throwable ex) {
        // Without init, context is null, so nothing is saved and the previous handler is not
        // invoked either.
        if (ex == null || context == null) {
            return false;
        }

        onCrash(ex);
        try {
            // The report is written on a separate thread that is not joined, so this sleep gives
            // it up to one second before the previous handler runs.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        defaultUncaughtHandler.uncaughtException(thread, ex);
        return false;
    }

    private void onCrash(final Throwable ex) {
        final Thread crashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String error = getCrashReport(context, ex);
                // Marks the user as logged out and stores the formatted trace text through
                // Session.
                Session.saveLoginState(false);
                Session.saveCrashReport(error);
            }
        });
        crashThread.start();
    }

    /**
     * 获取APP异常崩溃的信息
     */
    private String getCrashReport(Context ctx, Throwable ex) {
        PackageInfo packageInfo = getPackageInfo(ctx);
        StringBuffer exceptionStr = new StringBuffer();

        exceptionStr.append(getPrintStackTrace(ex));

        return exceptionStr.toString();
    }

    /**
     * 获取当前包的信息
     */
    private PackageInfo getPackageInfo(Context ctx) {
        PackageInfo info = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            info = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        // A NameNotFoundException falls back to an empty PackageInfo, so callers never receive
        // null.
        return (info == null) ? new PackageInfo() : info;
    }

    /**
     * 获取 PrintStackTrace 输出的字符串信息
     */
    private String getPrintStackTrace(Throwable ex) {
        Writer result = null;
        PrintWriter printWriter = null;
        try {
            result = new StringWriter();
            printWriter = new PrintWriter(result);
            // printStackTrace writes the full trace, including causes, into the StringWriter; the
            // finally block closes both writers after the string is taken.
            ex.printStackTrace(printWriter);

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                try {
                    result.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (printWriter != null) {
                    printWriter.close();
                }
            }
        }
        return "";
    }

    /**
     * Implemented by the Application to take full control of crash handling; init picks it up from
     * getApplicationContext.
     */
    public interface UserHandlerListener {
        boolean handle(Context context, Throwable ex);
    }
}
