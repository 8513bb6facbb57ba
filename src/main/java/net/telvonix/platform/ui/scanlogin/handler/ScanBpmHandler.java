/*
 * BPM items are routed exactly like PGM items, through inherited behaviour.
 */
package net.telvonix.platform.ui.scanlogin.handler;

public class ScanBpmHandler extends ScanPgmHandler {

}
