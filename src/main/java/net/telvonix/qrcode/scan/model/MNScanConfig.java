/*
 * Holds the scan page's options as public fields, filled through the Builder's chained setters.
 * builder() returns the very instance the Builder changes, so Builder calls made after it still
 * alter the returned config. The class is Serializable, but the bind listener is transient, so it
 * comes back null after serialization.
 */
package net.telvonix.qrcode.scan.model;

import android.view.View;

import java.io.Serializable;

/**
 * Options of the scan page, built with Builder.
 */
public class MNScanConfig implements Serializable {

    public interface OnCustomShadeViewBindListener {
        /**
         * MNScanActivity calls this once with the shade view, right after adding it and before
         * setContentView.
         */
        void onBindView(View customView);
    }

    public boolean showBeep;
    public boolean showVibrate;
    public boolean supportZoom;
    public boolean fullScreenScan;
    public String bgColor;
    public String scanColor;
    public String scanErrorMsg;
    public int resultPointSize;
    public int resultPointCorner;
    public int resultPointStroke;
    public String resultPointStrokeColor;
    public String resultPointColor;
    public String scanHintText;
    /**
     * 0 means no shade layout, and MNScanActivity adds a shade only when this is non-zero.
     */
    public int customShadeViewLayoutID;
    /**
     * Transient, so serialization drops the listener.
     */
    public transient OnCustomShadeViewBindListener customShadeViewBindListener;

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        public Builder isShowBeep(boolean showBeep) {
            config.showBeep = showBeep;
            return this;
        }

        public Builder isShowVibrate(boolean showVibrate) {
            config.showVibrate = showVibrate;
            return this;
        }

        public Builder setSupportZoom(boolean supportZoom) {
            config.supportZoom = supportZoom;
            return this;
        }

        public Builder setFullScreenScan(boolean fullScreenScan) {
            config.fullScreenScan = fullScreenScan;
            return this;
        }

        public Builder setBgColor(String bgColor) {
            config.bgColor = bgColor;
            return this;
        }

        public Builder setScanColor(String scanColor) {
            config.scanColor = scanColor;
            return this;
        }

        public Builder setScanErrorMSsg(CharSequence scanErrorMsg) {
            // toString flattens the text, dropping any styling spans. A null stays null.
            config.scanErrorMsg = scanErrorMsg == null ? null : scanErrorMsg.toString();
            return this;
        }

        public Builder setResultPointConfigs(int size, int corner, int stroke, String strokeColor, String color) {
            config.resultPointSize = size;
            config.resultPointCorner = corner;
            config.resultPointStroke = stroke;
            config.resultPointStrokeColor = strokeColor;
            config.resultPointColor = color;
            return this;
        }

        public Builder setScanHintText(String scanHintText) {
            config.scanHintText = scanHintText;
            return this;
        }

        /**
         * A layout id of 0 with a listener means the listener never runs, because the page skips
         * the shade.
         */
        public Builder setCustomShadeViewLayoutID(int layoutId, OnCustomShadeViewBindListener listener) {
            config.customShadeViewLayoutID = layoutId;
            config.customShadeViewBindListener = listener;
            return this;
        }

        /**
         * Returns the Builder's own instance, not a copy.
         */
        public MNScanConfig builder() {
            return config;
        }
    }
}
