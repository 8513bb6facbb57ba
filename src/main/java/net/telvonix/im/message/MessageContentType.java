/*
 * Encodes and decodes chat content strings, each made of a type prefix followed by a bracketed
 * payload, such as "img[{...}]" or "video[docId,cover]". getContentType classifies a string by its
 * prefix, and getShortContent and getSearchContent use that kind to pick a label for the recent
 * list or the text to search. Each create method builds one format and its parse method splits it
 * back into a String array or a NoticeMsgItem. Image, voice and location payloads end at the first
 * ']', while file and card payloads end at the last ']'.
 */
package net.telvonix.im.message;

import com.alibaba.fastjson.JSON;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.im.R;
import net.telvonix.im.request.bean.NoticeMsgItem;
import net.telvonix.provider.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容类型.便于区分语音视频图片文件消息
 * text,voice[],video[],img[],file()[],location[],card[]
 */
public enum MessageContentType {

    /**
     * TEXT is the fallback for any string that matches none of the other prefixes.
     */
    TEXT, VOICE, VIDEO, IMG, FILE, LOCATION, CARD;

    /**
     * Prefixes are tested in a fixed order and are case-sensitive, so "Voice[..." is TEXT; a null
     * argument throws NullPointerException.
     */
    public static MessageContentType getContentType(String fcontent) {
        if (fcontent.startsWith("voice[")) {
            return VOICE;
        }
        if (fcontent.startsWith("video[")) {
            return VIDEO;
        }
        if (fcontent.startsWith("img[")) {
            return IMG;
        }
        // File content starts with "file(" rather than "file[" because the serial number sits in
        // parentheses before the bracketed JSON.
        if (fcontent.startsWith("file(")) {
            return FILE;
        }
        if (fcontent.startsWith("location[")) {
            return LOCATION;
        }

        if (fcontent.startsWith("card[")) {
            return CARD;
        }
        return TEXT;
    }

    /**
     * 获取文本显示在recentlist中
     */
    public static String getShortContent(String fcontent) {
        // TEXT returns the raw content, and every other kind returns a localized label from string
        // resources; the final "" is unreachable because all seven constants are handled.
        MessageContentType contentType = getContentType(fcontent);
        switch (contentType) {
            case TEXT:
                return fcontent;
            case VOICE:
                return Utils.getString(R.string.short_voice);
            case VIDEO:
                return Utils.getString(R.string.short_video);
            case IMG:
                return Utils.getString(R.string.short_image);
            case FILE:
                return Utils.getString(R.string.short_file);
            case LOCATION:
                return Utils.getString(R.string.short_location);
            case CARD:
                return Utils.getString(R.string.short_share);
        }
        return "";
    }

    public static String getSearchContent(String fcontent) {
        MessageContentType contentType = getContentType(fcontent);
        // VOICE, VIDEO and IMG fall through to "", so media messages give no searchable text.
        switch (contentType) {
            case TEXT:
                return fcontent;

            case FILE:
                // Index 1 of the parsed file array is the file name.
                return parseFileContent(fcontent)[1];

            case LOCATION:
                // Index 0 of the parsed location array is the desc value.
                return parseLocateContent(fcontent)[0];

            case CARD:
                NoticeMsgItem noticeMsgItem = MessageContentType.parseCardContent(fcontent);
                // Title and description are joined with no separator.
                return noticeMsgItem.title + noticeMsgItem.describe;

        }
        return "";
    }


    public static String[] parseImgContent(String content) {
        // The payload runs from the first '[' to the first ']', so it must contain both brackets
        // or substring throws; for example, "img[{\"docId\":\"d1\"}]" yields {"d1","0","0"}.
        String img = content.substring(content.indexOf('[') + 1, content.indexOf(']'));
        String docId = "";
        String width = "";
        String height = "";
        try {
            JSONObject jsonObject = new JSONObject(img);
            docId = jsonObject.optString("docId");
            width = jsonObject.optString("width", "0");
            height = jsonObject.optString("height", "0");
        } catch (JSONException e) {
            // If the JSON is malformed, all three values stay "".
            e.printStackTrace();
        }
        return new String[]{docId, width, height};
    }

