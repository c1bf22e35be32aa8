// Stand-in for the absent report-server runtime.
package com.fr.general.data;

public interface DataModelFilterProcessor {
}
