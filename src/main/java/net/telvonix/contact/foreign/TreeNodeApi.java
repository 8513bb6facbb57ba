/*
 * Declares HTTP calls for a tree-based picker of organisation nodes and users. Each method is
 * mapped by @APath to a framework path containing a {programId} placeholder and returns a
 * SimpleSubscription. Every method takes an @APath pgmId first and sends the rest as named @AParam
 * values. The calls cover loading the tree, expanding child nodes, searching nodes, resolving
 * checked primary keys, fetching and saving frequently used entries, and listing foreign users
 * with a page size.
 */
package net.telvonix.contact.foreign;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

public interface TreeNodeApi {

    /**
     * The program id is sent twice, once as pgmId for the path and once as the programId
     * parameter; checkedPks and methodName go as plain strings.
     */
    @APath("framework/ajax/{programId}/1.0/getNodeNos")
    SimpleSubscription getNodeNos(@APath String pgmId, @AParam("checkedPks") String checkedPks, @AParam("programId") String PgmId2, @AParam("methodName") String methodName);

    @APath("framework/service/{programId}/1.0/getReturnItems")
    SimpleSubscription getReturnItems(@APath String pgmId, @AParam("showCheck") boolean showCheck, @AParam("checkedPks") String checkedPks, @AParam("businessTableName") String businessTableName, @AParam("businessFieldName") String businessFieldName, @AParam("orgNo") String orgNo, @AParam("searchKey") String searchKey);

    @APath("framework/service/{programId}/1.0/initTree")
    SimpleSubscription initTree(@APath String pgmId, @AParam("showCheck") boolean showCheck, @AParam("showLevel") String showLevel, @AParam("businessTableName") String businessTableName, @AParam("businessFieldName") String businessFieldName, @AParam("orgNo") String orgNo);

    /**
     * Besides the node's number, level and label as separate strings, the whole node is also sent
     * as a fastjson JSONObject under currentNode.
     */
    @APath("framework/service/{programId}/1.0/getChildNodes")
    SimpleSubscription getChildNodes(@APath String pgmId, @AParam("showCheck") boolean showCheck, @AParam("showLevel") String showLevel, @AParam("businessTableName") String businessTableName, @AParam("businessFieldName") String businessFieldName, @AParam("orgNo") String orgNo, @AParam("currentNodeNo") String currentNodeNo, @AParam("currentNodeLevel") String currentNodeLevel, @AParam("currentNodeLabel") String currentNodeLabel, @AParam("currentNode") JSONObject node);

    @APath("framework/service/{programId}/1.0/getFrequencyData ")
    SimpleSubscription getFrequencyData(@APath String pgmId, @AParam("showCheck") boolean showCheck, @AParam("checkedPks") String checkedPks, @AParam("businessTableName") String businessTableName, @AParam("businessFieldName") String businessFieldName, @AParam("orgNo") String orgNo, @AParam("foreignPgmId") String foreignPgmId, @AParam("businessPgmId") String businessPgmId, @AParam("searchKey") String searchKey);

    /**
     * Takes exactly the same parameters as getFrequencyData; only the path differs.
     */
    @APath("framework/service/{programId}/1.0/saveFrequencyData ")
    SimpleSubscription saveFrequencyData(@APath String pgmId, @AParam("showCheck") boolean showCheck, @AParam("checkedPks") String checkedPks, @AParam("businessTableName") String businessTableName, @AParam("businessFieldName") String businessFieldName, @AParam("orgNo") String orgNo, @AParam("foreignPgmId") String foreignPgmId, @AParam("businessPgmId") String businessPgmId, @AParam("searchKey") String searchKey);
    @APath("framework/service/{programId}/1.0/queryNodes")
    SimpleSubscription queryNodes(@APath String pgmId, @AParam("showCheck") boolean showCheck, @AParam("showLevel") String showLevel, @AParam("businessTableName") String businessTableName, @AParam("businessFieldName") String businessFieldName, @AParam("orgNo") String orgNo, @AParam("searchKey") String searchKey);



    /**
     * The method named foreign maps to the getForeignUsers path, and pageSize is passed as a
     * string rather than a number.
     */
    @APath("framework/ajax/{programId}/1.0/getForeignUsers")
    SimpleSubscription foreign(@APath String pgmId, @AParam("showCheck") boolean showCheck, @AParam("checkedPks") String checkedPks, @AParam("businessTableName") String businessTableName, @AParam("businessFieldName") String businessFieldName, @AParam("orgNo") String orgNo, @AParam("searchKey") String searchKey,@AParam("pageSize")String pageSize);
}
