/*
 * Holds one parsed server reply: a success flag, an error code, a typed message and three data
 * strings. The nested Message and Data classes are plain holders, with a few checks on the
 * message. The outer setters refuse null, so a missing part keeps its empty default object.
 */
package net.telvonix.platform.safe;

import android.text.TextUtils;

/**
 * The server's reply envelope: {success, errorCode, message:{type, content}, data:{callbackData,
 * noStandardData, dataDom}}. message and data start non-null, so a reply without them still
 * unwraps.
 */
public class AjaxResult {
    private boolean success;
    private String errorCode;
    private Message message = new Message();
    private Data data = new Data();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        // A null argument keeps the current message instead of clearing it; for example,
        // setMessage(null) right after construction leaves an empty Message whose notEmpty is
        // false.
        if (message != null) this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        // Follows the same null rule as setMessage: getData keeps returning an object, though its
        // three strings may all be null.
        if (data != null) this.data = data;
    }

    public static class Message {
        /** "error" messages end the session (alert dialog), "warning" ones are only shown. */
        private String type;
        private String content;

        public Message() {
        }

        public Message(String type, String content) {
            this.type = type;
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean notEmpty() {
            // Null and "" both count as empty, so notEmpty is false for a default Message.
            return !TextUtils.isEmpty(content);
        }

        public boolean isAlertMessage() {
            // The literal is on the left, so a null type simply counts as no alert; "warning" and
            // every other type also return false.
            return "error".equals(type);
        }
    }

    public static class Data {
        private String callbackData;
        private String noStandardData;
        private String dataDom;

        public String getCallbackData() {
            return callbackData;
        }

        public void setCallbackData(String callbackData) {
            this.callbackData = callbackData;
        }

        public String getNoStandardData() {
            return noStandardData;
        }

        public void setNoStandardData(String noStandardData) {
            this.noStandardData = noStandardData;
        }

        public String getDataDom() {
            return dataDom;
        }

        public void setDataDom(String dataDom) {
            this.dataDom = dataDom;
        }
    }
}
