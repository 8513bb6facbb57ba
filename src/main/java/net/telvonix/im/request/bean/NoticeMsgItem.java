/*
 * Holds one notification message as plain string fields and opens its detail screen: jumpDetail
 * turns the extra JSON text into a Map and passes it to the router under the "im" key, together
 * with pkValue, pgmId, programID and tableName.
 */
package net.telvonix.im.request.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.router.RouterManager;

/**
 * 消息通知
 */
public class NoticeMsgItem {
    public String acceptUsrId;
    public String describe;
    public String dictblId;
    public String extra;
    public String isRead;
    public String mbProgramID;
    public String msgTyp;
    public String pgmId;
    public String pgmNam;
    public String pkValue;
    public String programID;
    public String sendDtm;
    public String sendInfo;
    public String sendNo;
    public String sendSta;
    public String sendUser;
    public String sendUserNam;
    public String sendUsrId;
    public String tableName;
    public String title;
    public String time;

    public void jumpDetail(Context context) {
        Map extraMap = null;
        // A null or empty extra skips parsing, so the router is handed a null map instead of an
        // empty one.
        if (!TextUtils.isEmpty(extra)) {
            extraMap = LKJSON.parseObject(extra, Map.class);
        }
        RouterManager.getInstance().open(context,
                "im", pkValue,
                pgmId, programID, tableName,
                extraMap, null);
    }
}
