// Stand-in for the absent report-server runtime.
package com.fr.fs;

import com.fr.data.dao.DAOBean;

/**
 * A plate: a part of the platform shipped apart from it (processes, schedules, BI, mobile), with
 * the tables, services and privileges it brings.
 */
public interface FSPlate {
    /**
     * Whether the plate may run here.
     */
    boolean isSupport();

    Object columnMappers4Company();

    Object columnMappers4Custom();

    Object mappers4Register();

    void refreshManager();

    Object service4Register();

    /**
     * The object a role's privilege on the plate's entry of that id grants.
     */
    DAOBean createPrivilegeObject(long entryId);

    /**
     * The class of those objects.
     */
    Class getRelationClass();
}
