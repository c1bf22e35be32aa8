// Stand-in for the absent report-server runtime.
package com.fr.general;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * The date down to the millisecond as digits: yyyyMMddHHmmssSSS.
     */
    public static String getDate2AllIncludeSSS(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }
}
