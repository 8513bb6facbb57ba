/*
 * Declares the IM server endpoints as annotated interface methods, which ApiProxy.newProxyInstance
 * turns into callable requests. APath gives each request path and AParam gives the name each
 * argument is sent under. Every method returns a SimpleSubscription that callers convert and
 * subscribe to. getApprovalHistory is the only one without the JSON ApiAction.
 */
package net.telvonix.im.request;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;

public interface IMApi {

    /**
     * Pages approval history by message number: maxNo and minNo bound the range and limit caps the
     * count. IMRequest sends empty strings in place of null bounds.
     */
    @APath("framework/ajax/dk_st_im/1.0/getHistoryDetail")
    SimpleSubscription getApprovalHistory(@AParam("maxNo") String maxNo, @AParam("limit") String limit,
                                          @AParam("minNo") String minNo);

    @APath("framework/msg/im/message/1.0/getChatHistory")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription getChatHistory(@AParam("chatUsrId") String chatUsrId, @AParam("chatNo") String chatNO,
                                      @AParam("chatTyp") String chatType,@AParam("maxNo") String maxNo, @AParam("limit") String limit,
                                      @AParam("minNo") String minNo);

    /**
     * Callers fill either chatUsrId for friend chats or chatNo for other chats and leave the other
     * empty; isGroup is sent as "Y" or "N".
     */
    @APath("framework/msg/im/message/1.0/setRead")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription setRead(@AParam("chatUsrId") String chatUsrId, @AParam("chatNo") String chatNO,
                               @AParam("chatTyp") String chatType, @AParam("messNo") String messNo, @AParam("isGroup") String isGroup);

    /**
     * An empty type is what the no-argument getOffLineMessage sends.
     */
    @APath("framework/msg/im/message/1.0/getDialogueChat")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription getDialogueChat(@AParam("type") String type);

    @APath("framework/msg/im/message/1.0/createGroupChat")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription createGroupChat(@AParam("groupname") String customName, @AParam("usrIds") String userIds);


    /**
     * Java names differ from the wire names: customName is sent as groupname, addUserIds as
     * usrIdadd and delUserIds as usrIddel. IMRequest sends master as "true" on every call.
     */
    @APath("framework/msg/im/message/1.0/updateGroupChat")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription updateGroupChat(@AParam("chatNo") String chatNo, @AParam("groupname") String customName,
                                       @AParam("usrIdadd") String addUserIds, @AParam("usrIddel") String delUserIds,
                                       @AParam("master") String isMaster, @AParam("closeGroup") String closeGroup);

    @APath("framework/msg/im/message/1.0/getGroupInfo")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription getGroupInfo(@AParam("chatNo") String chatNo);
}
