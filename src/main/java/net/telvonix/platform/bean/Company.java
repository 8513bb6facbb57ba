/*
 * Describes one company entry that can be shown as a selectable item: it extends the popup list's
 * data type, reports its id and uses its company name as the title. Besides id and name it carries
 * the cst fields, a leafage value and a check flag, all plain strings set through setters.
 */
package net.telvonix.platform.bean;

import java.io.Serializable;

import net.telvonix.widget.popupwindow.newly.AbsWrapper;

public class Company extends AbsWrapper.AbsData implements Serializable{
    private String id;
    private String companyName;
    private String cstno;
    private String cstname;
    private String cstdone;
    private String csttotal;
    private String leafage;

    public String getcstno() {
        return cstno;
    }

    public void setcstno(String cstno) {
        this.cstno = cstno;
    }

    public String getcstname() {
        return cstname;
    }

    public void setcstname(String cstname) {
        this.cstname = cstname;
    }

    public String getcstdone() {
        return cstdone;
    }

    public void setcstdone(String cstdone) {
        this.cstdone = cstdone;
    }

    public String getcsttotal() {
        return csttotal;
    }

    public void setcsttotal(String csttotal) {
        this.csttotal = csttotal;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getLeafage() {
        return leafage;
    }

    public void setLeafage(String leafage) {
        this.leafage = leafage;
    }

    /**
     * Selection state, false until setCheck is called; it plays no part in equality.
     */
    private boolean check = false;
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String getTitle() {
        return this.getCompanyName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Company company = (Company) o;

        // Equality rests on id alone, so two entries with different names but the same id are
        // equal, and two entries that both have a null id are equal too.
        return id != null ? id.equals(company.id) : company.id == null;
    }
}
