/*
 * Keeps a process-wide map from custom role id to a RoleCacheInfo holding the role's name and its
 * entry, ES, module, home page, department and role, template, data connection and plate
 * privileges. The map is filled lazily: readers first call initCache, ignoring its failure, and
 * initCache loads every role only while the map is empty. Readers then fetch one entry and copy,
 * filter or return its sets while holding that entry's monitor. Single-role additions and removals
 * take a per-id lock from IDLockCreator, while the refresh and contain methods hand the shared map
 * to RoleCacheUtils.
 */
package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.dao.tabledata.TableDataCustomRoleDAO;
import com.fr.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自定义角色的缓存类，功能包括：
 * 缓存自定义角色
 */
public class CustomRoleCache {

    /**
     * Hashtable synchronizes each call on the map itself, so code holding ROLE_MAP's monitor also
     * blocks other threads' get, put and remove. An empty map is read as not yet loaded.
     */
    private final static Map<Long, RoleCacheInfo> ROLE_MAP = new Hashtable<Long, RoleCacheInfo>(128);
    /**
     * Each getIDLock here is paired with releaseIDLock in a finally block, so the lock is released
     * even when the guarded code returns early or throws.
     */
    private static final IDLockCreator CUSTOM_ROLE_ID_LOCK_CREATOR = new IDLockCreator();

    public static boolean containCache(long sid) {
        // A failed load is ignored; initCache has then cleared the map, so the answer is false.
        try {
            initCache();
        } catch (Exception e) {
        }
        return ROLE_MAP.containsKey(sid);
    }

    public static void initCache() throws Exception {
        synchronized (ROLE_MAP) {
            // Any entry marks the cache as loaded; clearing the map is the way to force a full
            // reload.
            if (!ROLE_MAP.isEmpty()) {
                return;
            }

            try {
                List roles = FSConfig.getInstance().getControl().getCustomRoleDAO().findAll();
                // A null result leaves the map empty, so the next call queries again; a store with
                // no roles has the same effect.
                if (roles == null) {
                    return;
                }

                for (Iterator iter = roles.iterator(); iter.hasNext();) {
                    CustomRole sRole = (CustomRole) iter.next();

                    cache(sRole);
                }
            } catch (Exception e) {
                // Clearing drops the roles cached before the failure, so a half-filled map is not
                // later taken as complete.
                ROLE_MAP.clear();
                throw e;
            }
        }
    }

    private static void cache(CustomRole sRole) throws Exception {
        // Null rows from the DAO are skipped.
        if (sRole == null) {
            return;
        }

        // put replaces any entry already held for this id.
        ROLE_MAP.put(sRole.getId(), createSRoleCacheInfo(sRole));
    }
    
    /**
     * 将新建的自定义角色保存到缓存中, 使用前提是新建自定义角色
     * @param role
     */
    public static void cacheNew(CustomRole role) throws Exception {
        if(role == null) {
            return ;
        }
        // The other roles load first, since initCache takes a non-empty map as loaded.
        initCache();
        
        // Holding the id's lock makes the contains check and the put a single step against
        // removeCache or another cacheNew on the same id.
        Object idLock = CUSTOM_ROLE_ID_LOCK_CREATOR.getIDLock(role.getId());
        try {
            synchronized (idLock) {
                // An entry already cached for the id, for example one just loaded by initCache, is
                // kept as it is.
                if (ROLE_MAP.containsKey(role.getId())) {
                    return ;
                }
                
                // Only the name is set; none of the privilege loaders that createSRoleCacheInfo
                // runs are called here.
                RoleCacheInfo cacheInfo = new RoleCacheInfo();
                
                cacheInfo.name = role.getRolename();
                
                ROLE_MAP.put(role.getId(), cacheInfo);
            }
        } finally {
            CUSTOM_ROLE_ID_LOCK_CREATOR.releaseIDLock();
        }
    }

