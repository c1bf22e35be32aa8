// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.entity;

import com.fr.fs.base.entity.UserInfo;
import com.fr.fs.privilege.auth.FSAuthentication;

/**
 * A login of a user kept by the control in use.
 */
public class DaoFSAuthentication extends FSAuthentication {
    public DaoFSAuthentication(UserInfo userInfo) {
        super(userInfo);
    }
}
