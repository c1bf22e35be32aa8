// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.general.ComparatorUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Works on a role cache: a map from role id to RoleCacheInfo. A refresh replaces one kind of
 * privilege of a role, found by id or by name; a role not in the cache is left alone.
 */
public final class RoleCacheUtils {
    private static final int ENTRY = 0;

    private static final int ES = 1;

    private static final int MODULE = 2;

    private static final int HOME_PAGE = 3;

    private static final int DEP_AND_ROLE = 4;

    private static final int TEMPLATE = 5;

    private static final int DATA_CONNECTION = 6;

    private RoleCacheUtils() {
    }

    public static void refreshEntryPrivileges(Map map, long id, Set privileges) {
        refresh(byId(map, id), ENTRY, privileges);
    }

    public static void refreshEntryPrivileges(Map map, String name, Set privileges) {
        refresh(byName(map, name), ENTRY, privileges);
    }

    public static void refreshESPrivileges(Map map, long id, Set privileges) {
        refresh(byId(map, id), ES, privileges);
    }

    public static void refreshModulePrivileges(Map map, long id, Set privileges) {
        refresh(byId(map, id), MODULE, privileges);
    }

    public static void refreshModulePrivileges(Map map, String name, Set privileges) {
        refresh(byName(map, name), MODULE, privileges);
    }

    public static void refreshHomePagePrivileges(Map map, long id, Set privileges) {
        refresh(byId(map, id), HOME_PAGE, privileges);
    }

    public static void refreshHomePagePrivileges(Map map, String name, Set privileges) {
        refresh(byName(map, name), HOME_PAGE, privileges);
    }

    public static void refreshDepAndCRolePrivileges(Map map, long id, Set privileges) {
        refresh(byId(map, id), DEP_AND_ROLE, privileges);
    }

    public static void refreshDepAndCRolePrivileges(Map map, String name, Set privileges) {
        refresh(byName(map, name), DEP_AND_ROLE, privileges);
    }

    public static void refreshTemplatePrivileges(Map map, long id, Set privileges) {
        refresh(byId(map, id), TEMPLATE, privileges);
    }

    public static void refreshTemplatePrivileges(Map map, String name, Set privileges) {
        refresh(byName(map, name), TEMPLATE, privileges);
    }

    public static void refreshDataConnectionPrivileges(Map map, long id, Set privileges) {
        refresh(byId(map, id), DATA_CONNECTION, privileges);
    }

    public static void refreshDataConnectionPrivileges(Map map, String name, Set privileges) {
        refresh(byName(map, name), DATA_CONNECTION, privileges);
    }

    /**
     * Replaces the role's privileges on the plate with the given relations.
     */
    public static void refreshPlatePrivileges(Map map, long id, Set relations, String plate) {
        RoleCacheInfo info = byId(map, id);
        if (info != null) {
            info.setPlatePrivilege(plate, new HashSet(relations));
        }
    }

    /**
     * Sets the role's view privilege on one entry; a view of 0 or less takes the entry away.
     */
    public static void refreshEntryPrivileges(Map map, long id, int type, long entryId, long view) {
        RoleCacheInfo info = byId(map, id);
        if (info == null) {
            return;
        }
        synchronized (info) {
            EntryTypeAndID old = findEntry(info, type, entryId);
            info.entryPrivilegeSet.remove(old);
            if (view > 0) {
                info.entryPrivilegeSet.add(EntryTypeAndID.getInstance(type, entryId, view,
                        old == null ? 0 : old.getAuthorized(), old == null ? 0 : old.getEdit()));
            }
        }
    }

    public static boolean containEntryPrivilege(Map map, long id, int type, long entryId) {
        RoleCacheInfo info = byId(map, id);
        if (info == null) {
            return false;
        }
        synchronized (info) {
            return findEntry(info, type, entryId) != null;
        }
    }

    public static boolean containModulePrivilege(Map map, long id, long moduleId) {
        RoleCacheInfo info = byId(map, id);
        if (info == null) {
            return false;
        }
        synchronized (info) {
            for (Object privilege : info.moduleSet) {
                if (((RoleModulePrivilege) privilege).getModuleid() == moduleId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Whether the role may see the home page.
     */
    public static boolean containHomePagePrivilege(Map map, long id, long homePageId) {
        RoleCacheInfo info = byId(map, id);
        if (info == null) {
            return false;
        }
        synchronized (info) {
            for (Object privilege : info.homePagePrivilegeSet) {
                RoleHomePagePrivilege homePage = (RoleHomePagePrivilege) privilege;
                if (homePage.getHomePageId() == homePageId && homePage.getView() > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean containPlatePrivilege(Map map, long id, long entryId, String plate) {
        RoleCacheInfo info = byId(map, id);
        Set relations = info == null ? null : info.getPlatePrivilege(plate);
        if (relations != null) {
            for (Object relation : relations) {
                if (((RelationObject) relation).getId() == entryId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static RoleCacheInfo byId(Map map, long id) {
        return (RoleCacheInfo) map.get(id);
    }

    private static RoleCacheInfo byName(Map map, String name) {
        for (Iterator it = map.values().iterator(); it.hasNext(); ) {
            RoleCacheInfo info = (RoleCacheInfo) it.next();
            if (ComparatorUtils.equals(info.name, name)) {
                return info;
            }
        }
        return null;
    }

    private static EntryTypeAndID findEntry(RoleCacheInfo info, int type, long entryId) {
        for (Object each : info.entryPrivilegeSet) {
            EntryTypeAndID entry = (EntryTypeAndID) each;
            if (entry.getType() == type && entry.getId() == entryId) {
                return entry;
            }
        }
        return null;
    }

    private static void refresh(RoleCacheInfo info, int kind, Set privileges) {
        if (info == null) {
            return;
        }
        synchronized (info) {
            Set target = kind == ENTRY ? info.entryPrivilegeSet : kind == ES ? info.ESPrivilegeSet
                    : kind == MODULE ? info.moduleSet : kind == HOME_PAGE ? info.homePagePrivilegeSet
                    : kind == DEP_AND_ROLE ? info.deptAndCustomRolePrivilegeSet : kind == TEMPLATE ? info.templateSet
                    : info.dataConnectionSet;
            target.clear();
            for (Object privilege : privileges) {
                if (kind == ENTRY) {
                    RoleEntryPrivilege entry = (RoleEntryPrivilege) privilege;
                    target.add(EntryTypeAndID.getInstance(entry.getType(), entry.getEntryid(), entry.getView(), entry.getAuthorized(), entry.getEdit()));
                } else if (kind == ES) {
                    RoleESPrivilege es = (RoleESPrivilege) privilege;
                    target.add(EntryTypeAndID.getInstance(es.getType(), es.getEntryid()));
                } else {
                    target.add(privilege);
                }
            }
        }
    }
}
