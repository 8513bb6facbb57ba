/*
 * Holds the reply to the scan-login request, whose message nests an object with type and content
 * strings.
 */
package net.telvonix.platform.ui.scanlogin.impl;

public class ScanLoginResp {

    public String errorCode;
    public ScanLoginBean message;
    public String success;

    public class ScanLoginBean {

        public Obj orgJsonObj;

        public class Obj {

            public String type;
            public String content;
        }
    }
}
