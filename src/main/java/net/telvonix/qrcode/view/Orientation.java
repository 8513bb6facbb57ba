/*
 * QRCodeReaderView passes PORTRAIT when mapping result points.
 */
package net.telvonix.qrcode.view;

public enum Orientation {
    PORTRAIT, LANDSCAPE
}
