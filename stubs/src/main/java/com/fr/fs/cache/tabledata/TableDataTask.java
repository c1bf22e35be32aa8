// Stand-in for the absent report-server runtime.
package com.fr.fs.cache.tabledata;

import com.fr.data.dao.DAOBean;
import com.fr.fs.dao.TaskInfoUser;

/**
 * A user's scheduled task as the table data keeps it: the user by name.
 */
public class TableDataTask extends DAOBean {
    private String userName;

    private long taskInfoId;

    public TableDataTask() {
    }

    public TableDataTask(String userName, TaskInfoUser task) {
        setId(task.getId());
        this.userName = userName;
        this.taskInfoId = task.getTaskInfoID();
    }

    public TaskInfoUser getTaskInfoUser(long userId) {
        TaskInfoUser task = new TaskInfoUser(userId, taskInfoId);
        task.setId(getId());
        return task;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTaskInfoId() {
        return taskInfoId;
    }

    public void setTaskInfoId(long taskInfoId) {
        this.taskInfoId = taskInfoId;
    }
}
