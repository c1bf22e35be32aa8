// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao.hsqldb;

import com.fr.privilege.providers.dao.PasswordValidator;

/**
 * The control that keeps users and roles in the platform database.
 */
public class HSQLDBDAOControl {
    private static final HSQLDBDAOControl INSTANCE = new HSQLDBDAOControl();

    private final PasswordValidator pv = new PasswordValidator();

    public static HSQLDBDAOControl getInstance() {
        return INSTANCE;
    }

    public PasswordValidator getPv() {
        return pv;
    }
}
