// Stand-in for the absent report-server runtime.
package com.fr.fs.control;

/**
 * The company roles: a department and a post each. The "all" department and the "all" post both
 * have id 0; saved departments and posts are numbered from 1.
 */
public final class CompanyRoleControl {
    private static final CompanyRoleControl INSTANCE = new CompanyRoleControl();

    private CompanyRoleControl() {
    }

    public static CompanyRoleControl getInstance() {
        return INSTANCE;
    }

    public long getDepartmentAllID() {
        return 0;
    }

    public long getPostAllID() {
        return 0;
    }

    /**
     * Nothing is cached here: the "all" ids are fixed.
     */
    public void reset() {
    }
}
