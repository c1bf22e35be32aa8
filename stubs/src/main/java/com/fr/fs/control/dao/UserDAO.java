// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao;

/**
 * Where a control keeps its users.
 */
public interface UserDAO {
}
