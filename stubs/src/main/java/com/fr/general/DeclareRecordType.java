// Stand-in for the absent report-server runtime.
package com.fr.general;

public final class DeclareRecordType {
    /** A form was run. */
    public static final String EXECUTE_TYPE_FORM = "form";

    private DeclareRecordType() {
    }
}
