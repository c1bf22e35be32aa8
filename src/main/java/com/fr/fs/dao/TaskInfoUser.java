/*
 * Links one user id to one scheduled task id and persists that link through the task-info-user DAO
 * obtained from FSConfig's control. The super manager is handled apart from other users. Its task
 * list comes from the system manager's task nodes instead of from stored links, and removal goes
 * through the system manager first, falling back to the DAO.
 */
package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.FSConfig;
import com.fr.fs.control.UserControl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class TaskInfoUser extends DaoObject {
	public static final String TASKINFOID = "taskInfoID";
	public static final String USERID = "userID";
	private static ObjectTableMapper tableMapper = null;
	/**
	 * Both ids stay at -1 until a constructor or setter assigns them.
	 */
	private long taskInfoID = -1;
	private long userID = -1;
	
	public TaskInfoUser() {
		super();
	}
	
	public TaskInfoUser(long userID, long taskInfoID){
		this.userID = userID;
		this.taskInfoID = taskInfoID;
	}
	
	public static ObjectTableMapper getObjectTableMapper() {
		// Built lazily on the first call and reused on every later call.
		if (tableMapper == null) {
			tableMapper = new TaskInfoUserTableMapper();
		}
		return tableMapper;
	}
	/**
	 * 根据用户id获取分配给该用户的计划任务列表
	 */
	public static List getUserTasks(long userID) {
		List tasks = new ArrayList();
		// If reading the system task nodes throws CloneNotSupportedException, the trace is printed
		// and the empty list created above is returned.
		if(userID == UserControl.getInstance().getSuperManagerID()) {
			try {
				tasks = FSConfig.getInstance()
					.getSysManagerFvAndAD().findSysTaskNodes();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		} else {
			tasks = FSConfig.getInstance().getControl()
			.getTaskInfoUserDAO().findByUserId(new Long(userID));
		}
		return tasks;
	}

	public long getTaskInfoID() {
		return taskInfoID;
	}

	public void setTaskInfoID(long taskInfoID) {
		this.taskInfoID = taskInfoID;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public void initObjectTableMapper() {
	}

	@Override
	protected int hashCode4Properties() {
		return 0;
	}

	@Override
	public boolean equals4Properties(Object obj) {
		return false;
	}

	@Override
	public void save() {
		FSConfig.getInstance().getControl().getTaskInfoUserDAO().save(this);
	}

	@Override
	public void update() {
		// A negative id means the row has no stored id, so nothing is updated and only an info
		// line is logged.
		if(this.getId() < 0){
			FRContext.getLogger().log(Level.INFO, "Need ID to update!");
			return;
		}

		FSConfig.getInstance().getControl().getTaskInfoUserDAO().update(this);
	}

	@Override
	public void remove() {
		// The early return needs both a negative id and a user other than the super manager, so a
		// super manager link with id -1 still goes on to removal.
		if(this.getId() < 0 && this.getUserID() != UserControl.getInstance().getSuperManagerID()){
			FRContext.getLogger().log(Level.INFO, "Need ID to remove!");
			return;
		}
		try {
			FSConfig.getInstance().getSysManagerFvAndAD().deleteTaskNodeById(this.getId());
		} catch (Exception e) {
			e.printStackTrace();
			//fs中没有则删除taskinfouser中的数据
			FSConfig.getInstance().getControl().getTaskInfoUserDAO().remove(this);
		}
	}
}
