/*
 * Holds the server's answer to an upload check, with every field kept as a raw string. The two
 * boolean helpers turn the string flags into booleans, while chunk count and chunk size stay
 * unparsed for the caller to convert.
 */
package net.telvonix.platform.bean;

import android.text.TextUtils;

public class AttachCheckResp {
    private String isSecondUpload;//是否秒传
    private String fileCode;//上传的文件生成的唯一的识别码，上传校验返回的文件唯一码，用于判断是否需要断点续传
    private String chunkNum;//断点续传的分片数
    private String chunkSize;//分片的大小，单位byte
    private String isResume;//是否需要断点续传，true或false

    /**
     * Only the exact text "true" gives true; null, "TRUE" or "1" all give false, and isResume
     * below follows the same rule.
     */
    public boolean isSecondUpload() {
        return TextUtils.equals(isSecondUpload, "true") ? true : false;
    }

    public boolean isResume() {
        return TextUtils.equals(isResume, "true") ? true : false;
    }

    public String getIsSecondUpload() {
        return isSecondUpload;
    }

    public void setIsSecondUpload(String isSecondUpload) {
        this.isSecondUpload = isSecondUpload;
    }

    public String getIsResume() {
        return isResume;
    }

    public void setIsResume(String isResume) {
        this.isResume = isResume;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getChunkNum() {
        return chunkNum;
    }

    public void setChunkNum(String chunkNum) {
        this.chunkNum = chunkNum;
    }

    public String getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(String chunkSize) {
        this.chunkSize = chunkSize;
    }
}
