/*
 * Static logging front end over XLog with two channels. A tracking logger writes to logcat and to
 * daily files for t(), while the global XLog setup serves p() and f(). initLog must run before
 * t(), because logger stays null until then. initBizLog configures the global XLog that p() and
 * f() write through, and sOpt must be set before it runs because it picks the printer, interceptor
 * and file naming. Each message is prefixed with its tag and with the class, method and line of a
 * caller frame taken from the current thread's stack trace.
 */
package net.telvonix.provider.log;

import android.content.Context;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.elvishew.xlog.interceptor.Interceptor;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.RemotePrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import net.telvonix.provider.log.fileNamGenerator.LKLogFullGenerator;
import net.telvonix.provider.log.fileNamGenerator.LKLogPartGenerator;
import net.telvonix.provider.log.interceptor.LKLogFilterInterceptor;
import net.telvonix.provider.log.util.LogConfig;
import net.telvonix.provider.log.util.LoggerUtil;
import net.telvonix.provider.log.util.UnCaught;

public class LKLog {
    public static final String TAG = "LKlog";
    public static final String T_TAG = "T-" + TAG;
    public static final String P_TAG = "P-" + TAG;
    /**
     * Built in initTrackingLog; stays null until initLog runs in the main process.
     */
    private static Logger logger;
    /**
     * Read only inside initBizXLog and its helpers, so a later change takes effect only when
     * initBizLog runs again.
     */
    public  static LKLogOpt sOpt = LKLogOpt.CONSOLE;

    public static void initLog(Context context) {
        String processName = LoggerUtil.getProcess(context);
        // Only the process named like the package installs the crash handler and tracking logger;
        // any other process returns with logger still null.
        if (!context.getPackageName().equals(processName)) {
            return;
        }
        UnCaught.getInstance().init(context);
        initTrackingLog(context);
    }

    private static void initTrackingLog(Context context) {
        FilePrinter filePrinter = new FilePrinter
                .Builder(LogConfig.getTrackingDir(context))
                .fileNameGenerator(new DateFileNameGenerator() {
                    @Override
                    public String generateFileName(int logLevel, long timestamp) {
                        // Wraps the name from DateFileNameGenerator as log_<name>.txt, so entries
                        // with the same generated name share a file.
                        return String.format("log_%1$s.txt", super.generateFileName(logLevel, timestamp));
                    }
                })
                .backupStrategy(new NeverBackupStrategy())
                .logFlattener(new ClassicFlattener())
                .cleanStrategy(new FileLastModifiedCleanStrategy(7 * 24 * 3600 * 1000L))
                .build();
        XLog.init();
        // Integer.MIN_VALUE as the level lets every log level through.
        logger = XLog.logLevel(Integer.MIN_VALUE)
                .tag(T_TAG)
                .printers(new AndroidPrinter(),
                        filePrinter)
                .build();
    }

    public static void initBizLog(Context context) {
        initBizXLog(context);
    }

    public static void t(String msg) {
        // Depth 4 is two less than formatLog's default 6 because t calls formatLog(int, ...)
        // directly instead of going through logError and formatLog(String...).
        logger.e(formatLog(4, T_TAG, msg));
    }

    public static void p(String msg) {
        logError(P_TAG, msg);
    }

    public static void f(String msg) {
        logError(TAG, msg);
    }

    /**
     * codeDeep goes straight to formatLog, so 0 logs only msg without tag or location, and the
     * caller must choose the frame index itself.
     */
    public static void f(int codeDeep, String msg) {
        logErrorAt(codeDeep, TAG, msg);
    }

    public static void f(String tag, String msg) {
        logError(tag, msg);
    }

    private static void initBizXLog(Context context) {
        LogConfiguration configuration = new LogConfiguration.Builder()
                .logLevel(Integer.MIN_VALUE)
                .addInterceptor(getLogInterceptor())
                .tag(TAG)
                .build();

        FilePrinter filePrinter = new FilePrinter
                .Builder(LogConfig.getBusinessDir(context))
                .fileNameGenerator(getDateFileNameGenerator())
                .backupStrategy(new NeverBackupStrategy())
                .logFlattener(new ClassicFlattener())
                .cleanStrategy(new FileLastModifiedCleanStrategy(7 * 24 * 3600 * 1000L))
                .build();

        // CONSOLE prints to logcat, FULL and PART to files in the business dir, and NONE, the only
        // remaining value, reaches default and uses RemotePrinter.
        switch (sOpt) {
            case CONSOLE:
                XLog.init(configuration,
                        new AndroidPrinter());
                break;
            case FULL:
            case PART:
                XLog.init(configuration,
                        filePrinter);
                break;
            default:
                XLog.init(configuration,
                        new RemotePrinter());
                break;
        }
    }

    private static Interceptor getLogInterceptor() {
        // PART filters through LKLogFilterInterceptor; every other option gets a
        // BlacklistTagsFilterInterceptor.
        return sOpt == LKLogOpt.PART ?
                new LKLogFilterInterceptor() :
                new BlacklistTagsFilterInterceptor();
    }

    private static DateFileNameGenerator getDateFileNameGenerator() {
        // Although all options get a generator, only FULL and PART reach the file printer that
        // uses it.
        DateFileNameGenerator fullGenerator = new LKLogFullGenerator();
        return sOpt == LKLogOpt.PART ?
                new LKLogPartGenerator() :
                fullGenerator;
    }

    private static String formatLog(String... logInfos) {
        // The default depth 6 counts the frames for formatLog(int, ...), formatLog(String...),
        // logError and the public p or f method, so it lands on their caller.
        return formatLog(6, logInfos);
    }

    // codeDeep is the stack frame index of the caller whose location is logged; 0 logs the bare message
    private static String formatLog(int codeDeep, String... logInfos) {
        // logInfos is tag then message, and codeDeep 0 returns just the message.
        if (logInfos == null) return "[invalid log]";
        if (codeDeep == 0)
            return logInfos[1];

        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        String codeInfo = LoggerUtil.logCombine(false,
                traceElements[codeDeep].getClassName(),
                traceElements[codeDeep].getMethodName(),
                String.valueOf(traceElements[codeDeep].getLineNumber()));

        // The parts are joined as tag, location and message with no separator added here, so any
        // spacing comes from logCombine.
        return logInfos[0].concat(codeInfo)
                .concat(logInfos[1]);
    }

    private static void logDebug(String tag, String msg) {
        XLog.d(formatLog(tag, msg));
    }

    private static void logInfo(String tag, String msg) {
        XLog.i(formatLog(tag, msg));
    }

    private static void logError(String tag, String msg) {
        XLog.e(formatLog(tag, msg));
    }

    private static void logErrorAt(int codeDeep, String tag, String msg) {
        XLog.e(formatLog(codeDeep, tag, msg));
    }
}
