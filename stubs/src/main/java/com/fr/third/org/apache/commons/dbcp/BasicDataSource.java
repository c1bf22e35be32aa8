// Stand-in for the absent report-server runtime.
package com.fr.third.org.apache.commons.dbcp;

import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

/**
 * The pooled data source under the runtime's shaded name, handed on to commons-dbcp 1.4.
 */
public class BasicDataSource extends org.apache.commons.dbcp.BasicDataSource {
    /**
     * commons-dbcp 1.4 predates this DataSource method.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
