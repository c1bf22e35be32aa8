/*
 * Stores user rows and their job and custom-role relations through DAOSession objects from
 * createSession(). Simple reads and single-map updates use one session and return directly.
 * Deletes and relation changes open a transaction and commit on success; on any exception they
 * roll back and rethrow, and they close the session in finally. Updates build a map from the
 * FIELD_ names to values and pass it to session.update for the row with the given id. Most
 * id-taking methods turn away a negative id up front by returning false, null or -1 rather than
 * throwing.
 */
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DAOHashSet;
import com.fr.data.dao.DAOSession;
import com.fr.data.dao.RelationFCMapper;
import com.fr.data.dao.RelationObject;
import com.fr.data.dao.SortInfo;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.dao.UserDAO;
import com.fr.fs.dao.FSDAO;
import com.fr.privilege.providers.dao.PasswordValidator;
import com.fr.stable.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
* 类HSQLUserDAO.java的实现描述：负责user数据的基本增，删，改，查
*/
public class HSQLUserDAO extends FSDAO implements UserDAO {
	private static final String FIELD_USERNAME = "username";
	private static final String FIELD_PASSWORD = "password";
	private static final String FIELD_REALNAME = "realname";
	private static final String FIELD_MALE = "male";
	private static final String FIELD_BIRTHDAY = "birthday";
	private static final String FIELD_MOBILE = "mobile";
	private static final String FIELD_EMAIL = "email";
	
	/**
	 * Created eagerly, and the constructor is private, so getInstance always returns this same
	 * object.
	 */
	private static final HSQLUserDAO INSTANCE = new HSQLUserDAO();
	
	public static HSQLUserDAO getInstance() {
		return INSTANCE;
	}
	
	private HSQLUserDAO(){
		//does nothing
	}
	
	public void save(User user) throws Exception {
		DAOSession session = createSession();
		session.save(user);
	}
	
	public boolean delete(User user) throws Exception {
		if (user == null) {
			return false;
		}
		
		return deleteByID(user.getId());
	}
	
	public boolean deleteByID(long ID) throws Exception {
		if (ID < 0) {
			return false;
		}
		
		DAOSession session = null;
		boolean result = false;
		try {
			session = createSession();
			session.beginTransaction();
			// Foreign key checks are switched off so the user row can be deleted while other rows
			// still reference it. They are switched back on in finally whether or not the delete
			// succeeds.
			session.setForeignKeyChecks(0);
			result = session.deleteByPrimaryKey(User.class, ID);
			session.commit();
			return result;
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			if (session != null) {
				session.setForeignKeyChecks(1);
			}
			closeSession(session);
		}
	}
	
	public User findByID(long ID) throws Exception{
		DAOSession session = createSession();
		return (User)session.load(User.class, ID);
	}
	
	public List findAll() throws Exception{
		DAOSession session = createSession();
		return session.list(User.class);
	}
	
	public List findAllSortByUserName() throws Exception{
		SortInfo info = new SortInfo();
		info.addSortInfo(FIELD_USERNAME, true);
		DAOSession session = createSession();
		
		return session.list(User.class, info);
	}
	
	public boolean update(long ID, String userName, String password, String realName) throws Exception {
		if (ID < 0) {
			return false;
		}
		
		Map map = new HashMap();
		map.put(FIELD_USERNAME, userName);
		// A blank password is left out of the map, so the stored password is kept. Username and
		// realname are always written, even when null.
		if (StringUtils.isNotBlank(password)) {
			map.put(FIELD_PASSWORD, password);
		}
		map.put(FIELD_REALNAME, realName);
		
		DAOSession session = createSession();
		return session.update(User.class, ID, map);
	}
	
	/**
	 * Unlike the other updates, this one has no id check. The boolean is stored as a Boolean
	 * object.
	 */
	public boolean update(long ID, boolean male, Date birthday, String mobile, String email) throws Exception{
		Map map = new HashMap();
		map.put(FIELD_MALE, male ? Boolean.TRUE : Boolean.FALSE);
		map.put(FIELD_BIRTHDAY, birthday); 
		map.put(FIELD_MOBILE, mobile);
		map.put(FIELD_EMAIL, email);
		
		DAOSession session = createSession();
		return session.update(User.class, ID, map);
	}
	
	public boolean update(long ID, String userName, String password, String realName, String mobile, String email) throws Exception {
		if (ID < 0) {
			return false;
		}
		
		Map map = new HashMap();
		map.put(FIELD_USERNAME, userName);
		// Same blank-password rule as the three-field update, with mobile and email added.
		if (StringUtils.isNotBlank(password)) {
			map.put(FIELD_PASSWORD, password);
		}
		map.put(FIELD_REALNAME, realName);
		map.put(FIELD_MOBILE, mobile);
		map.put(FIELD_EMAIL, email);
		
		DAOSession session = createSession();
		return session.update(User.class, ID, map);
	}

	public boolean updatePassword(long ID, String password) throws Exception {
		if (ID < 0) {
			return false;
		}
		
		Map map = new HashMap();
		map.put(FIELD_PASSWORD, password);
		
		DAOSession session = createSession();
		return session.update(User.class, ID, map);
	}
	
	public User findByUserName(String userName) throws Exception{
		DAOSession session = createSession();
		// Returns the first match, or null when no row has that username.
		List list = session.listByFieldValue(User.class, FIELD_USERNAME, userName);
		if (!list.isEmpty()) {
			return (User)list.get(0);
		}
		return null;
	}
	
