/*
 * Plain holder for one feed page: the rows of that page and the overall row count, both read as
 * they arrive.
 */
package net.telvonix.social.bean;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.social.list.SocialListItem;

/**
 * One page of the feed: {rows:[...], total:"<all rows>"}.
 */
public class SocialListResp {
    private List<SocialListItem> rows = new ArrayList<>();
    /**
     * Defaults to "0", so a reply without total still reads as no rows; the count is text and must
     * be parsed before any paging arithmetic.
     */
    private String total = "0";

    public List<SocialListItem> getRows() {
        return rows;
    }

    public void setRows(List<SocialListItem> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
