// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the cache holds for one role: its name and its privileges of each kind.
 */
public class RoleCacheInfo {
    public String name;

    /** EntryTypeAndID of the entry privileges. */
    public Set entryPrivilegeSet = new HashSet();

    /** EntryTypeAndID of the ES privileges. */
    public Set ESPrivilegeSet = new HashSet();

    public Set moduleSet = new HashSet();

    public Set homePagePrivilegeSet = new HashSet();

    public Set deptAndCustomRolePrivilegeSet = new HashSet();

    public Set templateSet = new HashSet();

    public Set<RoleDataConnectionPrivilege> dataConnectionSet = new HashSet<RoleDataConnectionPrivilege>();

    private final Map<String, Set> platePrivileges = new ConcurrentHashMap<String, Set>();

    /**
     * Gives the role a privilege set for each plate that runs here. A plate keeps its privileges
     * in its own tables, so the sets start empty and are filled when the plate refreshes them.
     */
    public void addPrivileges4Plates(long roleId, boolean companyRole) {
        for (Iterator it = PlateFactory.plateNameIterator(); it.hasNext(); ) {
            platePrivileges.put((String) it.next(), new HashSet());
        }
    }

    /**
     * The role's privileges on the plate, or null for a plate that does not run here.
     */
    public Set getPlatePrivilege(String plate) {
        return platePrivileges.get(plate);
    }

    void setPlatePrivilege(String plate, Set privileges) {
        platePrivileges.put(plate, privileges);
    }
}
