// Stand-in for the absent report-server runtime.
package com.fr.fs.web;

public interface FSConstants {
    /** The names of the built-in plates. */
    interface PLATE {
        String PROCESS = "process";

        String SCHEDULE = "schedule";

        String BIS = "bis";

        String MOBILE = "mobile";
    }

    /** The names of the department and the post that stand for all of them. */
    interface COMPANYROLE {
        String DEPARTMENT_ALL_NAME = "All Departments";

        String POST_ALL_NAME = "All Posts";
    }
}
