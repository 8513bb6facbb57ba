/*
 * Carries one page of tree nodes from the server, with a page title in pageInfo. Each node is a
 * TreeNodesBean that can be passed between Android components as a Parcelable: writeToParcel
 * writes its fields in a fixed order and the Parcel constructor reads them back in that same
 * order. Equality and hashing rest on the pair no and nodeNo.
 */
package net.telvonix.platform.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TreeNodeResp {

    public static class PackInfoBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class TreeNodesBean implements Parcelable {
        public boolean checked;
        public boolean chkDisabled;
        public String desc;
        public String iconSkin;
        public String id;
        public boolean isParent;
        public String label;
        public String level;
        public boolean matched;
        public String no;
        public String nocheck;
        public String nodeNo;
        public boolean open;
        public String pNodeNo;//父ID
        /**
         * subDesc is neither written to nor read from the parcel, so a node rebuilt from a parcel
         * comes back with an empty list here.
         */
        public List<String> subDesc = new ArrayList<>();
        /**
         * Extra key-value data; it starts empty and the Parcel constructor fills this same map in
         * place through readMap.
         */
        public Map<String, String> otherData = new HashMap<>();

        public TreeNodesBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: each boolean as one byte where any
         * nonzero byte means true, then the strings, and the map last. A new field has to go at
         * the same position in both methods.
         */
        protected TreeNodesBean(Parcel in) {
            checked = in.readByte() != 0;
            chkDisabled = in.readByte() != 0;
            desc = in.readString();
            iconSkin = in.readString();
            id = in.readString();
            isParent = in.readByte() != 0;
            label = in.readString();
            level = in.readString();
            matched = in.readByte() != 0;
            no = in.readString();
            nocheck = in.readString();
            nodeNo = in.readString();
            open = in.readByte() != 0;
            pNodeNo = in.readString();
            in.readMap(otherData, getClass().getClassLoader());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TreeNodesBean that = (TreeNodesBean) o;
            // Two nodes are equal when both no and nodeNo match, null matching null; hashCode
            // below uses the same pair.
            return Objects.equals(no, that.no) &&
                    Objects.equals(nodeNo, that.nodeNo);
        }

        public static final Creator<TreeNodesBean> CREATOR = new Creator<TreeNodesBean>() {
            @Override
            public TreeNodesBean createFromParcel(Parcel in) {
                return new TreeNodesBean(in);
            }

            @Override
            public TreeNodesBean[] newArray(int size) {
                return new TreeNodesBean[size];
            }
        };

        @Override
        public int hashCode() {
            return Objects.hash(no, nodeNo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans go out as byte 1 for true and 0 for false, which the constructor reads back
            // by testing for nonzero.
            dest.writeByte((byte) (checked ? 1 : 0));
            dest.writeByte((byte) (chkDisabled ? 1 : 0));
            dest.writeString(desc);
            dest.writeString(iconSkin);
            dest.writeString(id);
            dest.writeByte((byte) (isParent ? 1 : 0));
            dest.writeString(label);
            dest.writeString(level);
            dest.writeByte((byte) (matched ? 1 : 0));
            dest.writeString(no);
            dest.writeString(nocheck);
            dest.writeString(nodeNo);
            dest.writeByte((byte) (open ? 1 : 0));
            dest.writeString(pNodeNo);
            dest.writeMap(otherData);
        }


    }

    private PackInfoBean pageInfo;
    private List<TreeNodesBean> treeNodes;

    public List<TreeNodesBean> getTreeNodes() {
        return treeNodes;
    }

    public void setTreeNodes(List<TreeNodesBean> treeNodes) {
        this.treeNodes = treeNodes;
    }

    public PackInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PackInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }
}
