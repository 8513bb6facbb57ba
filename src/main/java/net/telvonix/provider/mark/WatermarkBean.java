/*
 * Holds two sets of watermark settings, one named system and one named print, as plain get/set
 * fields with no validation, conversion or defaults, so unset fields stay null or zero.
 */
package net.telvonix.provider.mark;

public class WatermarkBean {

    /**
     * Either config may be null until its setter is called.
     */
    private WatermarkConfig system;
    private WatermarkConfig print;

    public WatermarkConfig getSystem() {
        return system;
    }

    public void setSystem(WatermarkConfig system) {
        this.system = system;
    }

    public WatermarkConfig getPrint() {
        return print;
    }

    public void setPrint(WatermarkConfig print) {
        this.print = print;
    }

    /**
     * Settings for one watermark, where each getter returns exactly what its setter stored, with
     * no range checks on angle, alpha or sizes.
     */
    public static class WatermarkConfig {

        private String watermark_text;
        /**
         * Colour is kept as text, unlike the int that Watermark.setTextColor takes, so it needs
         * parsing before it can be applied there.
         */
        private String watermark_color;
        private int watermark_angle;
        /**
         * Alpha is a float here, while Watermark.setAlaph takes an int from 0 to 255, so a value
         * must be converted before it is passed on.
         */
        private float watermark_alpha;
        /**
         * Font size is an int here, whereas Watermark.setTextSize takes a float in sp.
         */
        private int watermark_fontsize;

        /**
         * Position, spacing and size fields are only stored, and Watermark reads no matching
         * setting because its spacing comes from fixed constants.
         */
        private int watermark_x;
        private int watermark_y;
        private int watermark_x_space;
        private int watermark_y_space;
        private int watermark_width;
        private int watermark_height;
        /**
         * Font name as a string; Watermark's paint sets no typeface.
         */
        private String watermark_font;

        public String getWatermark_text() {
            return watermark_text;
        }

        public void setWatermark_text(String watermark_text) {
            this.watermark_text = watermark_text;
        }

        public int getWatermark_x() {
            return watermark_x;
        }

        public void setWatermark_x(int watermark_x) {
            this.watermark_x = watermark_x;
        }

        public int getWatermark_y() {
            return watermark_y;
        }

        public void setWatermark_y(int watermark_y) {
            this.watermark_y = watermark_y;
        }

        public int getWatermark_x_space() {
            return watermark_x_space;
        }

        public void setWatermark_x_space(int watermark_x_space) {
            this.watermark_x_space = watermark_x_space;
        }

        public int getWatermark_y_space() {
            return watermark_y_space;
        }

        public void setWatermark_y_space(int watermark_y_space) {
            this.watermark_y_space = watermark_y_space;
        }

        public float getWatermark_alpha() {
            return watermark_alpha;
        }

        public void setWatermark_alpha(float watermark_alpha) {
            this.watermark_alpha = watermark_alpha;
        }

        public int getWatermark_fontsize() {
            return watermark_fontsize;
        }

        public void setWatermark_fontsize(int watermark_fontsize) {
            this.watermark_fontsize = watermark_fontsize;
        }

        public String getWatermark_font() {
            return watermark_font;
        }

        public void setWatermark_font(String watermark_font) {
            this.watermark_font = watermark_font;
        }

        public int getWatermark_width() {
            return watermark_width;
        }

        public void setWatermark_width(int watermark_width) {
            this.watermark_width = watermark_width;
        }

        public int getWatermark_height() {
            return watermark_height;
        }

        public void setWatermark_height(int watermark_height) {
            this.watermark_height = watermark_height;
        }

        public String getWatermark_color() {
            return watermark_color;
        }

        public void setWatermark_color(String watermark_color) {
            this.watermark_color = watermark_color;
        }

        public int getWatermark_angle() {
            return watermark_angle;
        }

        public void setWatermark_angle(int watermark_angle) {
            this.watermark_angle = watermark_angle;
        }
    }
}