    public static String createImgContent(String docId, int width, int height) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            // Width and height are stored as strings, which parseImgContent reads back with
            // optString.
            jsonObject.put("width", String.valueOf(width));
            jsonObject.put("height", String.valueOf(height));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("img[").append(jsonObject).append("]");
        return sb.toString();
    }

    public static String createFileContent(String serialNo, String fileName, String size, String ext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", fileName);
            jsonObject.put("size", size);
            jsonObject.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // The result looks like "file(S1)[{...}]"; the serial number is kept outside the JSON
        // object.
        sb.append("file(").append(serialNo).append(")").append("[").append(jsonObject.toString())
                .append("]");
        return sb.toString();
    }

    /**
     * @return String[0]:serNo,String[1]fileName
     */
    public static String[] parseFileContent(String serNo) {
        // The serial is cut between the first '(' and the first ')'. The JSON is cut between the
        // first '[' and the last ']'.
        String serialNo = serNo.substring(serNo.indexOf('(') + 1, serNo.indexOf(')'));
        String file = serNo.substring(serNo.indexOf('[') + 1, serNo.lastIndexOf(']'));
        String fileName = "";
        String size = "";
        String ext = "";
        try {
            JSONObject jsonObject = new JSONObject(file);
            fileName = jsonObject.optString("fileName");
            size = jsonObject.optString("size");
            ext = jsonObject.optString("ext");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Index 2 is the size and index 3 is the extension; any missing key, or bad JSON, leaves
        // its entry "".
        return new String[]{serialNo, fileName, size, ext};
    }

    public static String createVoiceContent(String docId, String seconds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            // The duration is stored as a string under the key "sec".
            jsonObject.put("sec", seconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("voice[").append(jsonObject.toString()).append("]");
        return sb.toString();
    }

    public static String[] parseVoiceContent(String content) {
        String voiceContent = content.substring(content.indexOf('[') + 1, content.indexOf(']'));
        String docId = "";
        String sec = "";
        try {
            JSONObject jsonObject = new JSONObject(voiceContent);
            docId = jsonObject.optString("docId");
            sec = jsonObject.optString("sec");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is {docId, sec}, with "" for missing keys or malformed JSON.
        return new String[]{docId, sec};
    }

    public static String createVideoContent(String docId, String coverSerialNo) {
        StringBuilder sb = new StringBuilder();
        // The video payload is plain comma-separated text, not JSON.
        sb.append("video[").append(docId).append(",").append(coverSerialNo).append("]");
        return sb.toString();
    }

    /**
     * @return String[0]docId,String[1]coverSerialNo
     */
    public static String[] parseVideoContent(String content) {
        String videoContent = content.substring(content.indexOf('[') + 1, content.indexOf(']'));
        String docId = "";
        String coverSerialNo = "";

        String[] docAry = videoContent.split(",");
        // Exactly two parts are required: "video[a,b]" gives {"a","b"}, while "video[a]",
        // "video[a,b,c]" and "video[a,]" give {"",""}, because split drops trailing empty strings.
        if (docAry.length == 2) {
            docId = docAry[0];
            coverSerialNo = docAry[1];
        }
        return new String[]{docId, coverSerialNo};
    }

    /**
     * 创建 具体地址
     * ｛"desc":"某某路附近","docId":"adfdasf","latitude":"","longitude":"","location":"某市某区"｝
     */
    public static String createLocateContent(String desc, String docId, String latitude, String longitude,
                                             String location) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("desc", desc);
            jsonObject.put("docId", docId);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("location", location);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // The result is "location[" plus a JSON object with the five keys desc, docId, latitude,
        // longitude and location.
        sb.append("location[").append(jsonObject.toString()).append("]");
        return sb.toString();
    }


    public static String[] parseLocateContent(String content) {
        String locateContent = content.substring(content.indexOf('[') + 1, content.indexOf(']'));
        String desc = "";
        String docId = "";
        String latitude = "";
        String longitude = "";
        String location = "";
        try {
            JSONObject jsonObject = new JSONObject(locateContent);
            desc = jsonObject.optString("desc");
            docId = jsonObject.optString("docId");
            latitude = jsonObject.optString("latitude");
            longitude = jsonObject.optString("longitude");
            location = jsonObject.optString("location");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order is desc, docId, latitude, longitude, location; getSearchContent relies on desc
        // being at index 0.
        return new String[]{desc, docId, latitude, longitude, location};
    }

    public static NoticeMsgItem parseCardContent(String content) {
        // Using lastIndexOf keeps any ']' inside the card JSON, unlike the image, voice and
        // location parsers.
        String noticeContent = content.substring(content.indexOf('[') + 1, content.lastIndexOf(']'));
        return LKJSON.parseObject(noticeContent, NoticeMsgItem.class);
    }

    public static String createCardContent(NoticeMsgItem noticeMsgItem) {
        // The card is written with fastjson and read back in parseCardContent through
        // LKJSON.parseObject.
        String noticeStr = JSON.toJSONString(noticeMsgItem);
        StringBuilder sb = new StringBuilder();
        sb.append("card[").append(noticeStr).append("]");
        return sb.toString();
    }
}