    public static String getSRoleName(long sid) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);

        // Unknown ids give null.
        if (cacheInfo != null) {
            // This is the monitor refreshCustomRoleName takes when it changes the name.
            synchronized (cacheInfo) {
                return cacheInfo.name;
            }
        }

        return null;
    }

    /**
     * Builds one role's entry by asking for each privilege kind in turn; an exception from any
     * loader reaches initCache, which then clears the map.
     */
    private static RoleCacheInfo createSRoleCacheInfo(CustomRole role) throws Exception {
        RoleCacheInfo cacheInfo = new RoleCacheInfo();

        cacheInfo.name = role.getRolename();

        cacheCustomRoleEntryPrivileges(role, cacheInfo);

        cacheCustomRoleESPrivileges(role, cacheInfo);

        cacheCustomRoleModulePrivileges(role, cacheInfo);

        cacheCustomRoleHomePagePrivileges(role, cacheInfo);

        cacheCustomRoleDeptAndCustomRolePrivileges(role, cacheInfo);

        cacheCustomRoleTemplatePrivileges(role, cacheInfo);

        cacheCustomRoleDataConnectionPrivileges(role, cacheInfo);

        cacheInfo.addPrivileges4Plates(role.getId(), false);

        return cacheInfo;
    }

    private static void cacheCustomRoleEntryPrivileges(CustomRole role, RoleCacheInfo cacheInfo) throws Exception {
        Set privilegeSet = null;
        // Ids at or below TableDataSyncDB.SYNCROLEIDSTARTINGID, the threshold itself included, are
        // looked up by role name in TableDataCustomRoleDAO, higher ids by id in the configured
        // custom role DAO; the module, home page, department and role, template and data
        // connection loaders split the same way.
        if(role.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID){
            privilegeSet = TableDataCustomRoleDAO.getInstance().getEntryPrivileges(role.getRolename());
        }else {
            privilegeSet = FSConfig.getInstance().getControl().getCustomRoleDAO().getEntryPrivileges(role.getId());
        }

        // A null set means nothing of this kind is added to the entry.
        if(privilegeSet != null){
            for(Iterator iter = privilegeSet.iterator(); iter.hasNext();){
                RoleEntryPrivilege privilege = (RoleEntryPrivilege)iter.next();

                // Each entry privilege is kept as an EntryTypeAndID carrying type, entry id and
                // the view, authorized and edit values.
                cacheInfo.entryPrivilegeSet.add(
                EntryTypeAndID.getInstance(
                        privilege.getType(),
                        privilege.getEntryid(),
                        privilege.getView(),
                        privilege.getAuthorized(),
                        privilege.getEdit()
                        ));
            }
        }
    }

    private static void cacheCustomRoleESPrivileges(CustomRole role, RoleCacheInfo cacheInfo) throws Exception {
        // ES privileges always come from the configured DAO by id, whatever the id, and keep only
        // type and entry id.
        Set privilegeSet = FSConfig.getInstance().getControl().getCustomRoleDAO().getESPrivileges(role.getId());

        if(privilegeSet != null){
            for(Iterator iter = privilegeSet.iterator(); iter.hasNext(); ){
                RoleESPrivilege privilege = (RoleESPrivilege)iter.next();
                cacheInfo.ESPrivilegeSet.add(
                        EntryTypeAndID.getInstance(privilege.getType(), privilege.getEntryid())
                        );
            }
        }
    }

    private static void cacheCustomRoleModulePrivileges(CustomRole role, RoleCacheInfo cacheInfo) throws Exception {
        Set privilegeSet = null;
        if(role.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID){
            privilegeSet = TableDataCustomRoleDAO.getInstance().getModulePrivileges(role.getRolename());
        }else {
            privilegeSet = FSConfig.getInstance().getControl().getCustomRoleDAO().getModulePrivileges(role.getId());
        }

        if(privilegeSet != null){
            for(Iterator iter = privilegeSet.iterator(); iter.hasNext();) {
                RoleModulePrivilege modulePrivilege = (RoleModulePrivilege)iter.next();
                cacheInfo.moduleSet.add(modulePrivilege);
            }
        }
    }

    private static void cacheCustomRoleHomePagePrivileges(CustomRole role, RoleCacheInfo cacheInfo) throws Exception {
        Set privilegeSet = null;
        if(role.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID){
            privilegeSet = TableDataCustomRoleDAO.getInstance().getHomePagePrivileges(role.getRolename());
        }else {
            privilegeSet = FSConfig.getInstance().getControl().getCustomRoleDAO().getHomePagePrivileges(role.getId());
        }

        if(privilegeSet != null){
            for(Iterator iter = privilegeSet.iterator(); iter.hasNext();){
                RoleHomePagePrivilege homePrivilege = (RoleHomePagePrivilege)iter.next();
                cacheInfo.homePagePrivilegeSet.add(homePrivilege);
            }
        }
    }

    private static void cacheCustomRoleDeptAndCustomRolePrivileges(CustomRole role, RoleCacheInfo cacheInfo) throws Exception {
        Set privilegeSet = null;
        if(role.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID){
            privilegeSet = TableDataCustomRoleDAO.getInstance().getDepAndCrolePrivileges(role.getRolename());
        }else {
            privilegeSet = FSConfig.getInstance().getControl().getCustomRoleDAO().getDepAndCrolePrivileges(role.getId());
        }

        if(privilegeSet != null){
            for(Iterator iter = privilegeSet.iterator(); iter.hasNext();){
                RoleDepAndCRolePrivilege privilege = (RoleDepAndCRolePrivilege)iter.next();
                cacheInfo.deptAndCustomRolePrivilegeSet.add(privilege);
            }
        }
    }

    private static void cacheCustomRoleTemplatePrivileges(CustomRole role, RoleCacheInfo cacheInfo) throws Exception {
        Set privilegeSet = null;
        if(role.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID){
            privilegeSet = TableDataCustomRoleDAO.getInstance().getTemplatePrivileges(role.getRolename());
        }else {
            privilegeSet = FSConfig.getInstance().getControl().getCustomRoleDAO().getTemplatePrivileges(role.getId());
        }

        if(privilegeSet != null){
            for(Iterator iter = privilegeSet.iterator(); iter.hasNext();){
                RoleTemplatePrivilege privilege = (RoleTemplatePrivilege)iter.next();
                cacheInfo.templateSet.add(privilege);
            }
        }
    }

    private static void cacheCustomRoleDataConnectionPrivileges(CustomRole role, RoleCacheInfo cacheInfo) throws Exception {
        Set privilegeSet = null;
        if(role.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID){
            privilegeSet = TableDataCustomRoleDAO.getInstance().getDataConnectionPrivileges(role.getRolename());
        }else {
            privilegeSet = FSConfig.getInstance().getControl().getCustomRoleDAO().getDataConnectionPrivileges(role.getId());
        }

        if(privilegeSet != null){
            for(Iterator iter = privilegeSet.iterator(); iter.hasNext();){
                RoleDataConnectionPrivilege privilege = (RoleDataConnectionPrivilege)iter.next();
                cacheInfo.dataConnectionSet.add(privilege);
            }
        }
    }

    /**
     * 重新初始化缓存
     * @throws Exception
     * 
     */
    public static void reInitCache() throws Exception {
        // Clearing and reloading under one monitor makes other threads' map calls wait until the
        // reload ends instead of seeing an empty map; initCache's own synchronized block re-enters
        // the same monitor.
        synchronized (ROLE_MAP) {
            ROLE_MAP.clear();

            initCache();
        }
    }
    
    public static void clearCache() {
        synchronized (ROLE_MAP) {
            // After clearing, the next reader triggers a full reload through initCache.
            ROLE_MAP.clear();
        }
    }

    public static void removeCache(long roleId) {
        // Removal waits for a cacheNew in progress on the same id. Later reads of this id find
        // nothing, and initCache does not restore it while other roles remain cached.
        Object idLock = CUSTOM_ROLE_ID_LOCK_CREATOR.getIDLock(roleId);
        try {
            synchronized (idLock) {
                ROLE_MAP.remove(roleId);
            }
        } finally {
            CUSTOM_ROLE_ID_LOCK_CREATOR.releaseIDLock();
        }
    }

    /**
     * 获取缓存中自定义角色的所有权限
     * @param sid
     * @return 如果withObject为true, 则存放的是EntryTypeAndID,否则为String
     */
    public static List getAllEntryPrivileges(long sid, boolean withObject) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        // Unknown ids give an empty list, not null.
        List result = new ArrayList();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                for (Iterator iter = cacheInfo.entryPrivilegeSet.iterator(); iter.hasNext();) {
                    EntryTypeAndID entry = (EntryTypeAndID) iter.next();

                    // With withObject, an EntryTypeAndID is obtained from getInstance with the
                    // cached entry's fields; otherwise the empty string makes + join type and id
                    // as text, so type 1 and id 25 give "125".
                    if (withObject) {
                        result.add(
                                EntryTypeAndID.getInstance(
                                        entry.getType(), 
                                        entry.getId(),
                                        entry.getView(),
                                        entry.getAuthorized(),
                                        entry.getEdit()
                                        ));
                    } else {
                        result.add(entry.getType() + "" + entry.getId());
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取缓存中自定义角色的所有数据连接权限
     * @param sid
     * @return 数据连接权限集合
     */
    public static Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long sid) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        Set<RoleDataConnectionPrivilege> result = new HashSet<RoleDataConnectionPrivilege>();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                // The cached set itself is returned, so changes a caller makes to it show up in
                // the cache; an unknown id gives a fresh empty set instead.
                result = cacheInfo.dataConnectionSet;
            }
        }

        return result;
    }

    /**
     * 获取缓存中自定义角色的所有模板权限
     * @param sid
     * @return 模板权限列表
     */
    public static List<RoleTemplatePrivilege> getAllTemplatePrivileges(long sid) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        List<RoleTemplatePrivilege> result = new ArrayList<RoleTemplatePrivilege>();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                // Copied into a new list, so callers can add or remove items without touching the
                // cached set.
                for(Iterator iter = cacheInfo.templateSet.iterator(); iter.hasNext();) {
                    RoleTemplatePrivilege roleTemplatePrivilege = (RoleTemplatePrivilege)iter.next();
                    result.add(roleTemplatePrivilege);
                }
            }
        }

        return result;
    }

    public static List getAllDepAndCRolePrivileges(long sid, boolean withObject) throws JSONException {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        List result = new ArrayList();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                for(Iterator iter = cacheInfo.deptAndCustomRolePrivilegeSet.iterator(); iter.hasNext();){
                    RoleDepAndCRolePrivilege privilege = (RoleDepAndCRolePrivilege) iter.next();
                    // With withObject the cached privilege objects themselves go into the list;
                    // otherwise each becomes its type joined as text to getDeporcroleid().
                    if (withObject) {
                        result.add(privilege);
                    } else {
                        result.add(privilege.getType() + "" + privilege.getDeporcroleid());
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取缓存中自定义角色所有的ESPrivileges
     * @param sid
     * @return List  如果withObject为true, 则存放的是EntryTypeAndID,否则为String（checkbox名称）
     */
    public static List getAllESPrivileges(long sid, boolean withObject) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        List result = new ArrayList();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                for(Iterator iter = cacheInfo.ESPrivilegeSet.iterator(); iter.hasNext();){
                    EntryTypeAndID privilege = (EntryTypeAndID) iter.next();
                    // The object form carries only type and id, matching what the ES loader
                    // stored.
                    if (withObject) {
                        result.add(
                                EntryTypeAndID.getInstance(
                                        privilege.getType(), 
                                        privilege.getId()
                                        ));
                    } else {
                        result.add(privilege.getType() + "" + privilege.getId());
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取缓存中自定义角色所有的ModulePrivileges
     * @param sid
     * @return 模块权限列表
     */
    public static List<RoleModulePrivilege> getAllModulePrivileges(long sid) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        List<RoleModulePrivilege> result = new ArrayList<RoleModulePrivilege>();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                // As with templates, the cached set is copied into a fresh list rather than handed
                // out.
                for(Iterator iter = cacheInfo.moduleSet.iterator(); iter.hasNext();){
                    RoleModulePrivilege privilege = (RoleModulePrivilege) iter.next();
                    result.add(privilege);
                }
            }
        }

        return result;
    }
    
    /**
     * 获取缓存中自定义角色所有可查看的HomePagePrivileges
     * @param sid
     * @return 主页权限列表
     */
    public static List<RoleHomePagePrivilege> getAllHomePagePrivileges(long sid) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        List<RoleHomePagePrivilege> result = new ArrayList<RoleHomePagePrivilege>();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                for(Iterator iter = cacheInfo.homePagePrivilegeSet.iterator(); iter.hasNext();){
                    RoleHomePagePrivilege privilege = (RoleHomePagePrivilege)iter.next();
                    // Only privileges whose view value is above zero are returned; zero or
                    // negative values are dropped.
                    if(privilege.getView() > 0){
                        result.add(privilege);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取所有特定角色下所有的特定类型的平台权限
     * @param sid
     * @return 平台权限列表, 该平台无权限集合时为null
     */
    public static List getAllPrivilegesWithPlateName(long sid, String reportPlate) {
        try {
            initCache();
        } catch (Exception e) {
        }

        RoleCacheInfo cacheInfo = ROLE_MAP.get(sid);
        List result = new ArrayList();

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                Set plateSet = cacheInfo.getPlatePrivilege(reportPlate);
                // A role that is cached but has no set for this plate gives null, while an id with
                // no cached entry gives an empty list, so callers can tell the two apart.
                if (plateSet == null) {
                    return null;
                }
                for(Iterator iter = plateSet.iterator(); iter.hasNext();){
                    result.add(iter.next());
                }
            }
        }
        return result;
    }

    /**
     * 更新角色名称到缓存中
     * @param id
     * @param rolename
     */
    public static void refreshCustomRoleName(long id, String rolename) {
        // No initCache runs here: a role not yet cached has nothing to rename, and a later load
        // takes the name from the DAO.
        RoleCacheInfo cacheInfo = ROLE_MAP.get(id);

        if (cacheInfo != null) {
            synchronized (cacheInfo) {
                cacheInfo.name = rolename;
            }
        }
    }

    /**
     * 更新自定义角色的模块权限到缓存中
     * @param sid
     * @param modulePrivilegeSet
     */
    public static void refreshModulePrivileges(long sid, Set<RoleModulePrivilege> modulePrivilegeSet) {
        // Like the other refresh and contain methods below, this one runs no initCache and takes
        // no lock here; it passes the shared map and the role id to RoleCacheUtils.
        RoleCacheUtils.refreshModulePrivileges(ROLE_MAP, sid, modulePrivilegeSet);
    }
    
    /**
     * Name-keyed overloads pass the role name instead of the id; ES privileges have only the id
     * form.
     */
    public static void refreshModulePrivileges(String rolename, Set<RoleModulePrivilege> modulePrivilegeSet) {
        RoleCacheUtils.refreshModulePrivileges(ROLE_MAP, rolename, modulePrivilegeSet); 
    }

    /**
     * 更新自定义角色的HomePage权限到缓存中
     * @param sid
     * @param homePagePrivilegeSet
     */
    public static void refreshHomePagePrivileges(long sid, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        RoleCacheUtils.refreshHomePagePrivileges(ROLE_MAP, sid, homePagePrivilegeSet);
    }
    
    public static void refreshHomePagePrivileges(String rolename, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        RoleCacheUtils.refreshHomePagePrivileges(ROLE_MAP, rolename, homePagePrivilegeSet);
    }

    /**
     * 更新自定义角色某平台的权限到缓存中
     * @param sid
     * @param pluginModuleKeys
     * @param plate
     */
    public static void refreshPrivilegesWithPlateName(long sid, Set<RelationObject> pluginModuleKeys, String plate) {
        RoleCacheUtils.refreshPlatePrivileges(ROLE_MAP, sid, pluginModuleKeys, plate);
    }

    /**
     * 更新自定义角色的权限到缓存中
     * @param sid
     * @param privilegeSet
     */
    public static void refreshEntryPrivileges(long sid, Set<RoleEntryPrivilege> privilegeSet) {
        RoleCacheUtils.refreshEntryPrivileges(ROLE_MAP, sid, privilegeSet);
    }
    
    public static void refreshEntryPrivileges(String rolename, Set<RoleEntryPrivilege> privilegeSet) {
        RoleCacheUtils.refreshEntryPrivileges(ROLE_MAP, rolename, privilegeSet);
    }

    public static void refreshTemplatePrivileges(long sid, Set<RoleTemplatePrivilege> roleTemplatePrivilegeSet){
        RoleCacheUtils.refreshTemplatePrivileges(ROLE_MAP, sid, roleTemplatePrivilegeSet);
    }
    
    public static void refreshTemplatePrivileges(String rolename, Set<RoleTemplatePrivilege> roleTemplatePrivilegeSet){
        RoleCacheUtils.refreshTemplatePrivileges(ROLE_MAP, rolename, roleTemplatePrivilegeSet);
    }

    public static void refreshDepAndCRolePrivileges(long sid, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet){
        RoleCacheUtils.refreshDepAndCRolePrivileges(ROLE_MAP, sid, depAndCRolePrivilegeSet);
    }
    
    public static void refreshDepAndCRolePrivileges(String roleName, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet){
        RoleCacheUtils.refreshDepAndCRolePrivileges(ROLE_MAP, roleName, depAndCRolePrivilegeSet);
    }

    public static void refreshDataConnectionPrivileges(long sid, Set<RoleDataConnectionPrivilege> roleDataConnectionPrivilegeSet){
        RoleCacheUtils.refreshDataConnectionPrivileges(ROLE_MAP, sid, roleDataConnectionPrivilegeSet);
    }
    
    public static void refreshDataConnectionPrivileges(String rolename, Set<RoleDataConnectionPrivilege> roleDataConnectionPrivilegeSet){
        RoleCacheUtils.refreshDataConnectionPrivileges(ROLE_MAP, rolename, roleDataConnectionPrivilegeSet);
    }
    
    public static void refreshESPrivileges(long sid, Set<RoleESPrivilege> esPrivilegeSet){
        RoleCacheUtils.refreshESPrivileges(ROLE_MAP, sid, esPrivilegeSet);
    }

    /**
     * 判断缓存中自定义角色是否包含module权限
     * @param sid
     * @param mid
     * @return boolean
     */
    public static boolean containModulePrivilege(long sid, long mid) {
        // No initCache runs before the contain checks, so they see the map as it currently is,
        // loaded or not.
        return RoleCacheUtils.containModulePrivilege(ROLE_MAP, sid, mid);
    }

    public static boolean containHomePagePrivilege(long sid, long hid) {
        return RoleCacheUtils.containHomePagePrivilege(ROLE_MAP, sid, hid);
    }

    public static boolean containPlatePrivilege(long sid, long did, String plateName) {
        return RoleCacheUtils.containPlatePrivilege(ROLE_MAP, sid, did, plateName);
    }

    /**
     * 判断缓存中自定义角色是否包含某类型的某个模块权限
     * @param sid
     * @param itemtype
     * @param itemid
     * @return boolean
     */
    public static boolean containEntryPrivilege(long sid, int itemtype, long itemid) {
        return RoleCacheUtils.containEntryPrivilege(ROLE_MAP, sid, itemtype, itemid);
    }

    /**
     * 保存设置自定义角色文件夹/报表的权限到缓存中
     * @param sid
     * @param itemtype
     * @param itemid
     * @param idx
     */
    public static void refreshEntryPrivileges(long sid, int itemtype, long itemid, long idx) {
        // This overload passes one item, given by its type and id, together with an idx value,
        // instead of a set.
        RoleCacheUtils.refreshEntryPrivileges(ROLE_MAP, sid, itemtype, itemid, idx);
    }
}