	public User findByUserNameAndPassWord(String userName, String passWord) throws Exception{		
		Map values = new HashMap();
		values.put(FIELD_USERNAME, userName);
		DAOSession session = createSession();
		// The query matches only the username. The password is checked afterwards against the
		// stored value, so a wrong password also yields null.
		List list = session.listByFieldValues(User.class, values);
		if (!list.isEmpty()) {
			User user = (User)list.get(0);
			PasswordValidator pv = HSQLDBDAOControl.getInstance().getPv();
			// When the validator says to ignore the username, it is given an empty string instead.
			if (pv.validatePassword(user.getPassword(), passWord, pv.shouldIgnoreUsername()? "" : userName)) {
				return user;
			}
		}
		return null;
	}
	
	public Set getSRoleSet(long ID) throws Exception{
		return getSet(ID, EntityDAOConstants.USER.RELATION_ROLE);
	}
	
	public Set getJobSet(long ID) throws Exception{
		return getSet(ID, EntityDAOConstants.USER.RELATION_JOB);
	}
	
	public Set getUserSet(long departmentID, long postID) throws Exception {
		if (departmentID < 0 || postID < 0) {
			return null;
		}
		
		Map pkMap = new HashMap();
		// Passing the 'all' department or post id drops that key from the filter. With both set to
		// their 'all' ids, the map is empty.
		if (departmentID != CompanyRoleControl.getInstance().getDepartmentAllID()) {
			pkMap.put("Department", new Long(departmentID));
		}
		if (postID != CompanyRoleControl.getInstance().getPostAllID()) {
			pkMap.put("Post", new Long(postID));
		}
		List list = createSession().getRelationByMap(User.class, EntityDAOConstants.USER.RELATION_JOB, pkMap);
		Set set = new HashSet();
		// Each relation row adds its User value. The HashSet collapses a user who holds several
		// matching jobs into one entry.
		for (Iterator itor = list.iterator(); itor.hasNext(); ) {
			RelationObject ro = (RelationObject)itor.next();
			set.add(ro.getValue(User.class));
		}
		return set;
	}
	
	/**
	 * Returns the relation set as a plain Set through DAOHashSet.toSet(), or null for a negative
	 * id.
	 */
	private Set getSet(long userID, RelationFCMapper relation) throws Exception {
		if (userID < 0) {
			return null;
		}
		return new DAOHashSet(createSession(), relation, User.class,
				new Long(userID)).toSet();
	}
	
	public boolean addJob(long userID, RelationObject jobRelation) throws Exception {
		return addOrRemove(userID, EntityDAOConstants.USER.RELATION_JOB, jobRelation, true);
	}
	
	public boolean removeJob(long userID, RelationObject jobRelation) throws Exception {
		return addOrRemove(userID, EntityDAOConstants.USER.RELATION_JOB, jobRelation, false);
	}
	
	public long removeJob(long jobID) throws Exception {
		if (jobID < 0) {
			return -1;
		}
		
		DAOSession session = null;
		try {
			session = createSession();
			session.beginTransaction();
			RelationObject ro = session.getRelation(User.class, EntityDAOConstants.USER.RELATION_JOB, jobID);
			boolean removed = false;
			// If no relation exists for jobID, removed stays false and the transaction is still
			// committed, so the result is -1.
			if (ro != null) {
				removed = session.removeRelation(User.class, EntityDAOConstants.USER.RELATION_JOB, jobID);
			}
			session.commit();
			if (removed) {
				// On success, the owning user's id is read from the relation fetched before the
				// removal.
				return ((Long)ro.getValue(User.class)).longValue();
			} else {
				return -1;
			}
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			closeSession(session);
		}
	}
	
	public RelationObject updateJob(long jobID, long departmentid,
			long postid) throws Exception {
		if (jobID < 0) {
			return null;
		}
		
		DAOSession session = null;
		try {
			session = createSession();
			session.beginTransaction();
			RelationObject ro = session.getRelation(User.class, EntityDAOConstants.USER.RELATION_JOB, jobID);
			boolean updated = false;
			if (ro != null) {
				Map pkMap = new HashMap();
				// Here the keys are the entity classes, mapping the job to the new department and
				// post ids.
				pkMap.put(Department.class, new Long(departmentid));
				pkMap.put(Post.class, new Long(postid));
				updated = session.updateRelation( User.class, EntityDAOConstants.USER.RELATION_JOB, jobID, pkMap);
			}
			session.commit();
			if (updated) {
				// The returned relation is the object read before updateRelation ran. Null means
				// there is no job with that id, or the update reported no change.
				return ro;
			} else {
				return null;
			}
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			closeSession(session);
		}
	}

	public boolean addSRole(long userID, CustomRole roleRelation) throws Exception{
		return addOrRemove(userID, EntityDAOConstants.USER.RELATION_ROLE, roleRelation, true);
	}
	
	public boolean removeSRole(long userID, CustomRole roleRelation) throws Exception{
		return addOrRemove(userID, EntityDAOConstants.USER.RELATION_ROLE, roleRelation, false);
	}
	
	private boolean addOrRemove(long userID, RelationFCMapper mapper,
			Object relation, boolean isAdd) throws Exception {
		if (userID < 0) {
			return false;
		}
		
		DAOSession session = null;
		boolean changed = false;
		try {
			session = createSession();
			session.beginTransaction();
			
			// The user is loaded inside the transaction, so a missing user throws. The catch then
			// rolls back and rethrows.
			User user = (User)session.load(User.class, userID);
			if (user == null) {
				throw new RuntimeException("The user don't exist!");
			}
			
			// The set is bound to userID and the given relation mapper. add and remove report
			// whether membership actually changed, and that flag is returned after the commit.
			DAOHashSet daoSet = new DAOHashSet(createSession(), mapper, User.class,
					new Long(userID));
			if (isAdd) {
				changed = daoSet.add(relation);
			} else {
				changed = daoSet.remove(relation);
			}
			session.commit();
			return changed;
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			closeSession(session);
		}
	}

}
