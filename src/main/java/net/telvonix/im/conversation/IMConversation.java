/*
 * A serializable conversation record whose natural order puts the most recent first, and whose
 * equality rests on id alone.
 */
package net.telvonix.im.conversation;

import java.io.Serializable;

/** 一个会话 */
public class IMConversation implements  Serializable,Comparable<IMConversation> {
    //id
    public String id;
    //名称
    public String name;
    //头像
    public String avatar;
    //最后一条消息
    public IRecentMessage lastMessage;
    //未读数
    public int unread = 0;
    //置顶时间
    public long top = 0;
    public boolean slience = false;
    //是否选中
    public boolean checked = false;
    public long cacheSize = 0;
    //删除标记最小值
    public String deleteMsgNo = "";
    public boolean isDelete;
    //群是否关闭
    public boolean closed;
    public String groupInfo = "";
    //会话类型
    public String type;


    @Override
    public int compareTo(IMConversation another) {
        // A missing lastMessage counts as 0, and a non-zero top replaces the message time. For
        // example, top 500 against another conversation's last message at 900 compares 500 with
        // 900 and returns 1, so the pinned conversation sorts after.
        long a1 = 0, a2 = 0;
        if (lastMessage != null)
            a1 = lastMessage.getTimestamp();
        if (another.lastMessage != null)
            a2 = another.lastMessage.getTimestamp();
        //会话置顶了的 那就用其的置顶时间
        a1 = top != 0 ? top : a1;
        a2 = another.top != 0 ? another.top : a2;
        if (a1 == a2) return 0;
        if (a1 > a2) return -1;
        //从大到小 排序
        return 1;
    }


    public boolean equals(Object o) {
        if (o instanceof IMConversation) {
            // This needs a non-null id on this object, and no other field is compared.
            return id.equals(((IMConversation) o).id);
        }
        return false;
    }

    public String toString() {
        return "{id=" + id + "\nname=" + name + "\nunread=" + unread + "\nslience=" + slience + "\n}";
    }

    /**
     * 对应groupInfo
     */
    public static class GroupInfo {
        public String name;
        public String usrId;
    }

}
