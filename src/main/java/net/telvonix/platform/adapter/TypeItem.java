/*
 * Selectable entry for TypeAdapter: an id, the label it shows and the selection flag.
 */
package net.telvonix.platform.adapter;

public class TypeItem {
    public boolean seleted;
    public String pgmId;
    public String progNam;

    public TypeItem() {
    }

    public TypeItem(String pgmId, String progNam) {
        this.pgmId = pgmId;
        this.progNam = progNam;
    }
}
