package net.telvonix.document.list;

import net.telvonix.provider.tools.SimpleListener;

class DocumentFilterActivity$2$1 extends SimpleListener<String> {
    final DocumentFilterActivity$2 owner;

    DocumentFilterActivity$2$1(DocumentFilterActivity$2 owner) {
        this.owner = owner;
    }

    /**
     * Runs after a start date is picked. The exception is ignored and the range is always checked.
     */
    @Override
    public void done(String json, Exception ex) {
        this.owner.filterActivity.checkDataValid(this.owner.filterActivity.date_start);
    }
}
