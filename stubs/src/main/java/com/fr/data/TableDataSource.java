// Stand-in for the absent report-server runtime.
package com.fr.data;

/**
 * Where a report gets its data from.
 */
public abstract class TableDataSource {
}
