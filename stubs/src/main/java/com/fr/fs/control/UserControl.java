// Stand-in for the absent report-server runtime.
package com.fr.fs.control;

import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CustomRoleCache;
import com.fr.general.ComparatorUtils;
import com.fr.privilege.PrivilegeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform's users, through the control in use, and the root manager of the environment's
 * privilege settings, who has an id of his own.
 */
public class UserControl {
    private static final UserControl INSTANCE = new UserControl();

    /** Saved users are numbered from 1; this id is nobody else's. */
    private static final long SUPER_MANAGER_ID = -999;

    private final Map<Long, Long> lastLogins = new ConcurrentHashMap<Long, Long>();

    public static UserControl getInstance() {
        return INSTANCE;
    }

    public long getSuperManagerID() {
        return SUPER_MANAGER_ID;
    }

    public static boolean isRootManagerPasswordMatch(String password) {
        String rootPassword = PrivilegeManager.getInstance().getRootManagerPassword();
        return rootPassword != null && rootPassword.equals(password);
    }

    /**
     * The root manager (under the super manager id) or the user of that name; null for nobody.
     */
    public User getByUserName(String name) throws Exception {
        PrivilegeManager manager = PrivilegeManager.getInstance();
        if (ComparatorUtils.equals(name, manager.getRootManagerName())) {
            User root = new User(name, manager.getRootManagerPassword(), name);
            root.setId(SUPER_MANAGER_ID);
            return root;
        }
        return FSConfig.getInstance().getControl().getUserDAO().findByUserName(name);
    }

    /**
     * The names of the user's custom roles.
     */
    public String[] getAllSRoleNames(long userId) throws Exception {
        List<String> names = new ArrayList<String>();
        for (long roleId : roleIds(userId)) {
            String name = CustomRoleCache.getSRoleName(roleId);
            if (name != null) {
                names.add(name);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * The user's jobs: relations holding a department and a post id.
     */
    public Set getUserDP(long userId) throws Exception {
        return FSConfig.getInstance().getControl().getUserDAO().getJobSet(userId);
    }

    /**
     * The template privileges of all the user's custom roles.
     */
    public Set getAllTemplatePrivileges(long userId) throws Exception {
        Set result = new HashSet();
        for (long roleId : roleIds(userId)) {
            result.addAll(CustomRoleCache.getAllTemplatePrivileges(roleId));
        }
        return result;
    }

    /**
     * Notes when the user logged in last.
     */
    public void login(long userId) {
        lastLogins.put(userId, System.currentTimeMillis());
    }

    private static List<Long> roleIds(long userId) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        Set roles = FSConfig.getInstance().getControl().getUserDAO().getSRoleSet(userId);
        for (Object role : roles == null ? new HashSet() : roles) {
            ids.add((Long) ((RelationObject) role).getValue(CustomRole.class));
        }
        return ids;
    }
}
