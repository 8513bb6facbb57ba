/*
 * Describes one file transfer: a server path, a local file path, byte counters, and direction and
 * state codes from FileUpDown and FileUpDownState. The static factories turn the FileEntity
 * records of one table row into new download entries at zero progress in STATE_NONE. Each entry's
 * local path sits in CacheUtil's download directory for its file number, and the whole source
 * FileEntity is kept as JSON.
 */
package net.telvonix.platform.netfile.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.common.FileEntity;
import net.telvonix.provider.tools.storage.CacheUtil;

public class NetFileEntity implements Serializable{
    public String id;
    public String moduleid;
    public String pkvalue;
    public String netpath;
    public String localfile;
    public int downlength;
    public int totallength;
    @Deprecated
    public int downspeed;
    public int upordown;
    public int state;
    @Deprecated
    public String modifytime;
    @Deprecated
    public int virtualuplength;
    @Deprecated
    public String upfileuuid = "";
    @Deprecated
    public String updownpath = "";

    /**
     * Maps one FileEntity to a download entry, using fileno as both id and netpath; for example,
     * fileno "a1" with filename "r.pdf" gives a localfile of the download directory for "a1", then
     * the separator, then "r.pdf".
     */
    public static NetFileEntity toNetFileEntity(String tblNam, String pkvalue, FileEntity entity) {
        NetFileEntity item = new NetFileEntity();
        item.id = entity.fileno;
        item.moduleid = tblNam;
        item.pkvalue = pkvalue;
        item.netpath = entity.fileno;
        item.localfile = CacheUtil.getDownloadDir(entity.fileno) + File.separator + entity.filename;
        item.downlength = 0;
        // An empty size, or one above the int range, becomes 0 (unknown), so the download asks
        // the server for the length. A non-numeric size throws NumberFormatException.
        long size = TextUtils.isEmpty(entity.filesize) ? 0 : Long.parseLong(entity.filesize);
        item.totallength = size > Integer.MAX_VALUE ? 0 : (int) size;
        item.upordown = FileUpDown.DOWN;
        item.state = FileUpDownState.STATE_NONE;
        // modifytime holds the whole source FileEntity serialised as JSON, not a time.
        item.modifytime = JSON.toJSONString(entity);
        return item;
    }

    /**
     * Converts each FileEntity in list order, and all results share one table name and key; an
     * empty list gives an empty list, and a null list throws NullPointerException.
     */
    public static List<NetFileEntity> toNetFileEntityList(String tblNam, String pkvalue, List<FileEntity> entityList) {
        List<NetFileEntity> downloadEntities = new ArrayList<>();
        for (FileEntity entity : entityList) {
            downloadEntities.add(toNetFileEntity(tblNam, pkvalue, entity));
        }
        return downloadEntities;
    }
}
