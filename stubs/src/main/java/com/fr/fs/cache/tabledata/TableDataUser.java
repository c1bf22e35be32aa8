// Stand-in for the absent report-server runtime.
package com.fr.fs.cache.tabledata;

import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.Job;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A user read from the users' table data, with the department, post and role of the row being
 * read and the jobs and roles of all its rows.
 */
public class TableDataUser {
    private final Long id;

    private final String userName;

    private final String password;

    private String name;

    private String email;

    private String mobile;

    private String departmentValue;

    private Long departmentPid;

    private String postValue;

    private String roleValue;

    /** Department name, post name and department parent id of each job. */
    private final List<Object[]> jobs = new ArrayList<Object[]>();

    private final Set<String> roles = new LinkedHashSet<String>();

    public TableDataUser(Long id, String userName, String password) {
        this.id = id;
        this.userName = userName;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDepartmentValue() {
        return departmentValue;
    }

    public void setDepartmentValue(String departmentValue) {
        this.departmentValue = departmentValue;
    }

    public Long getDepartmentPid() {
        return departmentPid;
    }

    public void setDepartmentPid(Long departmentPid) {
        this.departmentPid = departmentPid;
    }

    public String getPostValue() {
        return postValue;
    }

    public void setPostValue(String postValue) {
        this.postValue = postValue;
    }

    public String getRoleValue() {
        return roleValue;
    }

    public void setRoleValue(String roleValue) {
        this.roleValue = roleValue;
    }

    /**
     * Adds a job, unless the row had none or the user has it already.
     */
    public void addJob(String department, String post, Long departmentPid) {
        if (department == null || post == null) {
            return;
        }
        for (Object[] job : jobs) {
            if (department.equals(job[0]) && post.equals(job[1])) {
                return;
            }
        }
        jobs.add(new Object[]{department, post, departmentPid});
    }

    public void addSrole(String role) {
        if (role != null) {
            roles.add(role);
        }
    }

    public User getUser() {
        User user = new User(userName, password, name);
        user.setId(id);
        user.setEmail(email);
        user.setMobile(mobile);
        return user;
    }

    /**
     * The jobs by department and post id, as the sync knows them now: the department of that
     * name under that parent, or else any of that name.
     */
    public Iterator getJobIterator() {
        List<Job> result = new ArrayList<Job>();
        TableDataSyncDB sync = TableDataSyncDB.getInstance();
        try {
            List<Department> departments = sync.findAllDepartment();
            for (Object[] job : jobs) {
                Department found = null;
                for (Department department : departments) {
                    if (department.getName().equals(job[0]) && (found == null || job[2] != null && department.getPid() == (Long) job[2])) {
                        found = department;
                    }
                }
                Post post = sync.findPostByPostName((String) job[1]);
                if (found != null && post != null) {
                    result.add(new Job(found.getId(), post.getId()));
                }
            }
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return result.iterator();
    }
}
