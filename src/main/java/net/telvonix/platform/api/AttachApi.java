/*
 * Declares the attachment endpoints that ApiProxy.newProxyInstance turns into HTTP calls. Each
 * method's APath gives the request path and each AParam names one request field. Methods marked
 * GETURL return a String rather than a SimpleSubscription. The two UPLOAD methods also carry file
 * content: a batch sends a name-to-File map, and a chunk sends a single File. Every piece of a
 * chunked upload sends the same fileCode, fileSize and fileMd5, and per the parameter notes all
 * pieces but the last share chunkSize; for example, a 10,000,000-byte file with a 4,194,304-byte
 * chunkSize gives chunks 3 and a last piece of 1,611,392 bytes. fileCheck sends the extension,
 * size and MD5 for the instant-upload check.
 */
package net.telvonix.platform.api;

import java.io.File;
import java.util.Map;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AFile;
import net.telvonix.http.annotations.AFileMap;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;

/**
 * 文件管理
 */
public interface AttachApi {

    /**
     * 内容管理-文件下载
     */
    @ApiAction(ApiAction.Action.GETURL)
    @APath("framework/biz/attach/1.0/download")
    String attachDownload(@AParam("docId") String docId,
                          @AParam("seed") String seed);

    /**
     * 内容管理-附件管理-查询
     */
    @APath("framework/biz/attach/1.0/list")
    SimpleSubscription attachList(@AParam("pkValue") String pkValue,//数据主键
                                  @AParam("tableName") String tableName,//数据表名
                                  @AParam("pgmId") String pgmId,//功能码
                                  @AParam("fieldName") String fieldName,//字段名
                                  @AParam("deleteFlg") boolean deleteFlg,//删除标记
                                  @AParam("downloadFlg") boolean downloadFlg);//下载标记

    /**
     * 内容管理-附件管理-保存
     */
    @APath("framework/biz/attach/1.0/save")
    SimpleSubscription attachSave(@AParam("tableName") String tableName,//数据表名
                                  @AParam("pgmId") String pgmId,//功能码
                                  @AParam("fileCode") String fileCode,//文件唯一标识
                                  @AParam("pkValue") String pkValue,//数据主键
                                  @AParam("fieldName") String fieldName,//字段名
                                  @AParam("docNam") String docNam,//文件名
                                  @AParam("titleSht") String titleSht);//文件简称


    /**
     * 内容管理-批量上传
     */
    @ApiAction(ApiAction.Action.UPLOAD)
    @APath("framework/biz/attach/batch/1.1/upload")
    SimpleSubscription batchUpload(@AParam("tableName") String tableName,//数据表名
                                   @AParam("pgmId") String pgmId,//功能码
                                   @AParam("pkValue") String pkValue,//数据主键
                                   @AParam("fieldName") String fieldName,//数据字段
                                   @AParam("filesInfo") String filesInfo,//文件信息
                                   @AFileMap Map<String, File> files);


    /**
     * 内容管理-分块上传
     */
    @ApiAction(ApiAction.Action.UPLOAD)
    @APath("framework/biz/attach/chunk/1.0/upload")
    SimpleSubscription chunkUpload(@AParam("tableName") String tableName,//表名
                                   @AParam("pgmId") String pgmId,//功能码
                                   @AParam("fileCode") String fileCode,//文件编号
                                   @AParam("chunks") long chunks,//总数
                                   @AParam("chunkSize") long chunkSize,//默认每个片断大小,除最后一个外，其他片断都是相同大小
                                   @AParam("chunkNum") long chunkNum,//当前片断编号
                                   @AParam("fileName") String fileName,//文件名称
                                   @AParam("fileExtNam") String fileExtNam,//文件扩展名
                                   @AParam("fileSize") long fileSize,//文件总大小
                                   @AParam("fileMd5") String fileMd5,//文件MD5
                                   @AFile File attach);

    /**
     * Deletes the stored document named by docId, the same key that attachDownload and getImg
     * take. Like attachList, attachSave, fileCheck and getImg, it has no ApiAction annotation,
     * while the download and upload methods each declare one.
     */
    @APath("framework/biz/attach/1.0/delete")
    SimpleSubscription delete(@AParam("docId") String docId);

    /**
     * 内容管理-分块上传-秒传
     */
    @APath("/framework/biz/attach/file/1.0/check")
    SimpleSubscription fileCheck(@AParam("tableName") String tableName,//表名
                                 @AParam("pgmId") String pgmId,//功能码
                                 @AParam("fileExtName") String fileExtName,//文件扩展名
                                 @AParam("fileSize") long fileSize,//文件大小
                                 @AParam("MD5") String md5);//MD5


    /**
     * 获取视频图片
     */
    @APath("framework/biz/attach/video/1.0/getImg")
    SimpleSubscription getImg(@AParam("docId") String docId);
}
