/*
 * Carries one file or attachment record: fastjson fills the annotated fields from the server's
 * JSON keys, and Parcelable lets the record pass between Android components. writeToParcel and
 * CREATOR handle the same fifteen string fields in the same order. The remaining fields are left
 * out of the parcel.
 */
package net.telvonix.platform.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class FileEntity implements Parcelable {
    @JSONField(name = "docId")
    public String fileno;
    @JSONField(name = "fileName")
    public String filename;
    public String filetype;
    @JSONField(name = "fileExtName")
    public String fileext;
    @JSONField(name = "fileSize")
    public String filesize;
    @JSONField(name = "uploadTime")
    public String modifytime;
    /**
     * These defaults apply to objects built by JSON or by new. A parcel copy takes whatever was
     * written, so a null written here comes back as null, not "0".
     */
    public String shared = "0";
    public String mark = "-1";
    public String shortcut = "0";
    public String coordination = "0";
    public String permission = "0";
    public String owner = "0";
    public String check = "0";
    public String pathno = "/";
    public String filepath = "";
    /**
     * uploadtime, docUrl, imgUrl, imgId and downloadTime are not written to the parcel. A copy
     * read through CREATOR therefore has them null, and downloadTime 0.
     */
    public String uploadtime;
    public String docUrl, imgUrl, imgId;
    public long downloadTime;


    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            // Reads must follow the write order in writeToParcel exactly, because a Parcel holds
            // values by position, not by name.
            FileEntity entity = new FileEntity();
            entity.fileno = in.readString();
            entity.filename = in.readString();
            entity.filetype = in.readString();
            entity.fileext = in.readString();
            entity.filesize = in.readString();
            entity.modifytime = in.readString();
            entity.shared = in.readString();
            entity.mark = in.readString();
            entity.shortcut = in.readString();
            entity.coordination = in.readString();
            entity.permission = in.readString();
            entity.owner = in.readString();
            entity.check = in.readString();
            entity.pathno = in.readString();
            entity.filepath = in.readString();
            return entity;
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 因为序列化时的顺序非常重要 一一对应的
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileno);
        dest.writeString(filename);
        dest.writeString(filetype);
        dest.writeString(fileext);
        dest.writeString(filesize);
        dest.writeString(modifytime);
        dest.writeString(shared);
        dest.writeString(mark);
        dest.writeString(shortcut);
        dest.writeString(coordination);
        dest.writeString(permission);
        dest.writeString(owner);
        dest.writeString(check);
        dest.writeString(pathno);
        dest.writeString(filepath);
    }
}
