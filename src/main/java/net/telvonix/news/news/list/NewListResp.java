package net.telvonix.news.news.list;

import java.util.List;

/**
 * Reply of the news list request: one page of rows and the total row count as text.
 */
public class NewListResp {
    private List<NewsListBean> rows;
    private String total;

    public List<NewsListBean> getRows() {
        return rows;
    }

    public void setRows(List<NewsListBean> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
