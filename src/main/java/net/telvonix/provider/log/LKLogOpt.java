/*
 * Output choices for the business log: logcat, full or filtered files, or a remote printer.
 */
package net.telvonix.provider.log;

public enum LKLogOpt {
    CONSOLE, FULL, PART, NONE;
}
