package net.telvonix.approval.search_filter;

import java.util.List;

/**
 * Response holder for the list of program type options.
 */
public class PgmTypeResp {
    public List<PgmTypeItem> progList;
}
