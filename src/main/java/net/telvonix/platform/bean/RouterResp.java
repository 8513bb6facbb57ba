/*
 * Reply bean for the program routing call. operate selects how the result is used, url carries a
 * link, and the nested Program describes the program to open. All fields are plain getters and
 * setters filled from JSON, so values missing from the reply stay null, or false for the two
 * booleans.
 */
package net.telvonix.platform.bean;

/**
 * Reply of framework/ajax/dk_st_program/1.0/route: operate is "program" (open program), "bpm"
 * (approval detail) or "url" (share link in url).
 */
public class RouterResp {
    /**
     * Held as raw text; any value other than the three documented ones gets no special treatment
     * in this bean.
     */
    private String operate;
    private String url;
    /**
     * Null whenever the reply carries no program object.
     */
    private Program program;

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    /**
     * Program description nested in the reply; technology names the ActionType that decides how
     * the program is opened.
     */
    public static class Program {
        private String id;
        /** Names an ActionType, e.g. "native" or "report". */
        private String technology;
        private String url;
        private String downloadUrl;
        /**
         * Primitive booleans default to false when the reply omits them, so a missing flag reads
         * the same as an explicit false.
         */
        private boolean needReplace;
        private boolean myProgram;
        private String templatePgmId;
        /**
         * Kept as strings rather than booleans, so whatever text the server sends passes through
         * unparsed.
         */
        private String horizontalScreen;
        private String nativeBarFlag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTechnology() {
            return technology;
        }

        public void setTechnology(String technology) {
            this.technology = technology;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public boolean isNeedReplace() {
            return needReplace;
        }

        public void setNeedReplace(boolean needReplace) {
            this.needReplace = needReplace;
        }

        public boolean isMyProgram() {
            return myProgram;
        }

        public void setMyProgram(boolean myProgram) {
            this.myProgram = myProgram;
        }

        public String getTemplatePgmId() {
            return templatePgmId;
        }

        public void setTemplatePgmId(String templatePgmId) {
            this.templatePgmId = templatePgmId;
        }

        public String getHorizontalScreen() {
            return horizontalScreen;
        }

        public void setHorizontalScreen(String horizontalScreen) {
            this.horizontalScreen = horizontalScreen;
        }

        public String getNativeBarFlag() {
            return nativeBarFlag;
        }

        public void setNativeBarFlag(String nativeBarFlag) {
            this.nativeBarFlag = nativeBarFlag;
        }
    }
}
