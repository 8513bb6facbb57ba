package net.telvonix.news.notice.list;

import java.util.List;

/**
 * Reply of the notice list request: one page of rows and the total row count as text.
 */
public class NoticeListResp {
    private List<RowsBean> rows;
    private String total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /** A notice row, with the program and table that open its detail. */
    public static class RowsBean extends NoticeListBean {
        private String pcPgmId;
        private String pgmId;
        private String tableName;

        public String getPcPgmId() {
            return pcPgmId;
        }

        public void setPcPgmId(String pcPgmId) {
            this.pcPgmId = pcPgmId;
        }

        public String getPgmId() {
            return pgmId;
        }

        public void setPgmId(String pgmId) {
            this.pgmId = pgmId;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }
    }
}
