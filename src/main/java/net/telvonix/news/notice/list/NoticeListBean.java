/*
 * Holds one notice list entry with number, title, time, author and a pinned flag. Each string
 * getter returns "" in place of null, so callers can display or join the values without null
 * checks. istop stays false unless it is set.
 */
package net.telvonix.news.notice.list;

/**公告列表*/
public class NoticeListBean {

    private String no;        //	新闻流水号
    private String title;        //	新闻主题
    private String time;        // 发表时间
    private String author;         //	发表人
    private boolean istop;        //	是否置顶

    public String getNo() {
        return no == null ? "" : no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTitle() {
        return title == null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time == null?"":time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthor() {
        return author == null?"":author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean istop() {
        return istop;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }
}
