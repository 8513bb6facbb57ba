/*
 * Names log files by wrapping the date-based name from the xlog DateFileNameGenerator parent in a
 * log_ prefix and a .txt suffix.
 */
package net.telvonix.provider.log.fileNamGenerator;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

/**
 * log_...txt
 */

public class LKLogFullGenerator extends DateFileNameGenerator {

    private static final String LOG_NAME_FORMAT = "log_%1$s.txt";

    @Override
    public String generateFileName(int logLevel, long timeMillis) {
        // %1$s takes the first argument, so a parent name D becomes log_D.txt.
        return String.format(LOG_NAME_FORMAT, super.generateFileName(logLevel, timeMillis));
    }
}
