// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

/**
 * Names one relation between entities; the database keeps the rows of each relation apart.
 */
public class RelationFCMapper {
}
