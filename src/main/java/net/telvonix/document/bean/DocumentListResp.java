/*
 * Models a document-list reply (result, message and rows) and turns each row into the file records
 * used for downloads and uploads. Each RowsBean is itself a FileEntity: toFileEntity fills the
 * inherited fields from the row's own fields. The two toNetFileEntity methods build a
 * NetFileEntity whose modifytime holds the row as JSON, and toFileEntiry parses that JSON back
 * into a row. Rows also move between Android components as Parcels, and the write and read sides
 * must keep the same field order.
 */
package net.telvonix.document.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.netfile.entity.FileUpDown;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.time.DateFormatUtil;

public class DocumentListResp {

    private String result;
    private String message;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean extends FileEntity implements Parcelable {
        private String fileNo, upFileNo, fileNam, onlyFileNam, docId, pgmId, fileTyp, fileDtm, size, fromTyp, shareFlg, usrNam, usrId, dirNo;
        private String isFile;

        public String getFileNo() {
            return fileNo;
        }

        public void setFileNo(String fileNo) {
            this.fileNo = fileNo;
        }

        public String getUpFileNo() {
            return upFileNo;
        }

        public void setUpFileNo(String upFileNo) {
            this.upFileNo = upFileNo;
        }

        public String getFileNam() {
            return fileNam;
        }

        public void setFileNam(String fileNam) {
            this.fileNam = fileNam;
        }

        public String getOnlyFileNam() {
            return onlyFileNam;
        }

        public void setOnlyFileNam(String onlyFileNam) {
            this.onlyFileNam = onlyFileNam;
        }

        /**
         * True only when isFile is exactly "Y"; null, "y" or "N" all give false.
         */
        public boolean getIsFile() {
            return "Y".equals(this.isFile);
        }

        public void setIsFile(String isFile) {
            this.isFile = isFile;
        }

        /**
         * The reply's "docId" key is read into FileEntity.fileno, which claims the same JSON name,
         * so a parsed row holds its id there.
         */
        public String getDocId() {
            // A docId set through the setter or read from a parcel wins over fileno; when neither
            // is set the result is null.
            return docId != null ? docId : fileno;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getPgmId() {
            return pgmId;
        }

        public void setPgmId(String pgmId) {
            this.pgmId = pgmId;
        }

        public String getFileTyp() {
            return fileTyp;
        }

        public void setFileTyp(String fileTyp) {
            this.fileTyp = fileTyp;
        }

        public String getFileDtm() {
            return fileDtm;
        }

        public void setFileDtm(String fileDtm) {
            this.fileDtm = fileDtm;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getFromTyp() {
            return fromTyp;
        }

        public void setFromTyp(String fromTyp) {
            this.fromTyp = fromTyp;
        }

        public String getShareFlg() {
            return shareFlg;
        }

        public void setShareFlg(String shareFlg) {
            this.shareFlg = shareFlg;
        }

        public String getUsrNam() {
            return usrNam;
        }

        public void setUsrNam(String usrNam) {
            this.usrNam = usrNam;
        }

        public String getUsrId() {
            return usrId;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Selection flag; it is written to and read from the parcel as one byte.
         */
        private boolean isCheck;


        public String getDirNo() {
            return dirNo;
        }

        public void setDirNo(String dirNo) {
            this.dirNo = dirNo;
        }

        /**
         * Overwrites the inherited FileEntity fields of this row and returns the same object, not
         * a copy, so any caller holding the row sees the change.
         */
        public FileEntity toFileEntity() {
            // Because getDocId falls back to fileno, calling this twice keeps the same id.
            this.fileno = getDocId();
            this.filename = this.onlyFileNam;
            this.filetype = this.fileTyp;
            // The extension is taken from onlyFileNam, not fileNam.
            this.fileext = FileExtUtil.getExt(this.onlyFileNam);
            this.filesize = this.size;
            this.modifytime = this.fileDtm;
            return this;
        }

        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };

        public RowsBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; any change to one side must
         * be made to the other, or every later field shifts.
         */
        protected RowsBean(Parcel in) {
            fileNo = in.readString();
            upFileNo = in.readString();
            fileNam = in.readString();
            onlyFileNam = in.readString();
            isFile = in.readString();
            docId = in.readString();
            pgmId = in.readString();
            fileTyp = in.readString();
            fileDtm = in.readString();
            size = in.readString();
            fromTyp = in.readString();
            shareFlg = in.readString();
            usrNam = in.readString();
            usrId = in.readString();
            dirNo = in.readString();
            // Any nonzero byte counts as checked; writeToParcel writes only 1 or 0.
            isCheck = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileNo);
            dest.writeString(upFileNo);
            dest.writeString(fileNam);
            dest.writeString(onlyFileNam);
            dest.writeString(isFile);
            // Writing getDocId() rather than docId lets an id held only in fileno survive the
            // parcel; on the reading side it arrives in docId.
            dest.writeString(getDocId());
            dest.writeString(pgmId);
            dest.writeString(fileTyp);
            dest.writeString(fileDtm);
            dest.writeString(size);
            dest.writeString(fromTyp);
            dest.writeString(shareFlg);
            dest.writeString(usrNam);
            dest.writeString(usrId);
            dest.writeString(dirNo);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        /**
         * 转换为数据库实体
         */
        public static NetFileEntity toNetFileEntity(String moduleid, String pkvalue, RowsBean fileEntity) {
            // Builds a download record: the doc id serves as both record id and remote path, and
            // both lengths start at zero with no transfer state.
            NetFileEntity netFile = new NetFileEntity();
            netFile.id = fileEntity.getDocId();
            netFile.moduleid = moduleid;
            netFile.pkvalue = pkvalue;
            netFile.netpath = fileEntity.getDocId();
            // The local path is the download directory keyed by the last segment of the doc id,
            // plus the last segment of the file name. For example, docId "a/b/123" and onlyFileNam
            // "C:\x\r.pdf" give getDownloadDir("123") + separator + "r.pdf".
            netFile.localfile = CacheUtil.getDownloadDir(lastPathSegment(fileEntity.getDocId())) + File.separator + lastPathSegment(fileEntity.onlyFileNam);
            netFile.downlength = 0;
            netFile.totallength = 0;
            netFile.upordown = FileUpDown.DOWN;
            netFile.state = FileUpDownState.STATE_NONE;
            // toFileEntity first fills the inherited fields of the passed row. The JSON of that
            // filled row is stored, so toFileEntiry can later rebuild it.
            netFile.modifytime = JSON.toJSONString(fileEntity.toFileEntity());
            return netFile;
        }

        private static String lastPathSegment(String name) {
            if (name == null) {
                return null;
            }
            // Backslashes become slashes first, so File.getName cuts Windows-style names too:
            // "docs\2\a.txt" gives "a.txt".
            return new File(name.replace('\\', '/')).getName();
        }

        public static List<NetFileEntity> toNetFileEntityList(String moduleid, String pkvalue, List<RowsBean> fileEntities) {
            List<NetFileEntity> list = new ArrayList<>();
            // Produces one record per row, in list order. An empty list gives an empty list, and a
            // null list throws NullPointerException at the loop.
            for (RowsBean entity : fileEntities) {
                list.add(toNetFileEntity(moduleid, pkvalue, entity));
            }
            return list;
        }

        /**
         * Builds an upload record for a local file. tblNam becomes moduleid, and pgmId is stored
         * in upfileuuid, not in the row.
         */
        public static NetFileEntity toNetFileEntity(String tblNam, String pgmId, String pkvalue, File file, String dirNo) {
            net.telvonix.document.bean.DocumentListResp.RowsBean entity = new RowsBean();
            entity.setDirNo(dirNo);
            entity.setOnlyFileNam(file.getName());
            // The timestamp is the current time, formatted by
            // DateFormatUtil.format_yyyy_MM_dd_HH_mm.
            entity.setFileDtm(DateFormatUtil.format_yyyy_MM_dd_HH_mm.format(new Date()));
            entity.setSize(FileUtil.getSize(file));

            NetFileEntity netEntity = new NetFileEntity();
            // The id comes from CryptoUtil.md5 applied to the absolute File, because no server id
            // exists yet; netpath stays empty.
            netEntity.id = CryptoUtil.md5(file.getAbsoluteFile());
            netEntity.moduleid = tblNam;
            netEntity.pkvalue = pkvalue;
            netEntity.netpath = "";
            netEntity.localfile = file.getAbsolutePath();
            netEntity.downlength = 0;
            // File.length() gives the byte count at call time, or 0 when the file doesn't exist;
            // the long is narrowed to int here.
            netEntity.totallength = (int) file.length();
            netEntity.upordown = FileUpDown.UP;
            netEntity.state = FileUpDownState.STATE_NONE;
            // Unlike the download path, the row is serialized without calling toFileEntity, so its
            // inherited FileEntity fields stay unset in the JSON.
            netEntity.modifytime = JSON.toJSONString(entity);
            netEntity.upfileuuid = pgmId;
            return netEntity;
        }

        /**
         * Reverses the JSON stored in modifytime by either toNetFileEntity method, giving back a
         * row with the fields that were serialized.
         */
        public static RowsBean toFileEntiry(NetFileEntity file) {
            return LKJSON.parseObject(file.modifytime, RowsBean.class);
        }
    }
}
