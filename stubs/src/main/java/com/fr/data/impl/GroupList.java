// Stand-in for the absent report-server runtime.
package com.fr.data.impl;

import java.util.ArrayList;

/**
 * The values collected for one group.
 */
public class GroupList extends ArrayList<Object> {
    public void addData(Object value) {
        add(value);
    }
}
