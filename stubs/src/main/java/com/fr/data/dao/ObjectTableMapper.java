// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

/**
 * How an object's properties map to a table's columns.
 */
public class ObjectTableMapper {
}
