/*
 * Names log files by wrapping the date-based name from the xlog DateFileNameGenerator parent in a
 * plog_ prefix and a .txt suffix.
 */
package net.telvonix.provider.log.fileNamGenerator;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

/**
 * create by date
 * plog_....txt
 */

public class LKLogPartGenerator extends DateFileNameGenerator {

    private static final String LOG_NAME_FORMAT = "plog_%1$s.txt";

    @Override
    public String generateFileName(int logLevel, long timeMillis) {
        // %1$s takes the first argument, so a parent name D becomes plog_D.txt.
        return String.format(LOG_NAME_FORMAT, super.generateFileName(logLevel, timeMillis));
    }
}
