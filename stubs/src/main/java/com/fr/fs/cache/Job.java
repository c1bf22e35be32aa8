// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

/**
 * A user's job: a post in a department.
 */
public class Job {
    private final long departmentid;

    private final long postid;

    public Job(long departmentid, long postid) {
        this.departmentid = departmentid;
        this.postid = postid;
    }

    public long getDepartmentid() {
        return departmentid;
    }

    public long getPostid() {
        return postid;
    }
}
