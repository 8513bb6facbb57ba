/*
 * A handler list together with the objectNo and objectSht strings.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class CurrHandler {
    public List<Handler> handler;
    public String objectNo;
    public String objectSht;
}
