// Stand-in for the absent report-server runtime.
package com.fr.data.pool;

/**
 * The settings of a pooled connection, at their defaults.
 */
public class DBCPConnectionPoolAttr {
    public int getInitialSize() {
        return 0;
    }

    public int getMaxActive() {
        return 50;
    }

    public int getMaxIdle() {
        return 10;
    }

    public int getMinIdle() {
        return 0;
    }

    public long getMaxWait() {
        return 10000;
    }

    public boolean isTestOnBorrow() {
        return true;
    }

    public boolean isTestOnReturn() {
        return false;
    }

    public boolean isTestWhileIdle() {
        return false;
    }

    public long getMinEvictableIdleTimeMillis() {
        return 1800000;
    }

    public long getTimeBetweenEvictionRunsMillis() {
        return -1;
    }

    public int getNumTestsPerEvictionRun() {
        return 3;
    }

    /**
     * Blank: the query comes from the database dialect.
     */
    public String getValidationQuery() {
        return "";
    }

    /**
     * Every setting in one line, so that two pools with other settings never share a key.
     */
    public String toValueListString() {
        return getInitialSize() + "," + getMaxActive() + "," + getMaxIdle() + "," + getMinIdle() + ","
                + getMaxWait() + "," + isTestOnBorrow() + "," + isTestOnReturn() + "," + isTestWhileIdle() + ","
                + getMinEvictableIdleTimeMillis() + "," + getTimeBetweenEvictionRunsMillis() + ","
                + getNumTestsPerEvictionRun() + "," + getValidationQuery();
    }
}
