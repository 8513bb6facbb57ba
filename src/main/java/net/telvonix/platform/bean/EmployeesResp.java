/*
 * Holds an employee list with its last update time, and neither getter returns null.
 */
package net.telvonix.platform.bean;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.bean.SortUser;

public class EmployeesResp {
    private String lastUpdateTime;
    private List<SortUser> employees;

    public List<SortUser> getEmployees() {
        // When the list is null a fresh empty list is returned, so anything added to it is not
        // stored in this object.
        return employees == null ? new ArrayList<SortUser>() : employees;
    }

    public void setEmployees(List<SortUser> employees) {
        this.employees = employees;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime == null ? "" : lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
