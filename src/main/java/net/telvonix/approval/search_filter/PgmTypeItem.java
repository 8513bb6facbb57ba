package net.telvonix.approval.search_filter;

/**
 * One selectable program type option: its id, its display name and a selection flag that the
 * filter adapter flips.
 */
public class PgmTypeItem {
    public String progNam;
    public String pgmId;
    public boolean seleted;

    public PgmTypeItem() {
    }

    public PgmTypeItem(String pgmId, String progNam) {
        this.pgmId = pgmId;
        this.progNam = progNam;
    }
}
