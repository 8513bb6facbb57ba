/*
 * Holds string constants for request and response fields.
 */
package net.telvonix.platform.utils;

/**
 * 通用常量
 */
public class Constant {
    public static final String REQUEST_ACTION = "request_action";
    public static final String REQUEST_PARAMS = "request_params";
    public static final String RESPONSE_NAME = "name";
    public static final String RESPONSE_NO = "no";
    public static final String RESPONSE_ROWS = "rows";
    public static final String RESPONSE_OTHER = "other";
    public static final String RESPONSE_PARAMS = "response_params";

    /**
     * The RESULT_SELECT values equal RESPONSE_NAME, RESPONSE_NO and RESPONSE_OTHER, so either set
     * matches the same key.
     */
    public static final String RESULT_SELECT_NAME = "name";
    public static final String RESULT_SELECT_NO = "no";
    public static final String RESULT_SELECT_OTHER = "other";
}
