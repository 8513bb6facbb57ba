/*
 * Declares the document service calls. Each method is bound by @APath to a path under
 * framework/ajax/DocuAjax/1.0, and each argument is sent under its @AParam name. Every value is
 * passed as a String, and each call returns a SimpleSubscription for the caller to consume.
 */
package net.telvonix.document;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

public interface DocumentApi {

    /**
     * Adds an entry; is_file and up_fileno distinguish a file from a folder and give its parent.
     */
    @APath("framework/ajax/DocuAjax/1.0/add")
    SimpleSubscription documentAdd(@AParam("org_no") String orgNo, @AParam("user_id") String userId,
                                   @AParam("is_file") String isFile, @AParam("up_fileno") String upFileno,
                                   @AParam("doc_id") String docId, @AParam("file_nam") String fileNam,
                                   @AParam("pgm_id") String pgmId);

    /**
     * Records an operation on a file, with oper_typ naming the operation and from_flg its source.
     */
    @APath("framework/ajax/DocuAjax/1.0/addLog")
    SimpleSubscription addLog(@AParam("org_no") String orgNo, @AParam("user_id") String userId,
                              @AParam("file_no") String fileNo, @AParam("from_flg") String fromFlg,
                              @AParam("oper_typ") String operTyp, @AParam("pgm_id") String pgmId);

    /**
     * Deletes the entry with the given file_no.
     */
    @APath("framework/ajax/DocuAjax/1.0/delete")
    SimpleSubscription documentDelete(@AParam("org_no") String orgNo, @AParam("user_id") String userId,
                                      @AParam("file_no") String fileNo, @AParam("pgm_id") String pgmId);

    /**
     * Lists entries filtered by name, type, parent file_no, tab, update date and uploader, sorted
     * by order_fileld and order_typ, and paged by page and limit.
     */
    @APath("framework/ajax/DocuAjax/1.0/list")
    SimpleSubscription documentList(@AParam("org_no") String orgNo, @AParam("user_id") String userId,
                                    @AParam("file_nam") String fileNam, @AParam("type") String type,
                                    @AParam("order_fileld") String orderFileld, @AParam("order_typ") String orderTyp,
                                    @AParam("file_no") String fileNo, @AParam("tab_typ") String tabTyp,
                                    @AParam("pgm_id") String pgmId, @AParam("update_date") String updateDate,
                                    @AParam("upload_user") String uploadUser, @AParam("page") String page, @AParam("limit") String limit);


    /**
     * Renames an entry; unlike the other calls, it sends no pgm_id.
     */
    @APath("framework/ajax/DocuAjax/1.0/rename")
    SimpleSubscription updateName(@AParam("org_no") String orgNo,@AParam("user_id") String userId,
                                  @AParam("file_no") String fileNo, @AParam("file_nam") String fileNam);

}
