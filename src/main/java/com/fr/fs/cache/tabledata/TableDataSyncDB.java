/*
 * Keeps an in-memory copy of platform users, departments, posts, custom and company roles, their
 * privilege rows, favorites, scheduled tasks and ADHOC and BI report nodes. The data is loaded
 * from embedded table data through TableDataDAOControl and, when table-data sync is set, from a
 * configured dataset of users. reinit clears each group under lock and reloads it in a fixed
 * order: custom roles, then users with departments, posts and company roles, then company-role
 * privileges, favorites, reports and tasks. Mutators change one map and pass that map's whole
 * entry set to TableDataDAOControl to be written. findAllUser and findUserByUserName first call
 * checkReInit, which reloads at most once per initGapTime milliseconds.
 */
package com.fr.fs.cache.tabledata;

import com.fr.base.FRContext;
import com.fr.base.TableData;
import com.fr.bi.fs.BIReportNode;
import com.fr.bi.fs.TableDataBIReportNode;
import com.fr.bi.fs.TableDataBISharedReportNode;
import com.fr.data.dao.ClassArrayKey;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.RelationObject;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.RecursionDataModel;
import com.fr.data.impl.RecursionTableData;
import com.fr.file.DatasourceManager;
import com.fr.fs.FSContext;
import com.fr.fs.PlateFactory;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CompanyRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CompanyRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CompanyRoleESPrivilege;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CompanyRoleHomePagePrivilege;
import com.fr.fs.base.entity.CompanyRoleModulePrivilege;
import com.fr.fs.base.entity.CompanyRoleTemplatePrivilege;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CustomRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CustomRoleESPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleModulePrivilege;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.Job;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.dao.TaskInfoUser;
import com.fr.fs.web.FSConstants;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Primitive;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 表数据场景同步库
 */
public class TableDataSyncDB {
    /**
     * Parent id given to a department that has no usable parent. Non-recursive departments are
     * built with it, recursive rows whose parent value is null or empty get its text "-1" run
     * through genIdFromString, and dealWithDeptNoPid assigns it to departments whose parent never
     * appeared in dp_idMap.
     */
    private static final long DEFAULT_PID = -1;

    /** 自定义角色Id起始值 **/
    public static final long SYNCROLEIDSTARTINGID = -1000;
    
    /**
     * Static, so one Department object is reused by every load. addDepartOrPostAll puts it into
     * dp_idMap and dp_nameMap at the start of each user load, and initCompanyRoleUser pairs each
     * newly seen post with it through saveDepartmentPost.
     */
    private static Department ALL_DEPARTMENT = new Department(0l, FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, "", 0l - 2);
    
    
	/**
	 * Created lazily by getInstance and set back to null by release. After release, the next
	 * getInstance builds an instance whose maps are all empty.
	 */
	private static TableDataSyncDB instance;
	
	//部门ID，域值
	private Map<String, Long> departIdMap = new ConcurrentHashMap<String, Long>();
	
	//需要排除的id值
	private Set<Long> excludedIdSet = new HashSet<Long>();
	
	//唯一用户名
	private Map<String, Long> unrepeatUserIdMap = new ConcurrentHashMap<String, Long>();
	
	/**
	 * Raw set of Long ids already used for company roles. initCompanyRole reserves the id of each
	 * stored role, and saveDepartmentPost reserves each id it hands out without reusing a stored
	 * one. generateCompanyRoleID picks the smallest positive id not in it. clearUserMap empties it
	 * before each user load.
	 */
	private Set companyRoleIdGen = new HashSet();

	//用户部分
	//用户id，表格用户
	private final Map<Long, TableDataUser> tdUser_idListMap = new Hashtable<Long, TableDataUser>();
	//用户名称，表格用户
	private Map<String, TableDataUser> tdUser_NameListMap = new Hashtable<String, TableDataUser>();
	
	//部门id，部门
	private Map<Long, Department> dp_idMap = new Hashtable<Long, Department>();
	//部门名，部门
	private Map<String, Department> dp_nameMap = new Hashtable<String, Department>();
	
	//岗位名，岗位id
	private Map<String, Long> id_postMap = new Hashtable<String, Long>();
	
	//角色部分
	//自定义角色id，自定义角色
	private Map<Long, CustomRole> customRoleIDListMap = new Hashtable<Long, CustomRole>();
	//自定义角色名，自定义角色
	private final Map<String, CustomRole> customRoleNameListMap = new Hashtable<String, CustomRole>();
	
	//关联id，TableDataSRole_User
	private final Map<Long, TableDataSRole_User> customRoleUserIDMap = new Hashtable<Long, TableDataSRole_User>();
	
	//自定义角色节点权限
	private final Map<Long, RoleEntryPrivilege> customRolePrivilegeIDMap = new Hashtable<Long, RoleEntryPrivilege>();
	//自定义角色数据集
	private final Map<Long, RoleESPrivilege> customRoleESPrivilegeIDMap = new Hashtable<Long, RoleESPrivilege>();
	//自定义角色模块权限
	private final Map<Long, RoleModulePrivilege> customRoleModuleIDMap = new Hashtable<Long, RoleModulePrivilege>();
	//自定义角色首页权限
	private final Map<Long, RoleHomePagePrivilege> customRoleHomePageIDMap = new Hashtable<Long, RoleHomePagePrivilege>();
	//自定义角色权限插件权限
	private final Map<String, Map<Long, RoleEntryPrivilege>> customRolePlateIDMap = new ConcurrentHashMap<String, Map<Long, RoleEntryPrivilege>>();
	//角色Id，用户或部门
	private final Map<Long, RoleDepAndCRolePrivilege> customRoleDepAndCRoleIDMap = new ConcurrentHashMap<Long, RoleDepAndCRolePrivilege>();
	//模板权限部分
	private final Map<Long, RoleTemplatePrivilege> customRoleTemplateIDMap = new ConcurrentHashMap<Long, RoleTemplatePrivilege>();
	//数据连接权限部分
	private final Map<Long, RoleDataConnectionPrivilege> customRoleDataConnectionIDMap = new ConcurrentHashMap<Long, RoleDataConnectionPrivilege>();

	//已存储的公司角色
    private final Map<Long, TableDataJRole> storedCompanyRoleIDListMap = new Hashtable<Long, TableDataJRole>();
    
	//公司角色
    //公司角色id，公司角色
    private final Map<Long, TableDataJRole> companyRoleIDListMap = new Hashtable<Long, TableDataJRole>();
    
    // 公司角色节点权限
    private final Map<Long, RoleEntryPrivilege> companyRolePrivilegeIDMap = new Hashtable<Long, RoleEntryPrivilege>();
    // 公司角色数据集
    private final Map<Long, RoleESPrivilege> companyRoleESPrivilegeIDMap = new Hashtable<Long, RoleESPrivilege>();
    // 公司角色模块权限
    private final Map<Long, RoleModulePrivilege> companyRoleModuleIDMap = new Hashtable<Long, RoleModulePrivilege>();

    //公司角色首页权限
    private final Map<Long, RoleHomePagePrivilege> companyRoleHomePageIDMap = new Hashtable<Long, RoleHomePagePrivilege>();
    // 公司角色权限插件权限
    private final Map<String, Map<Long, RoleEntryPrivilege>> companyRolePlateIDMap = new ConcurrentHashMap<String, Map< Long, RoleEntryPrivilege>>();
    // 角色Id，用户或部门
    private final Map<Long, RoleDepAndCRolePrivilege> companyRoleDepAndCRoleIDMap = new ConcurrentHashMap<Long, RoleDepAndCRolePrivilege>();
    //模板权限部分
	private final Map<Long, RoleTemplatePrivilege> companyRoleTemplateIDMap = new ConcurrentHashMap<Long, RoleTemplatePrivilege>();
	//数据连接权限部分
	private final Map<Long, RoleDataConnectionPrivilege> companyRoleDataConnectionIDMap = new ConcurrentHashMap<Long, RoleDataConnectionPrivilege>();
	
	//收藏夹部分
	private final Map<Long, TableDataFavoriteNode> tdFavorite_idMap = new Hashtable<Long, TableDataFavoriteNode>();

	//Task部分
	private final Map<Long, TableDataTask> tdTask_idMap = new Hashtable<Long, TableDataTask>();

	//ADHOC部分
	private final Map<Long, TableDataADHOCReportNode> tdADHOCReport_idMap = new Hashtable<Long, TableDataADHOCReportNode>();

	//BI部分
	private final Map<Long, TableDataBIReportNode> tdBIReport_idMap = new Hashtable<Long, TableDataBIReportNode>();
	//BI共享
	private final Map<Long, TableDataBISharedReportNode> tdBISharedReport_idMap = new Hashtable<Long, TableDataBISharedReportNode>();

    /**
     * Per-department cache of the Post-and-User relation sets built by findDeptRoleSet for
     * findUserAndPostIterator. This map holds the object-mode results and the next map holds the
     * non-object ones. reinit clears both after reloading users, so cached sets last only until
     * the next reinit.
     */
    private Map<Long, Set<RelationObject>> roleObjSet_idMap = new Hashtable<Long, Set<RelationObject>>();
    private Map<Long, Set<RelationObject>> roleNonObjSet_idMap = new Hashtable<Long, Set<RelationObject>>();
	/**
	 * Wall-clock milliseconds of the last completed load, read by checkReInit. It stays 0 until
	 * reinit finishes initUser or checkReInit runs its reload. It is static, so release does not
	 * reset it, and a new instance does not reload until the gap from the old value has passed.
	 */
	private static long reInitTime;
	/**
	 * Monitor shared by reinit and checkReInit, so a reload cannot overlap another reload. It also
	 * guards the privilege lookups and most privilege updates, so those never see maps halfway
	 * through being refilled by reinit.
	 */
	private final Object lock = new Object();
	/**
	 * Minimum gap in milliseconds between two reloads started by checkReInit.
	 */
	private volatile long initGapTime = 10000;
	
	/**
	 * Ids of recursion-table departments whose parent id was not yet in dp_idMap when their row
	 * was read. Parents can appear in later rows, so dealWithDeptNoPid checks the set again only
	 * after the whole dataset has been read.
	 */
	private Set<Long> noPidDepSet = new HashSet<Long>();

	private TableDataSyncDB() {
	}

	/**
	 * Synchronized on the class, so two first callers cannot create two instances.
	 */
	public static synchronized TableDataSyncDB getInstance() {
		if (instance == null) {
			instance = new TableDataSyncDB();
		}
		return instance;
	}

	/**
	 * The order of steps matters. Custom roles load first so that dataset role values in initUser
	 * reuse stored roles by name. initUser refills storedCompanyRoleIDListMap, which
	 * initCompanyRolePrivilege then uses to drop entry-privilege rows of unknown company roles.
	 * Each step has its own try/catch, so a failing step is logged by message and the later steps
	 * still run.
	 */
	public void reinit() throws Exception {
		synchronized (lock) {
			customRoleIDListMap.clear();
			customRoleNameListMap.clear();
			customRoleUserIDMap.clear();
			customRolePrivilegeIDMap.clear();
			customRoleESPrivilegeIDMap.clear();
			customRoleModuleIDMap.clear();
			customRoleHomePageIDMap.clear();
			customRoleDepAndCRoleIDMap.clear();
            customRoleTemplateIDMap.clear();
            customRoleDataConnectionIDMap.clear();
			// Loads the stored custom roles, their user links and their privileges into the maps
			// cleared just above. A dataset role value in initUserData is then matched against
			// these names before a new negative id is generated.
			try {
				initCustomRole();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}

			try {
				// Rebuilds users, departments, posts and company roles. reInitTime is stamped only
				// if this step completes, so after a failed user load the next checkReInit reloads
				// again at once.
				initUser();
				
				reInitTime = (new Date()).getTime();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}
			
			// These maps are cleared only after initUser, because initCompanyRolePrivilege keeps
			// an entry-privilege row only when its role id is in the stored company roles that
			// initUser has just reloaded.
			companyRolePrivilegeIDMap.clear();
			companyRoleESPrivilegeIDMap.clear();
			companyRoleModuleIDMap.clear();
			companyRoleHomePageIDMap.clear();
			companyRoleDepAndCRoleIDMap.clear();
			companyRoleTemplateIDMap.clear();
            companyRoleDataConnectionIDMap.clear();
			
			try {
				initCompanyRolePrivilege();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}
			
             // The per-department relation caches are built from users and departments, so they
             // are dropped after those are reloaded. findUserAndPostIterator then rebuilds them on
             // demand.
             roleObjSet_idMap.clear();
             roleNonObjSet_idMap.clear();
			
			
			// Each of the following loaders fills its map only when the map is empty, so clearing
			// the map first is what makes it read its table again.
			tdFavorite_idMap.clear();
			try {
				initFavorite();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}

			tdADHOCReport_idMap.clear();
			try {
				initADHOCReport();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}

			tdBIReport_idMap.clear();
			try {
				initBIReport();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}

			tdBISharedReport_idMap.clear();
			try {
				initBISharedReport();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}

			tdTask_idMap.clear();
			try {
				initTask();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage());
			}
		}

	}
	
	/**
	 * For each plate name from PlateFactory, builds a fresh map of entry privileges from that
	 * plate's table and puts it under the name, replacing any earlier map for that name. Custom
	 * rows are read with their role-name column. Company rows whose role id is not a stored
	 * company role are skipped, so this depends on initCompanyRole having run first.
	 */
	public void initRolePlateIDMap(){
		synchronized (customRolePlateIDMap) {
			Iterator it = PlateFactory.plateNameIterator();
			while(it.hasNext()){
				String pName = it.next().toString();
				Map platePrivilegeMap = new ConcurrentHashMap();
				this.initRole_privilege(
						TableDataDAOControl.getInstance().getCustomRoleTableDataByPlateName(pName),
						platePrivilegeMap, false);
				customRolePlateIDMap.put(pName, platePrivilegeMap);
				
			}
		}
		
		synchronized (companyRolePlateIDMap) {
			Iterator it = PlateFactory.plateNameIterator();
			while(it.hasNext()){
				String pName = it.next().toString();
				Map platePrivilegeMap = new ConcurrentHashMap();
				this.initRole_privilege(
						TableDataDAOControl.getInstance().getCompanyRoleTableDataByPlateName(pName),
						platePrivilegeMap, true);
				companyRolePlateIDMap.put(pName, platePrivilegeMap);
				
			}
		}
	}

	/**
	 * Reads column 0 as the id, columns 1 to 3 as user name, path and report name, and column 5 as
	 * an optional description; column 4 is not read. There is no per-row catch, so a null in
	 * columns 0 to 3 throws out of the loop, and reinit logs the error, leaving only the rows read
	 * before it.
	 */
	private void initADHOCReport() {
		synchronized (tdADHOCReport_idMap) {
			if (tdADHOCReport_idMap.isEmpty()) {
				EmbeddedTableData etd = TableDataDAOControl.getInstance().getADHOCReportTabledata();
				int row = etd.getRowCount();
				for (int i = 0; i < row; i++) {
					Long id = new Long(etd.getValueAt(i, 0).toString());

					TableDataADHOCReportNode tan = new TableDataADHOCReportNode(id.longValue());
					tan.setUserName(etd.getValueAt(i, 1).toString());
					tan.setPath(etd.getValueAt(i, 2).toString());
					tan.setReportName(etd.getValueAt(i, 3).toString());

					Object description = etd.getValueAt(i, 5);
					// A description counts as absent when the cell is either Java null or
					// Primitive.NULL.
					if (description != Primitive.NULL && description != null) {
						tan.setDescription(description.toString());
					}

					tdADHOCReport_idMap.put(id, tan);
				}
			}
		}
	}

	/**
	 * Each row has its own try/catch, so a bad row is logged with its stack trace and skipped
	 * while the remaining rows still load. Columns 4 and 5 must hold String values of epoch
	 * milliseconds. A cell of another type throws ClassCastException, which the same catch
	 * handles.
	 */
	private void initBIReport() {
		synchronized (tdBIReport_idMap) {
			if (tdBIReport_idMap.isEmpty()) {
				EmbeddedTableData etd = TableDataDAOControl.getInstance().getBIReportTabledata();
				int row = etd.getRowCount();
				for (int i = 0; i < row; i++) {
					try {
						Long id = new Long(etd.getValueAt(i, 0).toString());

						TableDataBIReportNode tan = new TableDataBIReportNode(id.longValue());
						tan.setUserName(etd.getValueAt(i, 1).toString());
						tan.setPath(etd.getValueAt(i, 2).toString());
						tan.setReportName(etd.getValueAt(i, 3).toString());
						tan.setCreateTime(new Date(Long.parseLong((String) etd.getValueAt(i, 4))));
						tan.setModifyTime(new Date(Long.parseLong((String) etd.getValueAt(i, 5))));

						Object description = etd.getValueAt(i, 7);
						if (description != Primitive.NULL && description != null) {
							tan.setDescription(description.toString());
						}

						tdBIReport_idMap.put(id, tan);
					} catch (Exception e) {
						FRContext.getLogger().error(e.getMessage(), e);
					}

				}
			}
		}
	}

	/**
	 * Each row links a shared template id (column 1) to a user id (column 2) under its own id
	 * (column 0). Rows that fail to parse are logged and skipped one by one.
	 */
	private void initBISharedReport() {
		synchronized (tdBISharedReport_idMap) {
			if (tdBISharedReport_idMap.isEmpty()) {
				EmbeddedTableData etd = TableDataDAOControl.getInstance().getBISharedReportTableData();
				int row = etd.getRowCount();
				for (int i = 0; i < row; i++) {
					try {
						Long id = new Long(etd.getValueAt(i, 0).toString());

						TableDataBISharedReportNode tan = new TableDataBISharedReportNode(id);
						tan.setTemplateId(new Long(etd.getValueAt(i, 1).toString()));
						tan.setUserId(new Long(etd.getValueAt(i, 2).toString()));

						tdBISharedReport_idMap.put(id, tan);
					} catch (Exception e) {
						FRContext.getLogger().error(e.getMessage(), e);
					}

				}
			}
		}
	}

	/**
	 * The type is parsed inside an empty catch, so an unreadable type leaves the node's default
	 * type and the row is still stored. A failure on the id, user name or entry id columns is not
	 * caught here and stops the loop.
	 */
	private void initFavorite() {
		synchronized (tdFavorite_idMap) {
			if (tdFavorite_idMap.isEmpty()) {
				EmbeddedTableData etd = TableDataDAOControl.getInstance().getFavoriteNodeTableData();
				int row = etd.getRowCount();
				for (int i = 0; i < row; i++) {
					Long id = new Long(etd.getValueAt(i, 0).toString());

					TableDataFavoriteNode tfn = new TableDataFavoriteNode(id.longValue());
					tfn.setUserName(etd.getValueAt(i, 1).toString());
					try {
						tfn.setType(Integer.parseInt(GeneralUtils.objectToString(etd.getValueAt(i, 2))));
					} catch (Exception e) {

					}
					tfn.setEntryid(Long.parseLong(etd.getValueAt(i, 3).toString()));

					tdFavorite_idMap.put(id, tfn);
				}
			}
		}
	}

	/**
	 * Column 2 is cast straight to Long, not parsed, so this table must hand back Long objects for
	 * the task info id.
	 */
	private void initTask() {
		synchronized (tdTask_idMap) {
			if (tdTask_idMap.isEmpty()) {
				EmbeddedTableData etd = TableDataDAOControl.getInstance().getTaskTabledata();
				int row = etd.getRowCount();
				for (int i = 0; i < row; i++) {
					Long id = new Long(etd.getValueAt(i, 0).toString());

					TableDataTask tt = new TableDataTask();
					tt.setId(id.longValue());
					tt.setUserName(etd.getValueAt(i, 1).toString());
					tt.setTaskInfoId(((Long) etd.getValueAt(i, 2)).longValue());

					tdTask_idMap.put(id, tt);
				}
			}
		}
	}

	/**
	 * Clears everything that initUser rebuilds. departIdMap, excludedIdSet and unrepeatUserIdMap
	 * are not cleared here, so a user name or department mark keeps the id it got on an earlier
	 * load.
	 */
	private void clearUserMap() {
		tdUser_idListMap.clear();
		tdUser_NameListMap.clear();

		dp_idMap.clear();
		dp_nameMap.clear();
		id_postMap.clear();

		storedCompanyRoleIDListMap.clear();
		companyRoleIDListMap.clear();
		companyRoleIdGen.clear();
		
		noPidDepSet.clear();
	}

  /**
   * 初始化用户数据
   * @throws Exception
   */
	private void initUser() throws Exception {
		// The user maps are rebuilt under the tdUser_idListMap monitor, the same one taken by
		// getAllTableDataUsers and by findUserAndPostIterator when it fills its cache.
		synchronized (tdUser_idListMap) {
		    clearUserMap();
		    
			// Stored company roles must be loaded before any call to saveDepartmentPost, so that a
			// department-and-post pair seen again reuses its stored id. Loading them also reserves
			// their ids in companyRoleIdGen.
			initCompanyRole();

			// Runs before any dataset row. The all-post therefore gets id 0 from the just-cleared
			// post map, and the all-department is already present when real departments and posts
			// are numbered.
			addDepartOrPostAll();

			//仅在设置了表数据同步时才从数据集读取用户
			if(tdUser_idListMap.isEmpty() && TableDataDAOControl.getInstance().hasSetTableDataSync()){
			      initUserData();
			}
		}
	}

  /**
   * 将部门与岗位全部存入到角色表
   */
  private void addDepartOrPostAll() {
    dp_idMap.put(ALL_DEPARTMENT.getId(), ALL_DEPARTMENT);
    dp_nameMap.put(ALL_DEPARTMENT.getName(), ALL_DEPARTMENT);
    // The id is the current size of the post map. Called right after clearUserMap, the map is
    // empty, so the all-post gets 0.
    id_postMap.put(FSConstants.COMPANYROLE.POST_ALL_NAME, new Long(id_postMap.size()));
    // Creates or reuses the company role that pairs the all-department with the all-post.
    saveDepartmentPost(ALL_DEPARTMENT, ALL_DEPARTMENT.getName(), FSConstants.COMPANYROLE.POST_ALL_NAME);
  }

  /**
   * Turns each row of the configured dataset into a TableDataUser. The column indexes come from
   * TableDataDAOControl, and an index of -1 means the column is not configured. Rows with the same
   * user name are merged by dealWithDuplicateUser. After the last row, orphan departments are
   * re-parented and the whole company-role map is handed to TableDataDAOControl for writing.
   */
  private void initUserData() throws Exception {
    Calculator cal = Calculator.createCalculator();
    TableData td = DatasourceManager.getInstance().getTableData(TableDataDAOControl.getInstance().getDsName());
    int userNameIndex = TableDataDAOControl.getInstance().getUserNameIndex();
    int passwordIndex = TableDataDAOControl.getInstance().getPasswordIndex();
    int departmentIndex = TableDataDAOControl.getInstance().getDepartmentIndex();
    int postIndex = TableDataDAOControl.getInstance().getPostIndex();
    int roleIndex = TableDataDAOControl.getInstance().getRoleIndex();
    int nameIndex = TableDataDAOControl.getInstance().getNameIndex();
    int emailIndex = TableDataDAOControl.getInstance().getEmailIndex();
    int mobileIndex = TableDataDAOControl.getInstance().getMobileIndex();

    // An index above -1 turns on the matching optional column. The user-name column has no flag
    // and is read for every row.
    boolean useDepartment = departmentIndex > -1;
    boolean usePassword = passwordIndex > -1;
    boolean usePost = postIndex > -1;
    boolean useRole = roleIndex > -1;
    boolean useName = nameIndex > -1;
    boolean useEmail = emailIndex > -1;
    boolean useMobile = mobileIndex > -1;
    TableDataUser td_user = null;
    DataModel dm = td.createDataModel(cal);
    int rc = dm.getRowCount();
    for (int i = 0; i < rc; i++) {
      // A null user-name cell throws here and ends the load for the remaining rows.
      String userName = dm.getValueAt(i, userNameIndex).toString();
      String password = "";
      if (usePassword) {
        Object temp = dm.getValueAt(i, passwordIndex);
        // Null optional cells become empty strings rather than null, both for the password and for
        // the name, email and mobile columns below.
        password = temp != null ? temp.toString() : "";
      }

      // generateUnrepeatUserId returns the same id for the same name, so duplicate rows of one
      // user, and the same user on later reloads, share one id.
      td_user = new TableDataUser(generateUnrepeatUserId(userName), userName, password);

      if (useName) {
        Object temp = dm.getValueAt(i, nameIndex);
        td_user.setName(temp != null ? temp.toString() : "");
      }

      if (useEmail) {
        Object temp = dm.getValueAt(i, emailIndex);
        td_user.setEmail(temp != null ? temp.toString() : "");

      }

      if (useMobile) {
        Object temp = dm.getValueAt(i, mobileIndex);
        td_user.setMobile(temp != null ? temp.toString() : "");
      }

      // Departments, posts and company roles are built only when both the department and the post
      // columns are configured. With only one of them configured, users carry no job.
      if (useDepartment && usePost) {
        Object dp = dm.getValueAt(i, departmentIndex);
        Object post = dm.getValueAt(i, postIndex);
        initCompanyRoleUser(i, td, dm, dp, post, td_user);
      }

      if (useRole) {
        initCustomRoleUser(dm.getValueAt(i, roleIndex), td_user);
      }
      // Merging runs for every row. The first row of a name becomes the stored user, and later
      // rows only add their job and role to it.
      dealWithDuplicateUser(useDepartment, useRole, td_user);
    }
    // Must run after the loop, because a recursive department's parent may be defined on a later
    // row than the child.
    dealWithDeptNoPid();
    // Writes every company role, reused or new, so the ids created in this load are found as
    // stored roles on the next load.
    TableDataDAOControl.getInstance().writeJRoleTableData(companyRoleIDListMap.entrySet());
  }
  
  
  /**
   * For example, if the row for department 12 with parent 7 is read before department 7, id 12
   * enters noPidDepSet. If department 7 never appears, 12's parent becomes -1 here. If 7 appears
   * later, 12 keeps parent 7.
   */
  private void dealWithDeptNoPid(){
  	Iterator<Long> it = noPidDepSet.iterator();
  	while(it.hasNext()){
  		Long id = it.next();
  		Department dep = dp_idMap.get(id);
  		if(dep != null){
  			Long pid = dep.getPid();
  			if(dp_idMap.get(pid) == null){
  				dep.setPid(DEFAULT_PID);
  			}
  		}
  	}
  }
  

  /**
   * 合并表数据中相同用户名的前端用户
   * @param useDepartment
   * @param useRole
   * @param td_user
   * @throws Exception
   */
  private void dealWithDuplicateUser(boolean useDepartment, boolean useRole, TableDataUser td_user) throws Exception {
    // The later TableDataUser is not stored when the name already exists. Only its department,
    // post, parent and role values are copied onto the first one, and its other fields, such as
    // password or email, are dropped.
    String userName = td_user.getUserName();
    if (tdUser_NameListMap.get(userName) == null) {
      tdUser_NameListMap.put(userName, td_user);
      tdUser_idListMap.put(td_user.getId(), td_user);
    } else {
      TableDataUser current = tdUser_NameListMap.get(td_user.getUserName());
      // The job is taken from the values that initCompanyRoleUser stored on td_user for this row.
      if (useDepartment) {
        current.addJob(td_user.getDepartmentValue(), td_user.getPostValue(), td_user.getDepartmentPid());
      }
      if (useRole) {
        current.addSrole(td_user.getRoleValue());
      }
      // Both puts store the same object that was already there under the same keys, so the maps
      // keep one entry per user name and per id.
      tdUser_NameListMap.put(td_user.getUserName(), current);
      tdUser_idListMap.put(current.getId(), current);
    }
  }

  /**
   * Builds or finds the row's department, registers its post, and creates the company roles for
   * the department with the all-post, the new post with the all-department, and the department
   * with this post. Rows with a null department or post cell are skipped. A recursion table
   * derives department ids from its mark and parent mark fields. A plain table numbers departments
   * by first appearance of their name.
   */
  private void initCompanyRoleUser(int i, TableData td, DataModel dm, Object dp, Object post, TableDataUser td_user) throws Exception {
    boolean isRecursion = td instanceof RecursionTableData;
    if (dp != null && post != null) {
      String dp_str = dp.toString();
      String post_str = post.toString();
      Department department = new Department(dp_str, "", DEFAULT_PID);
      String markValue = dp_str;
      if (isRecursion) {
        // For recursion data the company role is matched by the mark-field value instead of the
        // department name. Two departments with the same name but different marks therefore get
        // separate company roles.
        markValue = dm.getValueAt(i, ((RecursionTableData) td).getMarkFieldIndex()).toString();
        initRecursionTableDataDepartment(department, (RecursionDataModel) dm, i);
        if(dp_idMap.get(department.getPid()) == null){
        	noPidDepSet.add(department.getId());
        }
        // The department is put again for every row, so the last row with a given mark decides
        // that department's stored object. The name map keeps whichever department with that name
        // came last.
        dp_idMap.put(department.getId(), department);
        dp_nameMap.put(department.getName(), department);
        saveDepartmentPost(department, markValue, FSConstants.COMPANYROLE.POST_ALL_NAME);
      } else {
        if (!dp_nameMap.containsKey(dp_str)) {
          // The id is the number of departments already present. With only the all-department
          // present, the first real department gets 1 and the next new name gets 2.
          long newID = dp_idMap.size();
          department.setId(newID);
          dp_idMap.put(newID, department);
          dp_nameMap.put(dp_str, department);
          saveDepartmentPost(department, markValue, FSConstants.COMPANYROLE.POST_ALL_NAME);
        } else {
          department = dp_nameMap.get(dp_str);
        }
      }

      // A new post gets the current size of the post map. After the all-post took 0, the first
      // real post gets 1. It is also paired once with the all-department.
      if (!id_postMap.containsKey(post_str)) {
        id_postMap.put(post_str, (long) id_postMap.size());
        saveDepartmentPost(ALL_DEPARTMENT, FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, post_str);
      }
      saveDepartmentPost(department, markValue, post_str);

      td_user.setDepartmentValue(dp_str);
      td_user.setDepartmentPid(department.getPid());
      td_user.setPostValue(post_str);
      // The job uses the department name and post name. The department's id and the post's id are
      // resolved from these by TableDataUser and Job.
      td_user.addJob(dp_str, post_str, department.getPid());
    }
  }

  /**
   * Blank values are ignored. A name not yet known becomes a CustomRole with a negative id, -1000
   * first, then -1001 if -1000 is taken, and so on. A link row is added with the smallest free
   * positive key. The link is added for every row, so two rows giving the same user and role
   * produce two links.
   */
  private void initCustomRoleUser(Object value, TableDataUser td_user) throws Exception {
    if (value != null && StringUtils.isNotBlank(value.toString())) {
      String value_str = value.toString();
      CustomRole role = new CustomRole(value_str, null);
      // The negative id is computed for every row but is used only when the role name is new.
      long newCurrentRoleID = generateNegativeID(customRoleIDListMap);
      if (!customRoleNameListMap.containsKey(value_str)) {
        role.setId(newCurrentRoleID);
        customRoleIDListMap.put(newCurrentRoleID, role);
        customRoleNameListMap.put(value_str, role);
      } else {
        role = customRoleNameListMap.get(value_str);
      }
      long srole_userid = generateID(customRoleUserIDMap);
      TableDataSRole_User srole_user = new TableDataSRole_User(srole_userid, role.getId(), td_user.getUserName());
      customRoleUserIDMap.put(srole_userid, srole_user);
      td_user.setRoleValue(value_str);
      td_user.addSrole(value_str);
    }
  }

  /**
   * Returns the smallest positive id not in the set. With {1, 2, 4} it returns 3. With an empty
   * set it returns 1.
   */
  private long generateCompanyRoleID(Set set) {
    long i = 1;
    while (set.contains(new Long(i))) {
      i++;
    }
    return i;
  }

	/**
	 * Hands out ids 1, 2, 3 and so on in order of first appearance of each name, and returns the
	 * same id for a name seen before. The map is never cleared, so ids survive reloads.
	 */
	private Long generateUnrepeatUserId(String userName) {
		Long newId = unrepeatUserIdMap.get(userName);
		if(newId == null){
			newId = new Long(unrepeatUserIdMap.size() + 1);
			unrepeatUserIdMap.put(userName, newId);
		}
		return newId;
	}

	/**
	 * Builds a company role for one department-and-post pair and stores it in companyRoleIDListMap
	 * under its id. A stored role with the same mark and post lends its id, so saved privileges
	 * still apply. Otherwise the freshly generated id is reserved in companyRoleIdGen. A pair seen
	 * twice in one load resolves to the same stored id, so the later put replaces the earlier one.
	 */
	private void saveDepartmentPost(Department department, String markValue, String postStr) {
		long newCompanyRoleID = generateCompanyRoleID(companyRoleIdGen);
		TableDataJRole role = new TableDataJRole(newCompanyRoleID);

		role.setDpName(department.getName());
		role.setDpMarkValue(markValue);
		role.setDpId(department.getId());
		role.setPostName(postStr);

		// 已存储的相同部门岗位角色沿用其id
		TableDataJRole existRole = null;
		synchronized (storedCompanyRoleIDListMap) {
	        Iterator iterator = storedCompanyRoleIDListMap.entrySet().iterator();
	        while(iterator.hasNext()) {
	          Map.Entry entry = (Map.Entry) iterator.next();
	          TableDataJRole storedRole = (TableDataJRole) entry.getValue();
	          
	          // A stored role without a mark is matched by department name. The name is written
	          // into the stored role's mark field before the comparison, so this scan changes the
	          // stored role itself.
	          if(storedRole.getDpMarkValue() == null && ComparatorUtils.equals(department.getName(), storedRole.getDpName())){
	          		storedRole.setDpMarkValue(department.getName());
	          }
	          
	          if (ComparatorUtils.equals(markValue, storedRole.getDpMarkValue()) 
	        		  && ComparatorUtils.equals(postStr, storedRole.getPostName())) {
	            existRole = storedRole;
	            break;
	          }
	        }
	        
	        if (existRole != null) {
	          role.setId(existRole.getId());
	        } else {
	          companyRoleIdGen.add(role.getId());
	        }
		}
		companyRoleIDListMap.put(role.getId(), role);

		
		// The department's id is added to excludedIdSet, so genIdFromString will not hand that
		// number out directly to a different mark string.
		excludedIdSet.add(department.getId());
	}

	/**
	 * 根据树状数据模型设置部门的id和上级id
	 *
	 * @param rd 部门
	 * @param dm 树状数据模型
	 * @param row 当前行
	 * @throws Exception
	 */
	public void initRecursionTableDataDepartment(Department rd, RecursionDataModel dm, int row) throws Exception {
		// A negative parent mark field means the model supplies the parent value itself through
		// getParentValue. Otherwise the parent is read from its own column. In both cases an empty
		// parent becomes the text "-1", and genIdFromString turns both mark and parent into
		// numeric ids.
		int markIndex = dm.getMarkField();
		int pMarkIndex = dm.getParentMarkField();
		if (pMarkIndex < 0) {
			String markValue = dm.getValueAt(row, markIndex).toString();
			String parentValue = dm.getParentValue(row);
			
			if(StringUtils.isEmpty(parentValue)){
				parentValue = DEFAULT_PID + "";
			}
			
			rd.setId(genIdFromString(markValue));
			rd.setPid(genIdFromString(parentValue));
		} else {
			String markValue = dm.getValueAt(row, markIndex).toString();
			Object parentValue = dm.getValueAt(row, pMarkIndex);
			
			String parentMarkValue = parentValue == null ? DEFAULT_PID + "" :  parentValue.toString();
			
			if(StringUtils.isEmpty(parentMarkValue)){
				parentMarkValue = DEFAULT_PID + "";
			}

			rd.setId(genIdFromString(markValue));
			rd.setPid(genIdFromString(parentMarkValue));
		}
	}
	
	/**
	 * A numeric mark that is not in excludedIdSet is used as the id directly. A non-numeric mark,
	 * or a number already taken as a generated id, gets a sequential id cached per string. If "A"
	 * is the first non-numeric mark, it gets departIdMap.size()+1 and then moves up past any value
	 * already in use.
	 */
	private long genIdFromString(String id){
		try{
			long lId = Long.parseLong(id);
			// saveDepartmentPost puts saved ids into excludedIdSet. When the mark "5" is read
			// again it therefore falls through here and is answered by the departIdMap entry
			// stored on its first read, which is still 5. A different string that parses to 5,
			// such as "05", gets a sequential id instead.
			if(!excludedIdSet.contains(lId)){
				this.departIdMap.put(id, lId);
				return lId;
			}
		}catch (Exception e) {
			//非数字时使用自增ID
		}
		
		Long result = departIdMap.get(id);
		if(result != null){
			return result;
		}
		
		long newId = departIdMap.size() + 1;
		// containsValue scans every stored value, so each new sequential id costs a pass over
		// departIdMap.
		while(departIdMap.containsValue(newId)){
			newId++;
		}
		
		//标记自增ID为被使用的
		excludedIdSet.add(newId);
		departIdMap.put(id, newId);
		return newId;
	}

	/**
	 * Loads the custom-role tables in turn, each under its own map's monitor. The privilege tables
	 * are read with the custom flag, so every privilege row also carries the role-name column that
	 * isSameRole uses for roles with ids at or below -1000.
	 */
	private void initCustomRole() {
		synchronized (customRoleNameListMap) {
		    EmbeddedTableData etd = TableDataDAOControl.getInstance().getSRoleTableData();
          init_customRoleNameList(etd);
		}

		synchronized (customRoleUserIDMap) {
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getSRole_UserTableData();
			int row = etd.getRowCount();
			for (int i = 0; i < row; i++) {
				Long id = new Long(etd.getValueAt(i, 0).toString());
				Long sRoleid = new Long(etd.getValueAt(i, 1).toString());
				String userName = etd.getValueAt(i, 2).toString();

				TableDataSRole_User tsu = new TableDataSRole_User(id, sRoleid, userName);

				customRoleUserIDMap.put(id, tsu);
			}
		}

		synchronized (customRolePrivilegeIDMap) {
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getSRolePrivilegeTableData();
			initRole_privilege(etd, customRolePrivilegeIDMap, false);
		}

		synchronized (customRoleESPrivilegeIDMap) {
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getSRoleESPrivilegeTableData();
			initRole_ESPrivilege(etd, customRoleESPrivilegeIDMap, false);
		}

		synchronized (customRoleModuleIDMap) {
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getSRole_ModuleTableData();
			initRole_ModulePrivilege(etd, customRoleModuleIDMap, false);
		}
		
		synchronized (customRoleHomePageIDMap) {
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getCustomRoleHomePageTableData();
			initRole_HomePagePrivilege(etd, customRoleHomePageIDMap, false);
		}
		
		synchronized (customRoleDepAndCRoleIDMap) {
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getCustomRoleDepAndCRolePrivilegeTableData();
			initRole_DepAndCRolePrivilege(etd, customRoleDepAndCRoleIDMap, false);
		}
		
		synchronized (customRoleTemplateIDMap) {
            EmbeddedTableData etd= TableDataDAOControl.getInstance().getSRoleTemplatePrivilegeTableData();
            initRole_TemplatePrivilege(etd, customRoleTemplateIDMap, false);
        }
		
		synchronized (customRoleDataConnectionIDMap) {
            EmbeddedTableData etd= TableDataDAOControl.getInstance().getSRoleDataConnectionPrivilegeTableData();
            initRole_DataConnectionPrivilege(etd, customRoleDataConnectionIDMap, false);
        }
	}

	/**
	 * Loads the saved company roles. Column 0 is cast to String, so the table must hand back the
	 * id as a String. Rows with a null department or post are skipped entirely and their ids are
	 * not reserved in companyRoleIdGen. The department id (column 4) and mark (column 5) are
	 * optional and stay unset when empty.
	 */
	private void initCompanyRole() {
	    synchronized (storedCompanyRoleIDListMap) {
	      EmbeddedTableData etd = TableDataDAOControl.getInstance().getJRoleTableData();
	      int row = etd.getRowCount();
	      
	      for (int i = 0; i < row; i++) {
	        Long id = new Long((String)etd.getValueAt(i, 0));
	        TableDataJRole role = new TableDataJRole(id);
	        
	        Object dpValue = etd.getValueAt(i, 1);
            Object postValue = etd.getValueAt(i, 2);
            
            if(dpValue != null && postValue != null){
            	String dpName = dpValue.toString();
                String postName = postValue.toString();

                role.setDpName(dpName);
                role.setPostName(postName);
                
                Object desc = etd.getValueAt(i, 3);
                if (desc != Primitive.NULL && desc != null) {
                    role.setDescription(desc.toString());
                }
                
                Object dpId = etd.getValueAt(i, 4);
                if(dpId != Primitive.NULL && dpId != null){
                	role.setDpId(Long.valueOf(dpId.toString()));
                }
                
                Object dpMarkValue = etd.getValueAt(i, 5);
                if(dpMarkValue != Primitive.NULL && dpMarkValue != null){
                	role.setDpMarkValue(dpMarkValue.toString());
                }
                
                
                storedCompanyRoleIDListMap.put(id, role);
                
                this.companyRoleIdGen.add(id);
                
            }
	      }
	    }
	}
	
	/**
	 * Only the entry-privilege loader filters by role. It drops rows whose company role was not
	 * stored. The other company privilege tables are loaded as they are.
	 */
	private void initCompanyRolePrivilege(){
		synchronized (companyRolePrivilegeIDMap) {
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getJRolePrivilegeTableData();
			initRole_privilege(etd, companyRolePrivilegeIDMap, true);
		}
		
		synchronized(companyRoleESPrivilegeIDMap){
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getJRoleESPrivilegeTableData();
			initRole_ESPrivilege(etd, companyRoleESPrivilegeIDMap, true);
 		}
		
		synchronized(companyRoleModuleIDMap){
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getJRole_ModuleTableData();
			initRole_ModulePrivilege(etd, companyRoleModuleIDMap, true);
		}
		
		synchronized(companyRoleHomePageIDMap){
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getCompanyRoleHomePageTableData();
			initRole_HomePagePrivilege(etd, companyRoleHomePageIDMap, true);
		}
		
		synchronized(companyRoleDepAndCRoleIDMap){
			EmbeddedTableData etd = TableDataDAOControl.getInstance().getCompanyRoleDepAndCRolePrivilegeTableData();
			initRole_DepAndCRolePrivilege(etd, companyRoleDepAndCRoleIDMap, true);
		}
		
		synchronized (companyRoleTemplateIDMap) {
            EmbeddedTableData etd= TableDataDAOControl.getInstance().getJRoleTemplatePrivilegeTableData();
            this.initRole_TemplatePrivilege(etd, this.companyRoleTemplateIDMap, true);
        }
		
		synchronized (companyRoleDataConnectionIDMap) {
            EmbeddedTableData etd= TableDataDAOControl.getInstance().getJRoleDataConnectionPrivilegeTableData();
            this.initRole_DataConnectionPrivilege(etd, companyRoleDataConnectionIDMap, true);
        }
		
	}

	/**
	 * Rows with a null or blank role name are skipped. If two rows share a name, the later one
	 * replaces the earlier in the name map, while both stay in the id map.
	 */
	private void init_customRoleNameList(EmbeddedTableData etd) {
		int row = etd.getRowCount();
		for (int i = 0; i < row; i++) {
			Long id = new Long(etd.getValueAt(i, 0).toString());

			CustomRole role = new CustomRole(id.longValue());
			Object roleNameValue = etd.getValueAt(i, 1);
			if (roleNameValue != null && !StringUtils.isBlank(roleNameValue.toString())) {
				role.setRolename(roleNameValue.toString());
			} else {
				continue;
			}
			Object desc = etd.getValueAt(i, 2);
			if (desc != Primitive.NULL && desc != null) {
				role.setDescription(desc.toString());
			}

			customRoleIDListMap.put(id, role);

			customRoleNameListMap.put(role.getRolename(), role);
		}
	}

	/**
	 * Columns are id, role id, type, entry id, view, authorized and edit, plus role name at column
	 * 7 for custom rows. A null view counts as 1, and null authorized or edit count as 0. For
	 * company roles, rows whose role id is not a stored company role are skipped.
	 */
	private void initRole_privilege(EmbeddedTableData etd, Map<Long, RoleEntryPrivilege> resultMap, boolean isCompanyRole) {
		int row = etd.getRowCount();
		for (int i = 0; i < row; i++) {
			Long id = new Long(etd.getValueAt(i, 0).toString());
			long roleId = Long.parseLong(etd.getValueAt(i, 1).toString());
			int type = Integer.parseInt(etd.getValueAt(i, 2).toString());
			long entryid = Long.parseLong(etd.getValueAt(i, 3).toString());
			long view = etd.getValueAt(i, 4) == null ? 1 : Long.parseLong(etd.getValueAt(i,
					4).toString());
			long authorized = etd.getValueAt(i, 5) == null ? 0 : Long.parseLong(etd.getValueAt(i,
					5).toString());
			long edit = etd.getValueAt(i, 6) == null ? 0 : Long.parseLong(etd.getValueAt(i,
                    6).toString());

			RoleEntryPrivilege rep = null;
			if(isCompanyRole){
				if(storedCompanyRoleIDListMap.get(roleId) == null){
					continue;
				}
				rep = new CompanyRoleEntryPrivilege(id);
			}else{
				rep = new CustomRoleEntryPrivilege(id);
			}
			
			rep.setRoleId(roleId);
			rep.setType(type);
			rep.setEntryid(entryid);
			rep.setView(view);
			rep.setAuthorized(authorized);
			rep.setEdit(edit);

			if(!isCompanyRole){
				String roleName = etd.getValueAt(i, 7) == null ? StringUtils.EMPTY : etd.getValueAt(i, 7).toString();
				((CustomRoleEntryPrivilege)rep).setRoleName(roleName);
			}
			
			resultMap.put(id, rep);
		}
	}

	/**
	 * Column 2 is not read; the module id comes from column 3. A null view counts as 1 and a null
	 * authorized as 0. Custom rows take the role name from column 6, or an empty string when it is
	 * null.
	 */
	private void initRole_ModulePrivilege(EmbeddedTableData etd, Map<Long, RoleModulePrivilege> resultMap, boolean isCompanyRole) {
		int row = etd.getRowCount();
		for (int i = 0; i < row; i++) {
			Long id = new Long(etd.getValueAt(i, 0).toString());
			long roleId = Long.parseLong(etd.getValueAt(i, 1).toString());
			long moduleid = Long.parseLong(etd.getValueAt(i, 3).toString());
			long view = etd.getValueAt(i, 4) == null ? 1 : Long.parseLong(etd.getValueAt(i,
					4).toString());
			long authorized = etd.getValueAt(i, 5) == null ? 0 : Long.parseLong(etd.getValueAt(i,
					5).toString());

			RoleModulePrivilege rmp = isCompanyRole ? new CompanyRoleModulePrivilege(id) : new CustomRoleModulePrivilege(id);
			rmp.setRoleId(roleId);
			rmp.setModuleid(moduleid);
			rmp.setView(view);
			rmp.setAuthorized(authorized);
			
			if(!isCompanyRole){
				String roleName = etd.getValueAt(i, 6) == null ? StringUtils.EMPTY : etd.getValueAt(i, 6).toString();
				((CustomRoleModulePrivilege)rmp).setRoleName(roleName);
			}
			
			resultMap.put(id, rmp);
		}
	}
	
	/**
	 * Columns are id, role id, home page id and view, with a null view counting as 1. Custom rows
	 * read the role name from column 4.
	 */
	private void initRole_HomePagePrivilege(EmbeddedTableData etd, Map<Long, RoleHomePagePrivilege> resultMap, boolean isCompanyRole) {
		int row = etd.getRowCount();
		for (int i = 0; i < row; i++) {
			Long id = new Long(etd.getValueAt(i, 0).toString());
			long roleId = Long.parseLong(etd.getValueAt(i, 1).toString());
			long homePageId = Long.parseLong(etd.getValueAt(i, 2).toString());
			long view = etd.getValueAt(i, 3) == null ? 1 : Long.parseLong(etd.getValueAt(i,3).toString());

			RoleHomePagePrivilege rhpp = isCompanyRole ? new CompanyRoleHomePagePrivilege(id) : new CustomRoleHomePagePrivilege(id);
			rhpp.setRoleId(roleId);
			rhpp.setHomePageId(homePageId);
			rhpp.setView(view);
			
			if(!isCompanyRole){
				String roleName = etd.getValueAt(i, 4) == null ? StringUtils.EMPTY : etd.getValueAt(i, 4).toString();
				((CustomRoleHomePagePrivilege)rhpp).setRoleName(roleName);
			}
			
			resultMap.put(id, rhpp);
		}
	}
	
	/**
	 * Columns are id, role id, path, and page, write and design flags, each flag 0 when null.
	 * Custom rows read the role name from column 6. A null path throws.
	 */
	private void initRole_TemplatePrivilege(EmbeddedTableData etd, final Map<Long, RoleTemplatePrivilege> map, boolean isCompanyRole) {
        int row = etd.getRowCount();
        for (int i = 0; i < row; i++) {
            long id = Long.parseLong(etd.getValueAt(i, 0).toString());
            long roleId = Long.parseLong(etd.getValueAt(i, 1).toString());
            String path = etd.getValueAt(i, 2).toString();
            long page = etd.getValueAt(i, 3) == null ? 0 : Long.parseLong(etd.getValueAt(i, 3).toString());
            long write = etd.getValueAt(i, 4) == null ? 0 : Long.parseLong(etd.getValueAt(i, 4).toString());
            long design = etd.getValueAt(i, 5) == null ? 0 : Long.parseLong(etd.getValueAt(i, 5).toString());
            RoleTemplatePrivilege rtp = isCompanyRole ? new CompanyRoleTemplatePrivilege(id) : new CustomRoleTemplatePrivilege(id);
            rtp.setRoleId(roleId);
            rtp.setPath(path);
            rtp.setPage(page);
            rtp.setWrite(write);
            rtp.setDesign(design);
            
            if(!isCompanyRole){
                String roleName = etd.getValueAt(i, 6) == null ? StringUtils.EMPTY : etd.getValueAt(i, 6).toString();
                ((CustomRoleTemplatePrivilege)rtp).setRoleName(roleName);
            }
            
            map.put(id, rtp);
        }
    }
	
	/**
	 * Columns are id, role id, connection name and view, with a null view counting as 0 here,
	 * unlike the entry and module loaders. Custom rows read the role name from column 4.
	 */
	private void initRole_DataConnectionPrivilege(EmbeddedTableData etd, final Map<Long, RoleDataConnectionPrivilege> map, boolean isCompanyRole) {
        int row = etd.getRowCount();
        for (int i = 0; i < row; i++) {
            long id = Long.parseLong(etd.getValueAt(i, 0).toString());
            long roleId = Long.parseLong(etd.getValueAt(i, 1).toString());
            String name = etd.getValueAt(i, 2).toString();
            long view = etd.getValueAt(i, 3) == null ? 0 : Long.parseLong(etd.getValueAt(i, 3).toString());

            RoleDataConnectionPrivilege rdcp = isCompanyRole ? new CompanyRoleDataConnectionPrivilege(id) : new CustomRoleDataConnectionPrivilege(id);
            rdcp.setRoleId(roleId);
            rdcp.setName(name);
            rdcp.setView(view);
            
            if(!isCompanyRole){
                String roleName = etd.getValueAt(i, 4) == null ? StringUtils.EMPTY : etd.getValueAt(i, 4).toString();
                ((CustomRoleDataConnectionPrivilege)rdcp).setRoleName(roleName);
            }
            
            map.put(id, rdcp);
        }
    }
	
	/**
	 * Columns are id, role id, type and the department or role id the privilege points at. Custom
	 * rows read the role name from column 4.
	 */
	private void initRole_DepAndCRolePrivilege(
			EmbeddedTableData etd, Map<Long, RoleDepAndCRolePrivilege> resultMap, boolean isCompanyRole) {
		int row = etd.getRowCount();
		for (int i = 0; i < row; i++) {
			Long id = new Long(etd.getValueAt(i, 0).toString());
			long roleId = Long.parseLong(etd.getValueAt(i, 1).toString());
			int type = Integer.parseInt(etd.getValueAt(i, 2).toString());
			long depOrCRoleID = Long.parseLong(etd.getValueAt(i, 3).toString());

			RoleDepAndCRolePrivilege rdrp = isCompanyRole ? 
					new CompanyRoleDepAndCRolePrivilege(id) : new CustomRoleDepAndCRolePrivilege(id);
			rdrp.setRoleid(roleId);
			rdrp.setType(type);
			rdrp.setDeporcroleid(depOrCRoleID);
			
			if(!isCompanyRole){
				String roleName = etd.getValueAt(i, 4) == null ? StringUtils.EMPTY : etd.getValueAt(i, 4).toString();
				((CustomRoleDepAndCRolePrivilege)rdrp).setRoleName(roleName);
			}
			
			resultMap.put(id, rdrp);
		}
	}

	/**
	 * Only id, role id, type and entry id are read. No role name is stored for custom data-set
	 * privileges.
	 */
	private void initRole_ESPrivilege(EmbeddedTableData etd, Map<Long, RoleESPrivilege> resultMap, boolean isCompanyRole) {
		int row = etd.getRowCount();
		for (int i = 0; i < row; i++) {
			Long id = new Long(etd.getValueAt(i, 0).toString());
			long roleId = Long.parseLong(etd.getValueAt(i, 1).toString());
			int type = Integer.parseInt(etd.getValueAt(i, 2).toString());
			long entryid = Long.parseLong(etd.getValueAt(i, 3).toString());

			RoleESPrivilege resp = isCompanyRole ? new CompanyRoleESPrivilege(id) : new CustomRoleESPrivilege(id);
			resp.setRoleId(roleId);
			resp.setType(type);
			resp.setEntryid(entryid);

			resultMap.put(id, resp);
		}
	}

	private void checkReInit() throws Exception {
		synchronized (lock) {
			
			// Re-runs the full load only when no load has finished yet, or when the last one
			// finished initGapTime ms ago or more; with initGapTime 10000 and a load at t=50000,
			// calls up to t=59999 answer from the loaded data and a call from t=60000 on reloads.
			if (reInitTime == 0 || (reInitTime + initGapTime) <= (new Date()).getTime()) {
			    // The reload goes through TableDataDAOControl.init and FSContext's resetDataOn and
			    // initData, not through a direct call to reinit in this class.
			    TableDataDAOControl.getInstance().init();
                FSContext.resetDataOn();
                FSContext.initData();
				
				// Stamped again after the reload, so the next gap is counted from when this reload
				// finished.
				reInitTime = (new Date()).getTime();
			}
		}
	}

	/**
	 * Only the reference is dropped. The old instance's maps and the static reInitTime are left as
	 * they are.
	 */
	public static void release() {
		instance = null;
	}

	/**
	 * 根据角色名返回角色
	 * @param roleName
	 */
	public CustomRole findSRoleBySRoleName(String roleName) throws CloneNotSupportedException {
		// Returns role.clone() rather than the cached object, or null when the name is unknown.
		// Callers such as updateSRoleName use the null result to test whether a name is free.
		CustomRole role =  customRoleNameListMap.get(roleName);
		return role == null ? null : (CustomRole) role.clone();
	}

	/** 根据customRoleid得到对应的customRole **/
	public CustomRole findSRoleBySRoleID(long customRoleID) throws CloneNotSupportedException {
		CustomRole role = customRoleIDListMap.get(customRoleID);
		
		return role == null ? null : (CustomRole) role.clone();
	}

	/**
	 * 根据登录用户名返回该用户所有自定义角色的对象关系Set
	 * @param loginName
	 */
	public Set<RelationObject> findSRoleByUserName(String loginName) throws CloneNotSupportedException {
		// Scans every user-role link for the login name and collects the linked roles.
		// getSetFromList then clones each role and wraps it as a non-object RelationObject keyed
		// by the role id.
		synchronized (customRoleUserIDMap) {
			List<CustomRole> result = new ArrayList<CustomRole>();
			for (Iterator<Map.Entry<Long, TableDataSRole_User>> itUserIds = customRoleUserIDMap.entrySet().iterator(); itUserIds.hasNext();) {
				Map.Entry<Long, TableDataSRole_User> entry = itUserIds.next();
				TableDataSRole_User role_user = entry.getValue();
				if (ComparatorUtils.equals(role_user.getUserName(), loginName)) {
					long sRoleID = role_user.getsRoleId();
					result.add(customRoleIDListMap.get(sRoleID));
				}
			}
			return getSetFromList(result, ClassArrayKey.getInstance(new Class[] { CustomRole.class }), false);
		}
	}

	/**
	 * 根据用户ID返回用户
	 * @param user_id
	 */
	public User findUserByUserId(long user_id) {
		// Does not call checkReInit, unlike findUserByUserName, so it answers from whatever was
		// loaded last.
		TableDataUser user = tdUser_idListMap.get(user_id);
		if (user != null) {
			return user.getUser();
		}
		return null;
	}

	/**
	 * 返回所有用户
	 */
	public List<User> findAllUser() {
		// Holds this instance's monitor for the reload check and the copy. A failed reload is
		// logged and the currently loaded users are returned.
		synchronized (this) {
			try {
				checkReInit();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage(), e);
			}
			List<User> result = new ArrayList<User>();
			for (Iterator<Map.Entry<Long, TableDataUser>> it = tdUser_idListMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Long, TableDataUser> entry = it.next();
				TableDataUser user = entry.getValue();
				result.add(user.getUser());
			}
			return result;
		}
	}
	
	
	/**
	 * 返回现在表格中的所有用户对象，包含岗位的部门信息
	 * @return
	 */
	public List<TableDataUser> getAllTableDataUsers(){
		// Returns the cached TableDataUser objects themselves, in a new list. Changes to them
		// affect the cache.
		synchronized (tdUser_idListMap) {
			List<TableDataUser> result = new ArrayList<TableDataUser>();
			for (Iterator<Map.Entry<Long, TableDataUser>> it = tdUser_idListMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Long, TableDataUser> entry = it.next();
				TableDataUser user = entry.getValue();
				result.add(user);
			}
			return result;
		}
	}

	/**
	 * 根据用户名返回用户
	 * @param userName
	 */
	public User findUserByUserName(String userName) {
		synchronized (this) {
			// A null name returns before checkReInit, so it never triggers a reload.
			if (userName == null) {
				return null;
			}
			try {
				checkReInit();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage(), e);
			}
			TableDataUser user = tdUser_NameListMap.get(userName);
			if (user != null) {
				return user.getUser();
			}
			return null;
		}
	}

	/**
	 * 返回用户ID对应的岗位名的迭代器
	 * @param userID
	 */
	public Iterator findJobsByUserId(long userID) {
		// The id must belong to a loaded user, because the map result is used without a null
		// check.
		return tdUser_idListMap.get(userID).getJobIterator();
	}

	/**
	 * 根据岗位ID返回岗位名
	 * @param postID
	 */
	public String findPostNameById(long postID) {
		// Linear search over the post map's values. Posts are numbered by the map's size when
		// added, so each id maps to at most one name within a load.
		synchronized (id_postMap) {
			for (Iterator<Map.Entry<String, Long>> it = id_postMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Long> entry = it.next();
				if (entry.getValue().longValue() == postID) {
					return entry.getKey();
				}
			}
			return null;
		}
	}

	/**
	 * 根据部门和岗位找到既属于该部门也属于该岗位的用户集合中的所有元素 比如 depart : 技术部 post : 总经理
	 * 返回的将是技术部同时岗位是总经理的用户id Set。
	 * 如果部门为null传递则不看部门，岗位也可以为null
	 * @param depart 部门，可以为null
	 * @param post 岗位，可以null
	 */
	public Set<Long> findUserSetByDpAndPost(Department depart, String post) throws CloneNotSupportedException {
		// Returns the ids of users who have at least one job matching both filters. A null
		// department or a null post matches any job, so passing both as null returns every user
		// that has a job list.
		synchronized (tdUser_NameListMap) {
			Set<Long> result = new HashSet<Long>();
			for (Iterator<Map.Entry<String, TableDataUser>> itUser = tdUser_NameListMap.entrySet().iterator(); itUser.hasNext();) {
				Map.Entry<String, TableDataUser> entry = itUser.next();
				TableDataUser user = entry.getValue();
				if (hasDepartAndPost(user, depart, post)) {
					result.add(user.getUser().getId());
				}
			}
			return result;
		}
	}

	/**
	 * 判断表数据中user和参数中的post同时和depart是否同时存在，若是存在则返回true，否则返回false
	 */
	private boolean hasDepartAndPost(TableDataUser user, Department depart, String post) {
		Iterator it = user.getJobIterator();
		if (it == null) {
			return false;
		}

		while (it.hasNext()) {
			Job job = (Job) it.next();
			if (departEqual(job, depart) && postEqual(job, post)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断要比较的部门和Job当中的部门ID是否一致，或者depart为null，若是为null也返回true
	 */
	private boolean departEqual(Job job, Department depart) {
		return depart == null ? true : ComparatorUtils.equals(new Long(job.getDepartmentid()), new Long(depart.getId()));
	}

	/**
	 * 判断要比较的岗位和Job当中的岗位ID是否一致，或者post为null，若是为null也返回true
	 */
	private boolean postEqual(Job job, String post) {
		// A non-null post name must be a known post, because the Post found by name is used
		// without a null check.
		return post == null ? true : ComparatorUtils.equals(new Long(job.getPostid()), new Long(findPostByPostName(post).getId()));
	}

	/**
	 * 为用户loginName添加角色sRole
	 * @param loginName
	 * @param sRole
	 */
	public boolean addSRole(String loginName, CustomRole sRole) {
		// Does not check that the login name is a loaded user or that the role is registered. It
		// adds one link with the smallest free key and writes every link back.
		if (sRole == null) {
			return false;
		}
		this.addSRoleToMap(loginName, sRole);
		return true;

	}

	/**
	 * 添加角色
	 * @param sRole
	 */
	public boolean addSRole(CustomRole sRole) {
		// A role whose name is already used is rejected with false. Otherwise it gets the smallest
		// free positive id, so roles created here stay positive, while roles read from the dataset
		// use -1000 and below.
		if (this.customRoleNameListMap.containsKey(sRole.getRolename())) {
			return false;
		}

		sRole.setId(generateID(customRoleIDListMap));
		customRoleNameListMap.put(sRole.getRolename(), sRole);
		this.customRoleIDListMap.put(sRole.getId(), sRole);
		TableDataDAOControl.getInstance().writeSRoleTableData(this.customRoleIDListMap.entrySet());
		
		return true;
	}

	/**
	 * Returns the smallest positive Long key that is not present. With keys 1, 2 and 3 it returns
	 * 4. After key 2 is removed it returns 2 again, so ids of deleted entries are reused.
	 */
	private long generateID(Map map) {
		long id = 1;
		while (map.get(id) != null) {
			id++;
		}
		return id;
	}
	
	/**
	 * Walks down from -1000 until it finds a free key, so the first dataset role gets -1000, the
	 * next -1001, and so on.
	 */
	private long generateNegativeID(Map map){
		long id = SYNCROLEIDSTARTINGID;
		while(map.get(id) != null){
			id--;
		}
		return id;
	}

	private void addSRoleToMap(String loginName, CustomRole sRole) {
		// The link gets the smallest free positive key, and the whole link map is written after
		// the put.
		long srole_userid = generateID(customRoleUserIDMap);
		TableDataSRole_User srole_user = new TableDataSRole_User(srole_userid, sRole.getId(), loginName);

		customRoleUserIDMap.put(srole_userid, srole_user);
		
		TableDataDAOControl.getInstance().writeSRole_UserTableData(this.customRoleUserIDMap.entrySet());
	}

	/**
	 * 为用户loginName移除角色customRole
	 * @param loginName
	 * @param customRole
	 */
	public boolean removeSRole(String loginName, CustomRole customRole) {
		synchronized (customRoleUserIDMap) {
			// Removes only the first link matching both user name and role id, and then leaves the
			// loop. This stops the iteration right after the removal. The link map is written and
			// true is returned whether or not a link was found.
			for (Iterator<Map.Entry<Long, TableDataSRole_User>> itUserIds = customRoleUserIDMap.entrySet().iterator(); itUserIds.hasNext();) {
				Map.Entry<Long, TableDataSRole_User> entry = itUserIds.next();
				TableDataSRole_User role_user = entry.getValue();
				if (ComparatorUtils.equals(loginName, role_user.getUserName()) 
						&& customRole.getId() == role_user.getsRoleId()) {
					customRoleUserIDMap.remove(entry.getKey());
					break;
				}
			}
			TableDataDAOControl.getInstance().writeSRole_UserTableData(this.customRoleUserIDMap.entrySet());
			
			return true;
		}
	}

	/**
	 * 移除角色
	 * @param sRole
	 */
	public boolean removeSRole(CustomRole sRole) {
		// The role is removed from both role maps, then every link to it, and then the role and
		// link maps are both written.
		customRoleNameListMap.remove(sRole.getRolename());
		customRoleIDListMap.remove(new Long(sRole.getId()));

		this.removeUsersFromSRole(sRole);

		this.saveSRole();

		return true;
	}

	/**
	 * Matching keys are collected first and removed after the scan, so the map is not changed
	 * while its entry iterator is in use.
	 */
	private void removeUsersFromSRole(CustomRole sRole) {
		synchronized (customRoleUserIDMap) {
			List arr_remove = new ArrayList();
			for (Iterator<Map.Entry<Long, TableDataSRole_User>> itUserIds = customRoleUserIDMap.entrySet().iterator(); itUserIds.hasNext();) {
				Map.Entry<Long, TableDataSRole_User> entry = itUserIds.next();
				TableDataSRole_User role_user = entry.getValue();
				if (sRole.getId() == role_user.getsRoleId()) {
					arr_remove.add(entry.getKey());
				}
			}
			for (Object o : arr_remove) {
				customRoleUserIDMap.remove(o);
			}
		}
	}

	private void saveSRole() {
		TableDataDAOControl.getInstance().writeSRoleTableData(this.customRoleIDListMap.entrySet());
		TableDataDAOControl.getInstance().writeSRole_UserTableData(this.customRoleUserIDMap.entrySet());
	}

	/**
	 * 封装成Set
	 * @param beans
	 */
	private Set<RelationObject> getSetFromList(List beans, ClassArrayKey classArray, boolean is_object) throws CloneNotSupportedException {
		Iterator<DAOBean> itR = beans.iterator();
		Set<RelationObject> result = new HashSet<RelationObject>();
		for (; itR.hasNext();) {
			DAOBean[] daoBeans = new DAOBean[1];
			daoBeans[0] = (DAOBean) itR.next().clone();
			result.add(RelationObject.getInstance(daoBeans[0].getId(), classArray, daoBeans, is_object));
		}
		return result;
	}

	/**
	 * 根据角色id来重命名角色名称，如果成功修改了角色名则返回true，否则（比如新的角色名已经存在）返回false
	 * @param role_id
	 * @param newRoleName 新角色名
	 */
	public boolean updateSRoleName(long role_id, String newRoleName) throws CloneNotSupportedException {
		// Returns false when the id is unknown or the new name is already taken. Renaming a role
		// to its current name is also refused, because that name is found. The role object is
		// changed in place, so the id map sees the new name without a separate put.
		CustomRole sRole = customRoleIDListMap.get(role_id);
		if (sRole == null || findSRoleBySRoleName(newRoleName) != null) {
			return false;
		}
		customRoleNameListMap.remove(sRole.getRolename());
		sRole.setRolename(newRoleName);
		customRoleNameListMap.put(newRoleName, sRole);
		TableDataDAOControl.getInstance().writeSRoleTableData(this.customRoleIDListMap.entrySet());
		return true;
	}

	/**
	 * 获取所有角色
	 */
	public List<Object> findAllSRole() throws CloneNotSupportedException {
		// Returns a clone of each role in the name map. A role whose name was shadowed by a
		// duplicate in the loaded table is therefore not listed.
		synchronized (customRoleNameListMap) {
			List<Object> result = new ArrayList<Object>();
			for (Iterator<Map.Entry<String, CustomRole>> itSRoles = customRoleNameListMap.entrySet().iterator(); itSRoles.hasNext();) {
				Map.Entry<String, CustomRole> entry = itSRoles.next();
				CustomRole sRole = entry.getValue();
				result.add(sRole.clone());
			}
			return result;
		}
	}

	/**
	 * 给一个角色，返回属于该角色的所有用户Set
	 * @param role_id
	 */
	public Set<RelationObject> findUserSetBySRoleId(long role_id, boolean is_object) throws CloneNotSupportedException {
		// User names come from the role's links and are resolved through findUserByUserName, so
		// each lookup may trigger a reload. In object mode, names that no longer resolve are
		// skipped. In non-object mode, every linked name must resolve, because the user's id is
		// read without a null check.
		List<String> userNames = this.getUserNameListBySRoleId(role_id);
		if (is_object) {
			List<User> result = new ArrayList<User>();
			for (Iterator<String> itUserName = userNames.iterator(); itUserName.hasNext();) {
				String userName = itUserName.next();
				User user = findUserByUserName(userName);
				if (user != null) {
					result.add(user);
				}
			}

			return getSetFromList(result, ClassArrayKey.getInstance(new Class[] { User.class }), is_object);
		}
		Set<RelationObject> rSet = new HashSet<RelationObject>();
		Iterator<String> itUserNameR = userNames.iterator();
		for (; itUserNameR.hasNext();) {
			String userName = itUserNameR.next();
			User user = findUserByUserName(userName);
			User[] users = new User[1];
			users[0] = user;
			rSet.add(RelationObject.getInstance(user.getId(), ClassArrayKey.getInstance(new Class[] { User.class }), users, is_object));
		}
		return rSet;
	}

	private List<String> getUserNameListBySRoleId(long role_id) {
		synchronized (customRoleUserIDMap) {
			List<String> result = new ArrayList<String>();
			for (Iterator<Map.Entry<Long, TableDataSRole_User>> itR = customRoleUserIDMap.entrySet().iterator(); itR.hasNext();) {
				Map.Entry<Long, TableDataSRole_User> entry = itR.next();
				TableDataSRole_User user_role = entry.getValue();
				if (role_id == user_role.getsRoleId()) {
					result.add(user_role.getUserName());
				}
			}
			return result;
		}
	}

	/**
	 * 给角色role添加用户集合users
	 */
	public void addUsersToSRole(CustomRole role, Set<User> users) {
		// Users not in the loaded table, and users already linked to the role, are skipped. Each
		// new link gets the smallest free key, and the link map is written once at the end.
		List<String> userNames = this.getUserNameListBySRoleId(role.getId());
		Iterator<User> itU = users.iterator();
		for (; itU.hasNext();) {
			User user = itU.next();
			TableDataUser td_user = tdUser_idListMap.get(new Long(user.getId()));
			if (td_user != null && !userNames.contains(td_user.getUserName())) {
				long sroleUserId = generateID(customRoleUserIDMap);
				TableDataSRole_User user_role = new TableDataSRole_User(sroleUserId, role.getId(), td_user.getUserName());

				customRoleUserIDMap.put(new Long(sroleUserId), user_role);
			}
		}
		
		TableDataDAOControl.getInstance().writeSRole_UserTableData(this.customRoleUserIDMap.entrySet());
	}

	/**
	 * 移除 用户当中在role角色下的用户。
	 * 如果用户们在role角色下不存在则不进行任何操作
	 */
	public void removeUsersFromSRole(Set<User> users, CustomRole role) {
		// A null role removes the given users' links to every role. Users are matched by id to
		// loaded users and then by user name to links. Unknown users are ignored, and the link map
		// is written even when nothing was removed.
		List<String> userNames = new ArrayList<String>();
		List arr_remove = new ArrayList();
		for (Iterator<User> itUsers = users.iterator(); itUsers.hasNext();) {
			User user = itUsers.next();
			TableDataUser td_user = tdUser_idListMap.get(new Long(user.getId()));
			if (td_user != null) {
				userNames.add(td_user.getUserName());
			}
		}
		for (Iterator<Map.Entry<Long, TableDataSRole_User>> itUserIds = customRoleUserIDMap.entrySet().iterator(); itUserIds.hasNext();) {
			Map.Entry<Long, TableDataSRole_User> entry = itUserIds.next();
			TableDataSRole_User role_user = entry.getValue();
			if ((role == null || role.getId() == role_user.getsRoleId()) && userNames.contains(role_user.getUserName())) {
				arr_remove.add(entry.getKey());
			}
		}
		for (Object o : arr_remove) {
			customRoleUserIDMap.remove(o);
		}
		
		TableDataDAOControl.getInstance().writeSRole_UserTableData(this.customRoleUserIDMap.entrySet());
	}

	/**
	 * 将这些用户从所有自定义角色中移除
	 */
	public void removeUsersFromSRole(Set<User> users) {
		this.removeUsersFromSRole(users, null);
	}

	/**
	 * 返回id所对应的岗位
	 * @param id
	 */
	public Post findPostById(long id) {
		// Builds a new Post from the id and its name, or returns null for an unknown id.
		String name = findPostNameById(id);
		if (name != null) {
			Post post = new Post(id);
			post.setPostname(name);
			return post;
		}
		return null;
	}

	/**
	 * 从表格中的数据获取所有岗位的集合
	 */
	public List<Post> findAllPost() {
		synchronized (id_postMap) {
			List<Post> result = new ArrayList<Post>();
			for (Iterator<Map.Entry<String, Long>> it = id_postMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Long> entry = it.next();
				Post post = new Post(entry.getValue().longValue());
				post.setPostname(entry.getKey());
				result.add(post);
			}
			return result;
		}
	}

	/**
	 * 通过岗位名返回Post对象
	 * @param name 岗位名
	 */
	public Post findPostByPostName(String name) {
		// Creates a new Post on every call from the name and its numeric id. An unknown name gives
		// null.
		Long id = id_postMap.get(name);
		if (id != null) {
			Post post = new Post(id.longValue());
			post.setPostname(name);
			return post;
		}
		return null;
	}

	/**
	 * 通过部门id获得部门
	 * @param id
	 */
	public Department findDepartmentByID(long id) {
		// Returns the cached Department itself. findAllDepartment returns clones instead.
		return dp_idMap.get(new Long(id));
	}

	/**
	 * 返回表格中的所有部门
	 */
	public List<Department> findAllDepartment() throws CloneNotSupportedException {
		synchronized (lock) {
			List<Department> result = new ArrayList<Department>();
			for (Iterator<Map.Entry<Long, Department>> it = dp_idMap.entrySet().iterator(); it.hasNext();) {
				result.add((Department) it.next().getValue().clone());
			}
			return result;
		}
	}

	/**
	 * 通过 部门名 其上级部门id寻找部门
	 */
	public Department findDepartmentByDPNameAndPid(String name, long pid) throws CloneNotSupportedException {
		// Returns a clone of the first department, in map iteration order, whose name and parent
		// id both match. Null means no match.
		synchronized (lock) {
			for (Iterator<Map.Entry<Long, Department>> it = dp_idMap.entrySet().iterator(); it.hasNext();) {
				Department department = (Department) it.next().getValue().clone();
				if (ComparatorUtils.equals(department.getName(), name)
				        && ComparatorUtils.equals(new Long(department.getPid()), new Long(pid))) {
					return department;
				}
			}
			return null;
		}
	}

	/**
	 * 根据部门ID返回该部门中岗位和用户联合的RelationObject的迭代器，结果会被缓存
	 * @param deptId
	 */
	public Iterator findUserAndPostIterator(long deptId, boolean is_object) {
		// The first call for a department and mode builds the set under the tdUser_idListMap
		// monitor and caches it. Later calls return the cached set until reinit clears the caches,
		// even if users or roles have changed since.
		Set<RelationObject> result = is_object ? roleObjSet_idMap.get(new Long(deptId)) : roleNonObjSet_idMap.get(new Long(deptId));
		if (result == null) {
			synchronized (tdUser_idListMap) {
				result = findDeptRoleSet(deptId, is_object);
				if (is_object) {
					roleObjSet_idMap.put(new Long(deptId), result);
				} else {
					roleNonObjSet_idMap.put(new Long(deptId), result);
				}
			}
		}
		return result.iterator();
	}

	/**
	 * 找到部门ID的所有的集合体对象Company Role
	 * @param deptId
	 * @param is_obj
	 */
	private Set<RelationObject> findDeptRoleSet(long deptId, boolean is_obj) {
		// For each job of each user in the department, adds one RelationObject pairing the job's
		// Post with the user, keyed by the user's id. Jobs whose post id is not a known post are
		// skipped, and an unknown department gives an empty set.
		Department department = findDepartmentByID(deptId);
		Set<RelationObject> result = new HashSet<RelationObject>();
		if (department == null) {
			return result;
		}
		synchronized (lock) {
			for (Iterator<Map.Entry<Long, TableDataUser>> it = tdUser_idListMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Long, TableDataUser> entry = it.next();
				TableDataUser user = entry.getValue();
				Iterator itJob = user.getJobIterator();
				for (; itJob.hasNext();) {
					Job job = (Job) itJob.next();
					if (deptId == job.getDepartmentid()) {
						Post post = findPostById(job.getPostid());
						User rUser = user.getUser();

						if (post != null && rUser != null) {
							Class[] classArray = new Class[2];
							DAOBean[] daoBeans = new DAOBean[2];
							classArray[0] = Post.class;
							daoBeans[0] = post;

							classArray[1] = User.class;
							daoBeans[1] = rUser;
							
							result.add(RelationObject.getInstance(user.getId(), ClassArrayKey.getInstance(classArray), daoBeans, is_obj));
						}
					}
				}
			}
			return result;
		}
	}

	// ==========================================================================
	// 定时任务部分
	// ==========================================================================

	/**
	 * 添加
	 * @param taskInfoUser
	 */
	public void saveTask(TaskInfoUser taskInfoUser) {
		// The new task id is set on taskInfoUser before the owner is checked. If the user id is
		// not a loaded user, nothing is stored or written, but the object keeps that id.
		long taskid = generateID(tdTask_idMap);

		taskInfoUser.setId(taskid);
		User user = findUserByUserId(taskInfoUser.getUserID());

		if (user != null) {
			TableDataTask td_task = new TableDataTask(user.getUsername(), taskInfoUser);

			tdTask_idMap.put(taskid, td_task);
			TableDataDAOControl.getInstance().writeTaskMap(getTdTask_idEntrySet());
		}
	}

	/**
	 * 根据定时任务ID返回与之关联的所有用户
	 * @param task_id
	 */
	public List<TaskInfoUser> findTaskByTaskId(long task_id) {
		// Tasks store the owner's user name. Each matching task is turned back into a TaskInfoUser
		// with the owner's current id, and tasks whose owner no longer resolves are left out.
		List<TaskInfoUser> result = new ArrayList<TaskInfoUser>();
		for (Iterator<Map.Entry<Long, TableDataTask>> it = getTdTask_idEntrySet().iterator(); it.hasNext();) {
			Map.Entry<Long, TableDataTask> entry = it.next();
			TableDataTask td_task = entry.getValue();
			if (task_id == td_task.getTaskInfoId()) {
				User user = findUserByUserName(td_task.getUserName());
				if (user != null) {
					result.add(td_task.getTaskInfoUser(user.getId()));
				}
			}
		}
		return result;

	}

	/**
	 * 根据定时用户ID返回与之关联的所有定时任务
	 * @param userid
	 */
	public List<TaskInfoUser> findTaskByUserId(long userid) {
		List<TaskInfoUser> result = new ArrayList<TaskInfoUser>();
		for (Iterator<Map.Entry<Long, TableDataTask>> it = getTdTask_idEntrySet().iterator(); it.hasNext();) {
			Map.Entry<Long, TableDataTask> entry = it.next();
			TableDataTask td_task = entry.getValue();
			// The same user is looked up again for each task. Tasks are matched to the user by
			// user name.
			User user = findUserByUserId(userid);
			if (user != null && ComparatorUtils.equals(user.getUsername(), td_task.getUserName())) {
				result.add(td_task.getTaskInfoUser(userid));
			}
		}
		return result;
	}

	/**
	 * 返回所有任务
	 */
	public List<TaskInfoUser> findAllTask() {
		// Every stored task whose owner name still resolves to a user is returned, rebuilt with
		// that user's current id.
		List<TaskInfoUser> result = new ArrayList<TaskInfoUser>();
		for (Iterator<Map.Entry<Long, TableDataTask>> it = getTdTask_idEntrySet().iterator(); it.hasNext();) {
			Map.Entry<Long, TableDataTask> entry = it.next();
			TableDataTask td_task = entry.getValue();
			User user = findUserByUserName(td_task.getUserName());
			if (user != null) {
				result.add(td_task.getTaskInfoUser(user.getId()));
			}
		}
		return result;
	}

	/**
	 * 保存一个收藏
	 * @param favoriteNode 收藏节点
	 */
	public void saveFavoriteNode(FavoriteNode favoriteNode) {
		// As in saveTask, the new id is written onto the node before the owner check. The node is
		// stored and the favorites map written only when the owner is a loaded user.
		long favoriteId = generateID(tdFavorite_idMap);

		favoriteNode.setId(favoriteId);
		User user = findUserByUserId(favoriteNode.getUserId());

		if (user != null) {
			TableDataFavoriteNode td_node = new TableDataFavoriteNode(user.getUsername(), favoriteNode);

			tdFavorite_idMap.put(favoriteId, td_node);
			TableDataDAOControl.getInstance().writeTableDataFavoriteMap(getTdFavorite_idEntrySet());
		}
	}

	/**
	 * 根据id删除定时任务
	 * @param taskId
	 */
	public void removeTask(long taskId) {
		// Removing an unknown id leaves the map unchanged, but the task map is still written.
		tdTask_idMap.remove(new Long(taskId));
		TableDataDAOControl.getInstance().writeTaskMap(getTdTask_idEntrySet());
	}

	/**
	 * Returns the map's live entry view. The lock is held only while the view is fetched, not
	 * while the caller iterates it. This getter and the four below behave alike.
	 */
	private Set<Map.Entry<Long, TableDataTask>> getTdTask_idEntrySet() {
		synchronized (lock) {
			return tdTask_idMap.entrySet();
		}
	}
	
	private Set<Map.Entry<Long, TableDataFavoriteNode>> getTdFavorite_idEntrySet() {
		synchronized (lock) {
			return tdFavorite_idMap.entrySet();
		}
	}

	private Set<Map.Entry<Long, TableDataADHOCReportNode>> getTdADHOCReport_idEntrySet() {
		synchronized (lock) {
			return tdADHOCReport_idMap.entrySet();
		}
	}
	
	private Set<Map.Entry<Long, TableDataBIReportNode>> getTdBIReport_idEntrySet() {
		synchronized (lock) {
			return tdBIReport_idMap.entrySet();
		}
	}
	
	private Set<Map.Entry<Long, TableDataBISharedReportNode>> getTdBISharedReport_idEntrySet() {
		synchronized (lock) {
			return tdBISharedReport_idMap.entrySet();
		}
	}

	// ==========================================================================
	//  收藏夹部分
	// ==========================================================================

	/**
	 * 根据id查找Favorite
	 * @param id 收藏节点id
	 */
	public FavoriteNode findFavoriteById(long id) {
		// Favorites are stored by user name, so the owner is resolved by name. The node is rebuilt
		// with the owner's current id, and null is returned when either the node or its owner is
		// unknown.
		TableDataFavoriteNode n = tdFavorite_idMap.get(id);
		if (n != null) {
			TableDataUser u = tdUser_NameListMap.get(n.getUserName());
			if (u != null) {
				return n.getFavoriteNode(u.getId());
			}
		}
		return null;
	}

	/**
	 * 删除一个收藏
	 * @param favoriteNode 收藏节点
	 */
	public void deleteFavoriteNode(FavoriteNode favoriteNode) {
		// Removes every favorite of this user whose entry id matches, whatever its type. The
		// favorites map is written even when the user is unknown and nothing was removed.
		List<Long> arr_remove = new ArrayList<Long>();
		TableDataUser user = tdUser_idListMap.get(favoriteNode.getUserId());
		if (user != null) {
			for (Iterator itF = getTdFavorite_idEntrySet().iterator(); itF.hasNext();) {
				Map.Entry<Long, TableDataFavoriteNode> entry = (Map.Entry<Long, TableDataFavoriteNode>) itF.next();
				TableDataFavoriteNode n = entry.getValue();
				if (ComparatorUtils.equals(user.getUserName(), n.getUserName()) && favoriteNode.getEntryid() == n.getEntryid()) {
					arr_remove.add(entry.getKey());
				}
			}
		}
		for (Iterator<Long> it = arr_remove.iterator(); it.hasNext();) {
			tdFavorite_idMap.remove(it.next());
		}
		
		TableDataDAOControl.getInstance().writeTableDataFavoriteMap(getTdFavorite_idEntrySet());
	}

	/**
	 * 根据用户id查找用户收藏的相关收藏节点
	 * @param userId 用户id
	 */
	public List<FavoriteNode> findFavoriteNodes(long userId) {
		// An unknown user id gives an empty list. Otherwise each favorite stored under the user's
		// name is rebuilt with the given id.
		TableDataUser user = tdUser_idListMap.get(userId);
		List<FavoriteNode> result = new ArrayList<FavoriteNode>();
		if (user != null) {
			for (Iterator itNodes = getTdFavorite_idEntrySet().iterator(); itNodes.hasNext();) {
				Map.Entry<Long, TableDataFavoriteNode> entry = (Map.Entry<Long, TableDataFavoriteNode>) itNodes.next();
				TableDataFavoriteNode n = entry.getValue();
				if (ComparatorUtils.equals(user.getUserName(), n.getUserName())) {
					result.add(n.getFavoriteNode(userId));
				}
			}
		}
		return result;
	}

	/**
	 * 根据类型，用户id，并且条目ID删除用户对应的收藏夹节点
	 */
	public void deleteFavoriteNode(long userId, int type, long entryid) {
		// Matches user name, entry id and type together. Unlike the other overload, it writes the
		// favorites map only when the user is known.
		TableDataUser user = tdUser_idListMap.get(userId);
		if (user != null) {
			List<Long> arr_remove = new ArrayList<Long>();
			for (Iterator itF = getTdFavorite_idEntrySet().iterator(); itF.hasNext();) {
				Map.Entry<Long, TableDataFavoriteNode> entry = (Map.Entry<Long, TableDataFavoriteNode>) itF.next();
				TableDataFavoriteNode n = entry.getValue();
				if (ComparatorUtils.equals(user.getUserName(), n.getUserName()) && entryid == n.getEntryid() && n.getType() == type) {
					arr_remove.add(entry.getKey());
				}
			}
			for (Iterator<Long> it = arr_remove.iterator(); it.hasNext();) {
				tdFavorite_idMap.remove(it.next());
			}
			TableDataDAOControl.getInstance().writeTableDataFavoriteMap(getTdFavorite_idEntrySet());
		}
	}

	// ==========================================================================
	//  即席分析报表部分
	// ==========================================================================

	/**
	 * 保存
	 */
	public void saveADHOCReportNode(ADHOCReportNode node) {
		// Only a node whose user id belongs to a loaded user is stored. The node then gets the
		// smallest free id and is kept under the owner's user name.
		long userId = node.getUserId();
		TableDataUser user = tdUser_idListMap.get(userId);
		if (user != null) {
			long reportNodeId = generateID(this.tdADHOCReport_idMap);
			node.setId(reportNodeId);
			TableDataADHOCReportNode reportNode = new TableDataADHOCReportNode(user.getUserName(), node);
			tdADHOCReport_idMap.put(reportNodeId, reportNode);
			TableDataDAOControl.getInstance().writeTableDataADHOCReportMap(getTdADHOCReport_idEntrySet());
		}
	}

	/**
	 * 根据用户id查找即席分析节点
	 */
	public List<ADHOCReportNode> findADHOCReportNodeByUserId(long userId) {
		List<ADHOCReportNode> result = new ArrayList<ADHOCReportNode>();
		TableDataUser user = tdUser_idListMap.get(userId);
		if (user != null) {
			for (Iterator<Map.Entry<Long, TableDataADHOCReportNode>> itNode = getTdADHOCReport_idEntrySet().iterator(); itNode.hasNext();) {
				Map.Entry<Long, TableDataADHOCReportNode> entry = itNode.next();
				TableDataADHOCReportNode node = entry.getValue();
				if (ComparatorUtils.equals(user.getUserName(), node.getUserName())) {
					result.add(node.getADHOCReportNode(userId));
				}
			}
		}
		return result;
	}

	/**
	 * 根据id查找即席分析节点
	 */
	public ADHOCReportNode findADHOCReportNodeById(long id) {
		// The id must exist, because the stored node is used without a null check. A node whose
		// owner name no longer resolves gives null.
		TableDataADHOCReportNode node = tdADHOCReport_idMap.get(new Long(id));
		TableDataUser user = tdUser_NameListMap.get(node.getUserName());
		if (user != null) {
			return node.getADHOCReportNode(user.getId());
		}
		return null;
	}

	/**
	 * 根据id删除即席分析节点
	 */
	public void deleteADHOCReportNodeById(long id) {
		tdADHOCReport_idMap.remove(new Long(id));
		TableDataDAOControl.getInstance().writeTableDataADHOCReportMap(getTdADHOCReport_idEntrySet());
	}

	// ==========================================================================//
	// BI部分



	/**
	 * 保存
	 */
	public void saveOrUpdateBIReportNode(BIReportNode node) {
		// A negative id marks a new report, which gets the smallest free id. For example, with ids
		// 1 and 2 in use it gets 3. A non-negative id replaces the entry stored under that id.
		// Nothing is stored when the user id is not a loaded user.
		long userId = node.getUserId();
		TableDataUser user = tdUser_idListMap.get(userId);
		if (user != null) {
			long reportNodeId = node.getId() < 0 ? generateID(this.tdBIReport_idMap) : node.getId();
			node.setId(reportNodeId);
			TableDataBIReportNode reportNode = new TableDataBIReportNode(user.getUserName(), node);
			tdBIReport_idMap.put(reportNodeId, reportNode);
			TableDataDAOControl.getInstance().writeTableDataBIReportMap(getTdBIReport_idEntrySet());
		}
	}

	/**
	 * 根据用户id查找BI节点
	 */
	public List<BIReportNode> findBIReportNodeByUserId(long userId) {
		List<BIReportNode> result = new ArrayList<BIReportNode>();
		TableDataUser user = tdUser_idListMap.get(userId);
		if (user != null) {
			for (Iterator<Map.Entry<Long, TableDataBIReportNode>> itNode = getTdBIReport_idEntrySet().iterator(); itNode.hasNext();) {
				Map.Entry<Long, TableDataBIReportNode> entry = itNode.next();
				TableDataBIReportNode node = entry.getValue();
				if (ComparatorUtils.equals(user.getUserName(), node.getUserName())) {
					result.add(node.getBIReportNode(userId));
				}
			}
		}
		return result;
	}
	
	/**
	 * Reports whose stored owner name no longer matches a loaded user are left out.
	 */
	public List<BIReportNode> findAllBIReportNode() {
		final List<BIReportNode> result = new ArrayList<BIReportNode>();
		for(Iterator<Map.Entry<Long, TableDataBIReportNode>> node_it = getTdBIReport_idEntrySet().iterator(); node_it.hasNext();) {
			Map.Entry<Long, TableDataBIReportNode> entry = node_it.next();
			TableDataBIReportNode tdNode = entry.getValue();

			TableDataUser user = tdUser_NameListMap.get(tdNode.getUserName());
			if(user != null) {
				result.add(tdNode.getBIReportNode(user.getId()));
			}
		}
		
		return result;
	}

    /**
     * Returns null when two or more reports share the name. The duplicate check only counts a
     * match that was already turned into a node, so a first match whose owner is not loaded does
     * not count, and a second match is returned instead.
     */
    public BIReportNode findBIReportNodeByName(String reportName) {
        BIReportNode biReportNode = null;
        for (Iterator<Map.Entry<Long, TableDataBIReportNode>> it = getTdBIReport_idEntrySet().iterator(); it.hasNext();) {
            Map.Entry<Long, TableDataBIReportNode> entry = it.next();
            TableDataBIReportNode node = entry.getValue();

            if (ComparatorUtils.equals(reportName, node.getReportName())) {
                if (biReportNode != null) {
                    return null;
                }
                TableDataUser user = tdUser_NameListMap.get(node.getUserName());
                if (user != null) {
                    biReportNode = node.getBIReportNode(user.getId());
                }
            }
        }
        return biReportNode;
    }

	/**
	 * Null when the id is unknown or the owner name no longer resolves.
	 */
	public BIReportNode findBIReportNodeById(long id) {
		TableDataBIReportNode node = tdBIReport_idMap.get(new Long(id));
		TableDataUser user = node == null ? null : tdUser_NameListMap.get(node.getUserName());
		if (node != null && user != null) {
			return node.getBIReportNode(user.getId());
		}
		return null;
	}

	public void deleteBIReportNodeById(long id) {
		tdBIReport_idMap.remove(new Long(id));
		TableDataDAOControl.getInstance().writeTableDataBIReportMap(getTdBIReport_idEntrySet());
	}

	/**
	 * Makes the template's share rows match newUserIds. Existing rows for users in the list are
	 * kept and struck from the insert list, other rows for the template are removed, and the
	 * remaining ids get new rows. For example, rows for users 5 and 7 with new ids {7, 9}: 5 is
	 * removed, 7 kept and 9 added. A repeated id is struck only once, so {9, 9} inserts two rows
	 * for 9.
	 */
	public void resetSharedByReportIdAndUsers(long templateId, long[] newUserIds) {
		synchronized (this) {
			long[] willInsertUserIds = newUserIds;
			for (Iterator<Map.Entry<Long, TableDataBISharedReportNode>> itShared = getTdBISharedReport_idEntrySet().iterator(); itShared
					.hasNext();) {
				Map.Entry<Long, TableDataBISharedReportNode> entry = itShared.next();
				TableDataBISharedReportNode sharedNode = entry.getValue();

				if (sharedNode.getTemplateId() == templateId) {
					int location = ArrayUtils.indexOf(willInsertUserIds, sharedNode.getUserId());
					if (location >= 0) {
						willInsertUserIds = ArrayUtils.remove(willInsertUserIds, location);
					} else {
						// Removing through the iterator of the entry view is what allows deleting
						// while scanning the map.
						itShared.remove();
					}
				}
			}
		for(int i = 0; i < willInsertUserIds.length; i++) {
			final long id = generateID(this.tdBISharedReport_idMap);
			TableDataBISharedReportNode sharedNode = new TableDataBISharedReportNode(id);
			sharedNode.setTemplateId(templateId);
			sharedNode.setUserId(willInsertUserIds[i]);
			tdBISharedReport_idMap.put(sharedNode.getId(), sharedNode);
		}
		TableDataDAOControl.getInstance().writeTableDataBISharedReportMap(getTdBISharedReport_idEntrySet());
		}
	}

	/**
	 * Users whose ids are not loaded are left out of the returned array.
	 */
	public User[] findUsersAccessibleOfTemplateId(long templateId) {
		synchronized (this) {
			final List<User> usersList = new ArrayList<User>();

			for (Iterator<Map.Entry<Long, TableDataBISharedReportNode>> it = getTdBISharedReport_idEntrySet().iterator(); it.hasNext();) {
				Map.Entry<Long, TableDataBISharedReportNode> entry = it.next();
				TableDataBISharedReportNode node = entry.getValue();
				if (node.getTemplateId() == templateId) {
					User user = findUserByUserId(node.getUserId());
					if (user != null) {
						usersList.add(user);
					}
				}
			}
			return usersList.toArray(new User[usersList.size()]);
		}
	}

	/**
	 * The array grows by one for each matching row. Two share rows for the same template and user
	 * give that template id twice.
	 */
	public long[] findTemplateIdsAccessible4UserId(long userId) {
		long[] accessibleTemplateIds = new long[0];
		
		for (Iterator<Map.Entry<Long, TableDataBISharedReportNode>> it = getTdBISharedReport_idEntrySet().iterator(); it.hasNext();) {
			Map.Entry<Long, TableDataBISharedReportNode> entry = it.next();
			TableDataBISharedReportNode node = entry.getValue();
			if (node.getUserId() == userId) {
				accessibleTemplateIds = ArrayUtils.add(accessibleTemplateIds, node.getTemplateId());
			}
		}

		return accessibleTemplateIds;
	}

    // ==========================================================================//
    // 公司角色部分

    /**
     * 通过公司角色的id返回相应的JRole
     *
     * @param id
     */
    public CompanyRole findJRoleByCompanyRoleID(long id) {
        // Null when the id is unknown or the stored role cannot be resolved by getJRoleByTdJRole.
        return getJRoleByTdJRole(companyRoleIDListMap.get(new Long(id)));
    }

	/**
	 * 封装TableDataJRole对象成JRole
	 */
	private CompanyRole getJRoleByTdJRole(TableDataJRole r) {
		// A company role resolves only when it has a department id that is in dp_idMap and a post
		// name that is in id_postMap. The post id is looked up by name on each call. Any other
		// role gives null.
		if (r != null) {
			Long department_id = r.getDpId();

			if (department_id != null) {
                Department dp = dp_idMap.get(department_id);
                Long post_id = id_postMap.get(r.getPostName());
                if (dp != null && post_id != null) {
                    CompanyRole jr = new CompanyRole(r.getId());
                    jr.setDepartmentId(department_id);
                    jr.setPostId(post_id);
                    jr.setDescription(r.getDescription());
                    return jr;
                }
            }
        }
        return null;
    }

	/**
	 * 获得表格内所有的岗位角色
	 */
	public List<CompanyRole> findAllJRole() {
		// Roles that do not resolve to a loaded department and post are left out.
		synchronized (companyRoleIDListMap) {
			List<CompanyRole> result = new ArrayList<CompanyRole>();
			for (Iterator<Map.Entry<Long, TableDataJRole>> itJRole = companyRoleIDListMap.entrySet().iterator(); itJRole.hasNext();) {
				Map.Entry<Long, TableDataJRole> entry = itJRole.next();
				CompanyRole jrole = getJRoleByTdJRole(entry.getValue());
				if (jrole != null) {
                    result.add(jrole);
                }
            }
			return result;
		}
	}

	/**
	 * 保存
	 * @param role
	 */
	public void saveJRole(CompanyRole role) {
		// The department and post must both be known. If a role for the same department id and
		// post name already exists, nothing changes and the role's id is left unset. A new role
		// gets the smallest free key of companyRoleIDListMap, not an id from companyRoleIdGen, and
		// the whole map is written.
		Department depart = findDepartmentByID(role.getDepartmentId());
		String postName = findPostNameById(role.getPostId());
		if (depart != null && postName != null) {
			boolean has_post_and_depart = false;
			synchronized (companyRoleIDListMap) {
				for (Iterator<Map.Entry<Long, TableDataJRole>> itRole = companyRoleIDListMap.entrySet().iterator(); itRole.hasNext();) {
					Map.Entry<Long, TableDataJRole> entry = itRole.next();
					TableDataJRole tdJRole = entry.getValue();
					if (ComparatorUtils.equals(new Long(depart.getId()), tdJRole.getDpId()) 
							&& ComparatorUtils.equals(postName, tdJRole.getPostName())) {
						has_post_and_depart = true;
					}
				}
			}

			if (!has_post_and_depart) {
				long newID = generateID(companyRoleIDListMap);
				role.setId(newID);

				TableDataJRole newJRole = new TableDataJRole(newID);
				newJRole.setDpName(depart.getName());
				newJRole.setPostName(postName);
				newJRole.setDpId(depart.getId());
				newJRole.setDescription(role.getDescription());
				companyRoleIDListMap.put(new Long(newID), newJRole);

				TableDataDAOControl.getInstance().writeJRoleTableData(companyRoleIDListMap.entrySet());
			}
		}
	}

	/**
	 * 根据岗位返回JRole
	 * @param post
	 */
	public List<CompanyRole> findJRoleByPost(Post post) {
		// The post is matched by name, found through its id. Roles are therefore matched by post
		// name, and those whose department cannot be resolved are left out.
		List<CompanyRole> result = new ArrayList<CompanyRole>();
		if (post != null) {
			String postName = findPostNameById(post.getId());
			if (postName != null) {
				synchronized (companyRoleIDListMap) {
					for (Iterator<Map.Entry<Long, TableDataJRole>> itJrole = companyRoleIDListMap.entrySet().iterator(); itJrole.hasNext();) {
						Map.Entry<Long, TableDataJRole> entry = itJrole.next();
						TableDataJRole tdJRole = entry.getValue();
						if (ComparatorUtils.equals(postName, tdJRole.getPostName())) {
						    CompanyRole jr = getJRoleByTdJRole(tdJRole);
                            if (jr != null) {
                                result.add(jr);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据部门返回JRole集合
     *
     * @param departmentID
     */
    public List<CompanyRole> findJRoleByDepartment(Long departmentID) {
        // Each role is first resolved to a CompanyRole, and its department id is compared with the
        // given one. A null id gives an empty list.
        List<CompanyRole> result = new ArrayList<CompanyRole>();
        if (departmentID != null) {
            synchronized (companyRoleIDListMap) {
                for (Iterator<Map.Entry<Long, TableDataJRole>> itJrole = companyRoleIDListMap.entrySet().iterator(); itJrole.hasNext();) {
                    Map.Entry<Long, TableDataJRole> entry = itJrole.next();
                    TableDataJRole tdJRole = entry.getValue();
                    CompanyRole jr = getJRoleByTdJRole(tdJRole);
                    if (jr != null && ComparatorUtils.equals(departmentID, new Long(jr.getDepartmentId()))) {
                        result.add(jr);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据岗位ID返回包含在该岗位下的JRole,条件为在岗位为用户指定岗位，在部门，为数组中的任意一个部门及组
     *
     * @param postID
     * @param departments
     */
	public List<CompanyRole> findJRoleByPostAndDepartment(Long postID, Long[] departments) {
		// postID must not be null, because it is unboxed. The post's roles are kept only when
		// their department id is in the array, so an empty array gives an empty list.
		List<CompanyRole> result = findJRoleByPost(new Post(postID.longValue()));
		List<CompanyRole> newResult = new ArrayList<CompanyRole>();
		for (Iterator<CompanyRole> itJR = result.iterator(); itJR.hasNext();) {
			CompanyRole jRole = itJR.next();
			boolean contains = false;
			for (int i = 0; i < departments.length; i++) {
				if (jRole.getDepartmentId() == departments[i].longValue()) {
					contains = true;
					break;
				}
			}
			if (contains) {
				newResult.add(jRole);
			}
		}
		return newResult;
	}

	public Set<RoleTemplatePrivilege> findTemplatePrivilegeByCompanyRoleId(long roleId) {
        return this.getTemplatePrivilegeByRoleId(companyRoleTemplateIDMap.entrySet(), roleId);
    }

    public Set<RoleTemplatePrivilege> findTemplatePrivilegeByCustomRoleId(long roleId) {
        return this.getTemplatePrivilegeByRoleId(customRoleTemplateIDMap.entrySet(), roleId);
    }
    
    public Set<RoleTemplatePrivilege> findTemplatePrivilegeByCustomRoleName(String roleName) {
        return this.getTemplatePrivilegeByRoleName(customRoleTemplateIDMap.entrySet(), roleName);
    }

    /**
     * Collects, under the lock, the cached privilege objects whose role id equals the given one.
     * The result is a new set, but its elements are the cached objects themselves.
     */
    private Set<RoleTemplatePrivilege> getTemplatePrivilegeByRoleId(final Set<Entry<Long, RoleTemplatePrivilege>> set, long roleId) {
        synchronized (lock) {
            Set<RoleTemplatePrivilege> result = new HashSet<RoleTemplatePrivilege>();
            Iterator<Map.Entry<Long, RoleTemplatePrivilege>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<Long, RoleTemplatePrivilege> entry = it.next();
                RoleTemplatePrivilege tp = entry.getValue();
                if (tp.getRoleId() == roleId) {
                    result.add(tp);
                }
            }
            return  result;
        }
    }
    
    /**
     * Every value is cast to CustomRoleTemplatePrivilege, so this is used only with the custom
     * template map, where the loaders and updaters store that subclass.
     */
    private Set<RoleTemplatePrivilege> getTemplatePrivilegeByRoleName(final Set<Entry<Long, RoleTemplatePrivilege>> set, String roleName) {
        synchronized (lock) {
            Set<RoleTemplatePrivilege> result = new HashSet<RoleTemplatePrivilege>();
            Iterator<Map.Entry<Long, RoleTemplatePrivilege>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<Long, RoleTemplatePrivilege> entry = it.next();
                CustomRoleTemplatePrivilege tp = (CustomRoleTemplatePrivilege)entry.getValue();
                if (ComparatorUtils.equals(tp.getRoleName(), roleName)) {
                    result.add(tp);
                }
            }
            return  result;
        }
    }
    
    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCompanyRoleId(long roleId) {
        return this.getDataConnectionPrivilegeByRoleId(companyRoleDataConnectionIDMap.entrySet(), roleId);
    }
    
    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCustomRoleId(long roleId) {
        return this.getDataConnectionPrivilegeByRoleId(customRoleDataConnectionIDMap.entrySet(), roleId);
    }
    
    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCustomRoleName(String roleName) {
        return this.getDataConnectionPrivilegeByRoleName(customRoleDataConnectionIDMap.entrySet(), roleName);
    }

    private Set<RoleDataConnectionPrivilege> getDataConnectionPrivilegeByRoleId(final Set<Entry<Long, RoleDataConnectionPrivilege>> set, long roleId) {
        synchronized (lock) {
            Set<RoleDataConnectionPrivilege> result = new HashSet<RoleDataConnectionPrivilege>();
            Iterator<Map.Entry<Long, RoleDataConnectionPrivilege>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<Long, RoleDataConnectionPrivilege> entry = it.next();
                RoleDataConnectionPrivilege tp = entry.getValue();
                if (tp.getRoleId() == roleId) {
                    result.add(tp);
                }
            }
            return  result;
        }
    }        
    
    /**
     * Casts each value to CustomRoleDataConnectionPrivilege, so only the custom connection map can
     * be passed here.
     */
    private Set<RoleDataConnectionPrivilege> getDataConnectionPrivilegeByRoleName(final Set<Entry<Long, RoleDataConnectionPrivilege>> set, String roleName) {
        synchronized (lock) {
            Set<RoleDataConnectionPrivilege> result = new HashSet<RoleDataConnectionPrivilege>();
            Iterator<Map.Entry<Long, RoleDataConnectionPrivilege>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<Long, RoleDataConnectionPrivilege> entry = it.next();
                CustomRoleDataConnectionPrivilege tp = (CustomRoleDataConnectionPrivilege)entry.getValue();
                if (ComparatorUtils.equals(tp.getRoleName(), roleName)) {
                    result.add(tp);
                }
            }
            return  result;
        }
    }
    
	public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCompanyRoleId(long roleId) {
		return this.getDepAndCRolePrivilegeByRoleId(companyRoleDepAndCRoleIDMap.entrySet(), roleId);
	}

	public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCustomRoleId(long roleId) {
		return this.getDepAndCRolePrivilegeByRoleId(customRoleDepAndCRoleIDMap.entrySet(), roleId);
	}

	public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCustomRoleName(String roleName) {
		return this.getDepAndCRolePrivilegeByRoleName(customRoleDepAndCRoleIDMap.entrySet(), roleName);
	}

	private Set<RoleDepAndCRolePrivilege> getDepAndCRolePrivilegeByRoleId(final Set<Entry<Long, RoleDepAndCRolePrivilege>> set, long roleId) {
		synchronized (lock) {

			Set<RoleDepAndCRolePrivilege> result = new HashSet<RoleDepAndCRolePrivilege>();
			for (Iterator<Map.Entry<Long, RoleDepAndCRolePrivilege>> it = set.iterator(); it.hasNext();) {
				Map.Entry<Long, RoleDepAndCRolePrivilege> entry = it.next();
				RoleDepAndCRolePrivilege rp = entry.getValue();
				if (rp.getRoleid() == roleId) {
					result.add(rp);
				}
			}
			return result;
		}
	}
	
	/**
	 * The cast means only the custom department-and-role map can be passed here.
	 */
	private Set<RoleDepAndCRolePrivilege> getDepAndCRolePrivilegeByRoleName(final Set<Entry<Long, RoleDepAndCRolePrivilege>> set, String roleName) {
		synchronized (lock) {

			Set<RoleDepAndCRolePrivilege> result = new HashSet<RoleDepAndCRolePrivilege>();
			for (Iterator<Map.Entry<Long, RoleDepAndCRolePrivilege>> it = set.iterator(); it.hasNext();) {
				Map.Entry<Long, RoleDepAndCRolePrivilege> entry = it.next();
				CustomRoleDepAndCRolePrivilege rp = (CustomRoleDepAndCRolePrivilege) entry.getValue();
				if (ComparatorUtils.equals(rp.getRoleName(), roleName)) {
					result.add(rp);
				}
			}
			return result;
		}
	}

    /**
     * 根据岗位角色id返回该岗位角色拥有的RoleEntryPrivilege的集合
     *
     * @param JRoleID
     */
	public Set<RoleEntryPrivilege> findEntryPrivilegesByJRoleId(long JRoleID) {
		return this.getEntryPrivilegeByRoleId(companyRolePrivilegeIDMap.entrySet(), JRoleID);
	}

    /**
     * 根据角色id返回该角色拥有的RoleEntryPrivilege的集合
     *
     * @param SRoleID
     */
	public Set<RoleEntryPrivilege> findEntryPrivilegesBySRoleId(long SRoleID) {
		return this.getEntryPrivilegeByRoleId(customRolePrivilegeIDMap.entrySet(), SRoleID);
	}

    /**
     * 根据自定义角色名返回该角色名拥有的RoleEntryPrivilege的集合
     *
     * @param SRoleName
     */
	public Set<RoleEntryPrivilege> findEntryPrivilegesBySRoleName(String SRoleName) {
		return this.getEntryPrivilegeByRoleName(customRolePrivilegeIDMap.entrySet(), SRoleName);
	}
    
	private Set<RoleEntryPrivilege> getEntryPrivilegeByRoleId(final Set<Entry<Long, RoleEntryPrivilege>> set, long roleID) {
		synchronized (lock) {

			Set<RoleEntryPrivilege> result = new HashSet<RoleEntryPrivilege>();
			for (Iterator<Map.Entry<Long, RoleEntryPrivilege>> it = set.iterator(); it.hasNext();) {
				Map.Entry<Long, RoleEntryPrivilege> entry = it.next();
				RoleEntryPrivilege rp = entry.getValue();
				if (rp.getRoleId() == roleID) {
					result.add(rp);
				}
			}
			return result;
		}
	}

	/**
	 * Unlike the lookups by id, this scan runs without the lock. The cast requires every value to
	 * be a CustomRoleEntryPrivilege.
	 */
	private Set<RoleEntryPrivilege> getEntryPrivilegeByRoleName(final Set<Entry<Long, RoleEntryPrivilege>> set, String roleName) {
		Set<RoleEntryPrivilege> result = new HashSet<RoleEntryPrivilege>();
		for (Iterator<Map.Entry<Long, RoleEntryPrivilege>> it = set.iterator(); it.hasNext();) {
			Map.Entry<Long, RoleEntryPrivilege> entry = it.next();
			CustomRoleEntryPrivilege rp = (CustomRoleEntryPrivilege) entry.getValue();
			if (ComparatorUtils.equals(rp.getRoleName(), roleName)) {
				result.add(rp);
			}
		}
		return result;
	}
    
	// =========================数据集部分 ===========================

    /**
     * 根据岗位角色id返回该岗位角色拥有的数据集权限集合
     *
     * @param JRoleID
     */
	public Set<RoleESPrivilege> findESPrivilegesByJRoleId(long JRoleID) {
		return this.getESPrivilegeByRoleId(companyRoleESPrivilegeIDMap.entrySet(), JRoleID);
	}

    /**
     * 根据角色id返回该角色拥有的数据集权限集合
     *
     * @param SRoleID
     */
	public Set<RoleESPrivilege> findESPrivilegesBySRoleId(long SRoleID) {
		return this.getESPrivilegeByRoleId(customRoleESPrivilegeIDMap.entrySet(), SRoleID);
	}

	private Set<RoleESPrivilege> getESPrivilegeByRoleId(final Set<Entry<Long, RoleESPrivilege>> set, long roleID) {

		synchronized (lock) {
			Set<RoleESPrivilege> result = new HashSet<RoleESPrivilege>();
			for (Iterator<Map.Entry<Long, RoleESPrivilege>> it = set.iterator(); it.hasNext();) {
				Map.Entry<Long, RoleESPrivilege> entry = it.next();
				RoleESPrivilege rp = entry.getValue();
				if (rp.getRoleId() == roleID) {
					result.add(rp);
				}
			}
			return result;
		}
	}

	//===================模块权限 ====================================
	
	
    /**
     * 根据岗位角色id返回该岗位角色拥有的RoleModulePrivilege的集合
     *
     * @param JRoleID
     * @throws CloneNotSupportedException
     */
	public Set<RoleModulePrivilege> findModulePrivilegesByJRoleId(long JRoleID) throws CloneNotSupportedException {
		return this.getModulePrivilegeByRoleId(companyRoleModuleIDMap.entrySet(), JRoleID);
	}

    /**
     * 根据自定义角色id返回该角色拥有的RoleModulePrivilege的集合
     *
     * @param SRoleID
     * @throws CloneNotSupportedException
     */
	public Set<RoleModulePrivilege> findModulePrivilegesBySRoleId(long SRoleID) throws CloneNotSupportedException {
		return this.getModulePrivilegeByRoleId(customRoleModuleIDMap.entrySet(), SRoleID);
	}
	
	public Set<RoleModulePrivilege> findModulePrivilegeBySRoleName(String SRoleName) throws CloneNotSupportedException {
		return this.getModulePrivilegeByRoleName(customRoleModuleIDMap.entrySet(), SRoleName);
	}

	/**
	 * Runs without the lock. The cast limits it to the custom module map.
	 */
	private Set<RoleModulePrivilege> getModulePrivilegeByRoleName(
			final Set<Entry<Long, RoleModulePrivilege>> set, String roleName) {
		Set<RoleModulePrivilege> result = new HashSet<RoleModulePrivilege>();
		for(Iterator<Map.Entry<Long, RoleModulePrivilege>> it = set.iterator(); it.hasNext();){
			Map.Entry<Long, RoleModulePrivilege> entry = it.next();
			CustomRoleModulePrivilege rp = (CustomRoleModulePrivilege)entry.getValue();
			if(ComparatorUtils.equals(rp.getRoleName(), roleName)) {
				result.add(rp);
			}
		}
		return result;
	}

	private Set<RoleModulePrivilege> getModulePrivilegeByRoleId(final Set<Entry<Long, RoleModulePrivilege>> set, long roleID)
			throws CloneNotSupportedException {
		synchronized (lock) {
			Set<RoleModulePrivilege> result = new HashSet<RoleModulePrivilege>();
			for (Iterator<Map.Entry<Long, RoleModulePrivilege>> it = set.iterator(); it.hasNext();) {
				Map.Entry<Long, RoleModulePrivilege> entry = it.next();
				RoleModulePrivilege rp = entry.getValue();
				if (rp.getRoleId() == roleID) {
					result.add(rp);
				}
			}
			return result;
		}
	}
	
	//===================首页权限 ====================================
	
	public Set<RoleHomePagePrivilege> findHomePagePrivilegesByJRoleId(long JRoleID) throws CloneNotSupportedException {
		return this.getHomePagePrivilegeByRoleId(companyRoleHomePageIDMap.entrySet(), JRoleID);
	}

	public Set<RoleHomePagePrivilege> findHomePagePrivilegesBySRoleId(long SRoleID) throws CloneNotSupportedException {
		return this.getHomePagePrivilegeByRoleId(customRoleHomePageIDMap.entrySet(), SRoleID);
	}
	
	public Set<RoleHomePagePrivilege> findHomePagePrivilegeBySRoleName(String SRoleName) throws CloneNotSupportedException {
		return this.getHomePagePrivilegeByRoleName(customRoleHomePageIDMap.entrySet(), SRoleName);
	}

	private Set<RoleHomePagePrivilege> getHomePagePrivilegeByRoleName(
			final Set<Entry<Long, RoleHomePagePrivilege>> set, String roleName) {
		synchronized (lock) {
			Set<RoleHomePagePrivilege> result = new HashSet<RoleHomePagePrivilege>();
			for (Iterator<Map.Entry<Long, RoleHomePagePrivilege>> it = set.iterator(); it.hasNext();) {
				Map.Entry<Long, RoleHomePagePrivilege> entry = it.next();
				CustomRoleHomePagePrivilege rp = (CustomRoleHomePagePrivilege) entry.getValue();
				// Unlike the lookup by id, only rows with a view value above 0 are returned.
				if (ComparatorUtils.equals(rp.getRoleName(), roleName) && rp.getView() > 0) {
					result.add(rp);
				}
			}
			return result;
		}
	}

	private Set<RoleHomePagePrivilege> getHomePagePrivilegeByRoleId(final Set<Entry<Long, RoleHomePagePrivilege>> set, long roleID)
			throws CloneNotSupportedException {
		synchronized (lock) {
			Set<RoleHomePagePrivilege> result = new HashSet<RoleHomePagePrivilege>();
			for (Iterator<Map.Entry<Long, RoleHomePagePrivilege>> it = set.iterator(); it.hasNext();) {
				Map.Entry<Long, RoleHomePagePrivilege> entry = it.next();
				RoleHomePagePrivilege rp = entry.getValue();
				if (rp.getRoleId() == roleID) {
					result.add(rp);
				}
			}
			return result;
		}
	}
	
	// =========================插件权限 ===========================
    /**
     * 一个类型的插件只有一个类
     * 插件权限判断的最小单元是类
     */
	public Set<RelationObject> findPrivilegesByCompanyRoleIDWithPlateName(long roleid, String plateName) throws CloneNotSupportedException {
		// An unknown plate name gives an empty set rather than null. The maps are filled by
		// initRolePlateIDMap.
		Map<Long, RoleEntryPrivilege> platePrivilegeMap = companyRolePlateIDMap.get(plateName);
		if(platePrivilegeMap == null){
			return new HashSet<RelationObject>();
		}
		return this.getPrivilegesByRoleIdWithPlateName(platePrivilegeMap.entrySet(), roleid, plateName);
	}
	
	public Set<RelationObject> findPrivilegesByCustomRoleIDWithPlateName(long roleid, String plateName) throws CloneNotSupportedException{
		Map<Long, RoleEntryPrivilege> platePrivilegeMap = customRolePlateIDMap.get(plateName);
		if(platePrivilegeMap == null){
			return new HashSet<RelationObject>();
		}
		return this.getPrivilegesByRoleIdWithPlateName(platePrivilegeMap.entrySet(), roleid, plateName);
	}

	/**
	 * Each row of the role is turned into the plate's own privilege object by PlateFactory, then
	 * cloned and wrapped under the plate's relation class as a non-object RelationObject.
	 */
	private Set<RelationObject> getPrivilegesByRoleIdWithPlateName(
			Set<Entry<Long, RoleEntryPrivilege>> set, long roleID, String plateName) throws CloneNotSupportedException {
		synchronized (lock) {
			List<DAOBean> list = new ArrayList<DAOBean>();
			Iterator<Entry<Long, RoleEntryPrivilege>> iterator = set.iterator();
			while(iterator.hasNext()){
				RoleEntryPrivilege rep = iterator.next().getValue();
				if(rep.getRoleId() == roleID){
                    list.add(PlateFactory.createPrivilegeObject4Plate(rep.getEntryid(), plateName));
				}
			}
			
			return getSetFromList(list, ClassArrayKey.getInstance(new Class[]{PlateFactory.getRelationClassWithPlateName(plateName)}), false);
		}
	}
	
	//=====================================================
	
	/**
	 * 更新自定义角色模板权限：先删除des中相同路径的权限，再添加src中的权限
	 */
	public boolean updateSRoleTemplatePrivileges(String roleName, List<RoleTemplatePrivilege> src,
            List<RoleTemplatePrivilege> des) throws CloneNotSupportedException {
		// The bean is the clone returned by findSRoleBySRoleName. Its id decides matching, and its
		// name is copied onto new privileges.
		DAOBean bean = this.findSRoleBySRoleName(roleName);
		return this.updateRoleTemplatePrivileges(bean, src, des, customRoleTemplateIDMap, false);
	}
	
	public boolean updateJRoleTemplatePrivileges(long jroleID, List<RoleTemplatePrivilege> src,
            List<RoleTemplatePrivilege> des) {
		DAOBean bean = this.findJRoleByCompanyRoleID(jroleID);
		return this.updateRoleTemplatePrivileges(bean, src, des, companyRoleTemplateIDMap, true);
	}
    
    public boolean updateSRoleTemplatePrivileges(long sroleID, List<RoleTemplatePrivilege> src,
            List<RoleTemplatePrivilege> des) throws CloneNotSupportedException {
        DAOBean bean = this.findSRoleBySRoleID(sroleID);
        return this.updateRoleTemplatePrivileges(bean, src, des, customRoleTemplateIDMap, false);
    }
	
	/**
	 * A null bean, meaning an unknown role, gives false and writes nothing. Otherwise the updated
	 * map is written to the company or custom template table according to the flag.
	 */
	private boolean updateRoleTemplatePrivileges(DAOBean bean, List<RoleTemplatePrivilege> src,
            List<RoleTemplatePrivilege> des, Map<Long, RoleTemplatePrivilege> privilegeMap, boolean isCompanyRole) {
        if(bean != null){
            Map<Long, RoleTemplatePrivilege> updatedMap = this.makeTemplateTable(bean, src, des, privilegeMap, isCompanyRole);
            if(isCompanyRole){
            	TableDataDAOControl.getInstance().writeJRoleTemplatePrivilegeTableData(updatedMap.entrySet());
            }else{
            	TableDataDAOControl.getInstance().writeSRoleTemplatePrivilegeTableData(updatedMap.entrySet());
            }
            return true;
        }
        return false;
    }

    /**
     * First removes the role's rows whose path equals a path in des, then adds each src privilege
     * under the smallest free id. For example, a role holding paths a and b, with des [a] and src
     * [c], ends with b and c. The src objects themselves get the new id and role id. For custom
     * roles a CustomRoleTemplatePrivilege carrying the role name is stored instead.
     */
    private Map<Long, RoleTemplatePrivilege> makeTemplateTable(DAOBean bean, List<RoleTemplatePrivilege> src,
            List<RoleTemplatePrivilege> des, Map<Long, RoleTemplatePrivilege> privilegeMap, boolean isCompanyRole) {
        synchronized (lock) {
            if (des != null && !des.isEmpty()) {
                List keyList = new ArrayList();
                Iterator<Entry<Long, RoleTemplatePrivilege>> it = privilegeMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<Long, RoleTemplatePrivilege> entry = it.next();
                    RoleTemplatePrivilege rp = entry.getValue();
                    if(isSameRole(rp, bean)){
                        Iterator<RoleTemplatePrivilege> des_it = des.iterator();
                        while(des_it.hasNext()){
                            RoleTemplatePrivilege toRemove = des_it.next();
                            if(ComparatorUtils.equals(rp.getPath(), toRemove.getPath())){
                                keyList.add(entry.getKey());
                                break;
                            }
                        }
                    }
                }
                Iterator it_key = keyList.iterator();
                while (it_key.hasNext()) {
                    privilegeMap.remove(it_key.next());
                }
            }
            
            if(src != null && !src.isEmpty()){
                Iterator<RoleTemplatePrivilege> it_src = src.iterator();
                while(it_src.hasNext()){
                	RoleTemplatePrivilege privilege = it_src.next();
                    long id = this.generateID(privilegeMap);
                    privilege.setId(id);
                    privilege.setRoleId(bean.getId());
                    
                    if(!isCompanyRole){
                    	privilege = new CustomRoleTemplatePrivilege(bean.getId(), privilege.getPath(), privilege.getPage(), privilege.getWrite(), privilege.getDesign(), ((CustomRole)bean).getRolename());
                        privilege.setId(id);
                    }
                    
                    privilegeMap.put(id, privilege);
                }
            }
        }
        return privilegeMap;
    }
    
	/**
	 * 更新角色数据连接权限：先删除disObj中的连接，再添加srcObj中的连接
	 */
	public boolean updateJRoleDataConnectionPrivileges(long jroleID, List<String> srcObj, List<String> disObj) {
	    final DAOBean bean = this.findJRoleByCompanyRoleID(jroleID);
        return this.updateRoleDataConnectionPrivileges(bean, srcObj, disObj, companyRoleDataConnectionIDMap, true);
    }
    
    public boolean updateSRoleDataConnectionPrivileges(long sroleID, List<String> srcObj, List<String> disObj) throws CloneNotSupportedException {
	    final DAOBean bean = this.findSRoleBySRoleID(sroleID);
        return this.updateRoleDataConnectionPrivileges(bean, srcObj, disObj, customRoleDataConnectionIDMap, false);
    }
    
    public boolean updateSRoleDataConnectionPrivileges(String roleName, List<String> srcObj, List<String> disObj) throws CloneNotSupportedException {
	    final DAOBean bean = this.findSRoleBySRoleName(roleName);
        return this.updateRoleDataConnectionPrivileges(bean, srcObj, disObj, customRoleDataConnectionIDMap, false);
    }
    
    private boolean updateRoleDataConnectionPrivileges(DAOBean bean, List<String> srcObj, List<String> disObj,
            Map<Long, RoleDataConnectionPrivilege> privilegeMap, boolean isCompanyRole) {
        if(bean != null){
            Map<Long, RoleDataConnectionPrivilege> updatedMap = this.makeDataConnectionTable(bean, srcObj, disObj, privilegeMap, isCompanyRole);
            if(isCompanyRole){
            	TableDataDAOControl.getInstance().writeJRoleDataConnectionPrivilegeTableData(updatedMap.entrySet());
            }else{
            	TableDataDAOControl.getInstance().writeSRoleDataConnectionPrivilegeTableData(updatedMap.entrySet());
            }
            return true;
        }
        return false;
    }
    
	/**
	 * Removes the role's connections whose names are in des, then adds one row per name in src,
	 * with view 1 and the smallest free id. Custom rows are rebuilt as
	 * CustomRoleDataConnectionPrivilege with the role's name.
	 */
	private Map<Long, RoleDataConnectionPrivilege> makeDataConnectionTable(DAOBean bean, List<String> src,
            List<String> des, Map<Long, RoleDataConnectionPrivilege> privilegeMap, boolean isCompanyRole) {
        synchronized (lock) {
            if (des != null && !des.isEmpty()) {
                List keyList = new ArrayList();
                Iterator<Entry<Long, RoleDataConnectionPrivilege>> it = privilegeMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<Long, RoleDataConnectionPrivilege> entry = it.next();
                    RoleDataConnectionPrivilege rdcp = entry.getValue();
                    if(isSameRole(rdcp, bean)){
                        Iterator<String> des_it = des.iterator();
                        while(des_it.hasNext()){
                            String toRemove = des_it.next();
                            if(ComparatorUtils.equals(rdcp.getName(), toRemove)){
                                keyList.add(entry.getKey());
                                break;
                            }
                        }
                    }
                }
                Iterator it_key = keyList.iterator();
                while (it_key.hasNext()) {
                    privilegeMap.remove(it_key.next());
                }
            }
            
            if(src != null && !src.isEmpty()){
                Iterator<String> it_src = src.iterator();
                while(it_src.hasNext()){
                	String name = it_src.next();
                	RoleDataConnectionPrivilege rdcp = new RoleDataConnectionPrivilege();
                    long id = this.generateID(privilegeMap);
                    rdcp.setId(id);
                    rdcp.setRoleId(bean.getId());
                    rdcp.setName(name);
                    rdcp.setView(1);
                    
                    if(!isCompanyRole){
                        rdcp = new CustomRoleDataConnectionPrivilege(bean.getId(), name, 1, ((CustomRole)bean).getRolename());
                        rdcp.setId(id);
                    }
                    
                    privilegeMap.put(id, rdcp);
                }
            }
        }
        return privilegeMap;
    }
	
	/**
	 * 更新角色Entry权限：先删除disObj中的权限，再添加srcObj中的权限
	 */
	public boolean updateSRoleEntryPrivileges(long roleID, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj) throws CloneNotSupportedException {
		final DAOBean bean = this.findSRoleBySRoleID(roleID);
		return this.updateRoleEntryPrivileges(bean, srcObj, disObj, customRolePrivilegeIDMap, false);
	}
	
	public boolean updateJRoleEntryPrivileges(long roleID, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj) {
		final DAOBean bean = this.findJRoleByCompanyRoleID(roleID);
		return this.updateRoleEntryPrivileges(bean, srcObj, disObj, companyRolePrivilegeIDMap, true);
	}
	
	public boolean updateSRoleEntryPrivileges(String roleName, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj) throws CloneNotSupportedException {
		final DAOBean bean = this.findSRoleBySRoleName(roleName);
		return this.updateRoleEntryPrivileges(bean, srcObj, disObj, customRolePrivilegeIDMap, false);
	}
    
    /**
     * Returns false without writing when the role is unknown. Otherwise the updated map is written
     * to the company or custom entry-privilege table.
     */
    private boolean updateRoleEntryPrivileges(DAOBean bean, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj,
            Map<Long, RoleEntryPrivilege> privilegeMap, boolean isCompanyRole) {
        if(bean != null){
            Map<Long, RoleEntryPrivilege> updatedMap = this.makeTable(bean, srcObj, disObj, privilegeMap, isCompanyRole);
            if(isCompanyRole){
            	TableDataDAOControl.getInstance().writeJRoleEnrtyPrivilegeTableData(updatedMap.entrySet());
            }else{
            	TableDataDAOControl.getInstance().writeSRoleEnrtyPrivilegeTableData(updatedMap.entrySet());
            }
            return true;
        }else{
            return false;
        }
    } 	
	
	/**
	 * A row is removed only when both its entry id and its type match an item of disObj. Each
	 * added row copies the entry id, type, view, authorized and edit flags from its
	 * EntryTypeAndID. Custom rows also get the role's name, so isSameRole can match them by name
	 * later.
	 */
	private Map<Long, RoleEntryPrivilege> makeTable(DAOBean bean, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj,
            Map<Long, RoleEntryPrivilege> privilegeMap, boolean isCompanyRole) {
        synchronized (lock) {
            if (disObj != null && !disObj.isEmpty()) {
                List keyList = new ArrayList();
                Iterator<Entry<Long, RoleEntryPrivilege>> it = privilegeMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<Long, RoleEntryPrivilege> entry = it.next();
                    RoleEntryPrivilege rp = entry.getValue();
                    if(isSameRole(rp, bean)){
                        Iterator<EntryTypeAndID> des_it = disObj.iterator();
                        while(des_it.hasNext()){
                            EntryTypeAndID toRemove = des_it.next();
                            if(toRemove.getId() == rp.getEntryid() && toRemove.getType() == rp.getType()){
                                keyList.add(entry.getKey());
                                break;
                            }
                        }
                    }
                }
                Iterator it_key = keyList.iterator();
                while (it_key.hasNext()) {
                    privilegeMap.remove(it_key.next());
                }
            }
            
            if(srcObj != null && !srcObj.isEmpty()){
                Iterator<EntryTypeAndID> it_src = srcObj.iterator();
                while(it_src.hasNext()){
                    EntryTypeAndID typeAndId = it_src.next();
                    long id = this.generateID(privilegeMap);
                    RoleEntryPrivilege rp = isCompanyRole ? new CompanyRoleEntryPrivilege(id) : new CustomRoleEntryPrivilege(id);
                    rp.setEntryid(typeAndId.getId());
                    rp.setRoleId(bean.getId());
                    rp.setType(typeAndId.getType());
                    rp.setView(typeAndId.getView());
                    rp.setAuthorized(typeAndId.getAuthorized());
                    rp.setEdit(typeAndId.getEdit());
                    
                    if(!isCompanyRole){
                    	((CustomRoleEntryPrivilege)rp).setRoleName(((CustomRole)bean).getRolename());
                    }
                    
                    privilegeMap.put(id, rp);
                }
            }
        }
        return privilegeMap;
    }
    
	
	
	
	/**
	 * 更新角色数据集权限：先删除disObj中的权限，再添加srcObj中的权限
	 */
	public boolean updateJRoleESPrivileges(long jroleID, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj) {
		final DAOBean bean = this.findJRoleByCompanyRoleID(jroleID);
		return this.updateRoleESPrivileges(bean, srcObj, disObj, companyRoleESPrivilegeIDMap, true);
	}
	
	public boolean updateSRoleESPrivileges(long sroleID, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj) throws CloneNotSupportedException {
		final DAOBean bean = this.findSRoleBySRoleID(sroleID);
		return this.updateRoleESPrivileges(bean, srcObj, disObj, customRoleESPrivilegeIDMap, false);
	}
    
    private boolean updateRoleESPrivileges(DAOBean bean, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj,
            Map<Long, RoleESPrivilege> privilegeMap, boolean isCompanyRole) {
        if(bean != null){
            Map<Long, RoleESPrivilege> updatedMap = this.makeESTable(bean, srcObj, disObj, privilegeMap, isCompanyRole);
            if(isCompanyRole){
            	TableDataDAOControl.getInstance().writeJRoleESPrivilegeTableData(updatedMap.entrySet());
            }else{
            	TableDataDAOControl.getInstance().writeSRoleESPrivilegeTableData(updatedMap.entrySet());
            }
            return true;
        }else{
            return false;
        }
    } 	
	
	/**
	 * The removal compares role ids directly rather than through isSameRole, and needs entry id
	 * and type to match. New rows keep only entry id, type and role id.
	 */
	private Map<Long, RoleESPrivilege> makeESTable(DAOBean bean, List<EntryTypeAndID> srcObj, List<EntryTypeAndID> disObj,
            Map<Long, RoleESPrivilege> privilegeMap, boolean isCompanyRole) {
        synchronized (lock) {
            if (disObj != null && !disObj.isEmpty()) {
                List keyList = new ArrayList();
                Iterator<Entry<Long, RoleESPrivilege>> it = privilegeMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<Long, RoleESPrivilege> entry = it.next();
                    RoleESPrivilege resp = entry.getValue();
                    if(resp.getRoleId() == bean.getId()){
                        Iterator<EntryTypeAndID> des_it = disObj.iterator();
                        while(des_it.hasNext()){
                            EntryTypeAndID toRemove = des_it.next();
                            if(toRemove.getId() == resp.getEntryid() && toRemove.getType() == resp.getType()){
                                keyList.add(entry.getKey());
                                break;
                            }
                        }
                    }
                }
                Iterator it_key = keyList.iterator();
                while (it_key.hasNext()) {
                    privilegeMap.remove(it_key.next());
                }
            }
            
            if(srcObj != null && !srcObj.isEmpty()){
                Iterator<EntryTypeAndID> it_src = srcObj.iterator();
                while(it_src.hasNext()){
                    EntryTypeAndID typeAndId = it_src.next();
                    long id = this.generateID(privilegeMap);
                    RoleESPrivilege resp = isCompanyRole ? new CompanyRoleESPrivilege(id) : new CustomRoleESPrivilege(id);
                    resp.setEntryid(typeAndId.getId());
                    resp.setRoleId(bean.getId());
                    resp.setType(typeAndId.getType());
                    privilegeMap.put(id, resp);
                }
            }
        }
        return privilegeMap;
    }

	/**
	 * 更新公司角色的部门和角色管理权限
	 * @param companyRoleID 公司角色ID
	 * @param srcObj 添加的权限
	 * @param disObj 删除的权限
	 * @return 是否更新成功
	 */
	public boolean updateCompanyRoleDepAndCRolePrivileges(long companyRoleID, List<String> srcObj, List<String> disObj) {
		// The map is written only when the update succeeded, which here means the company role was
		// found.
		final DAOBean bean = this.findJRoleByCompanyRoleID(companyRoleID);
		if(this.updateRoleDepAndCRolePrivileges(bean, srcObj, disObj, companyRoleDepAndCRoleIDMap, true)){
			TableDataDAOControl.getInstance().writeCompanyRoleDepAndCRolePrivilegeTableData(companyRoleDepAndCRoleIDMap.entrySet());
			return true;
		}
		return false;
	}

	/**
	 * 更新自定义角色的部门和角色管理权限
	 * @param customRoleID 自定义角色ID
	 * @param srcObj 添加的权限
	 * @param disObj 删除的权限
	 * @return 是否更新成功
	 */
	public boolean updateCustomRoleDepAndCRolePrivileges(long customRoleID, List<String> srcObj, List<String> disObj) throws CloneNotSupportedException {
		final DAOBean bean = this.findSRoleBySRoleID(customRoleID);
		if(this.updateRoleDepAndCRolePrivileges(bean, srcObj, disObj, customRoleDepAndCRoleIDMap, false)){
			TableDataDAOControl.getInstance().writeCustomRoleDepAndCRolePrivilegeTableData(customRoleDepAndCRoleIDMap.entrySet());
			return true;
		}
		return false;
	}

	public boolean updateCustomRoleDepAndCRolePrivileges(String customRoleName, List<String> srcObj, List<String> disObj) throws Exception {
		final DAOBean bean = this.findSRoleBySRoleName(customRoleName);
		if(this.updateRoleDepAndCRolePrivileges(bean, srcObj, disObj, customRoleDepAndCRoleIDMap, false)){
			TableDataDAOControl.getInstance().writeCustomRoleDepAndCRolePrivilegeTableData(customRoleDepAndCRoleIDMap.entrySet());
			return true;
		}
		return false;
	}

	/**
	 * Removal runs before addition, so a value present in both lists ends up as one newly added
	 * row with a fresh id.
	 */
	private boolean updateRoleDepAndCRolePrivileges(DAOBean bean, List<String> srcObj, List<String> disObj,
			Map<Long, RoleDepAndCRolePrivilege> map, boolean isCompanyRole) {
		if(bean != null){
			if(map == null){
				return true;
			}
			this.removeRoleDepAndCRolePrivilege(bean, disObj, map);
			this.addRoleDepAndCRolePrivilege(bean, srcObj, map, isCompanyRole);
			return true;
		}
		return false;
	}

	/**
	 * 每项字符串首字符为类型，其余部分为部门或角色id（可为负数）
	 */
	private void addRoleDepAndCRolePrivilege(DAOBean bean, List<String> srcObj, Map<Long, RoleDepAndCRolePrivilege> map,
			boolean isCompanyRole) {
		if(srcObj != null && !srcObj.isEmpty()){
			Iterator<String> it_src = srcObj.iterator();
			while(it_src.hasNext()){
				String value = it_src.next();
				RoleDepAndCRolePrivilege rdrp = new RoleDepAndCRolePrivilege();
				long id = this.generateID(map);
				rdrp.setId(id);
				rdrp.setRoleid(bean.getId());
				rdrp.setType(Integer.parseInt(value.substring(0, 1)));
				if(value.substring(1).startsWith("-")){
					rdrp.setDeporcroleid(0L - Long.parseLong(value.substring(2)));
				}else{
					rdrp.setDeporcroleid(Long.parseLong(value.substring(1)));
				}

				if(!isCompanyRole){
					rdrp = new CustomRoleDepAndCRolePrivilege(rdrp.getRoleid(), rdrp.getType(), rdrp.getDeporcroleid(), ((CustomRole)bean).getRolename());
					rdrp.setId(id);
				}

				map.put(id, rdrp);
			}
		}
	}

	/**
	 * Parsing here differs from addRoleDepAndCRolePrivilege. A string starting with "2" means type
	 * 2, and any other first character is read as type 1. For example, "3007" removes a type-1 row
	 * for id 7.
	 */
	private void removeRoleDepAndCRolePrivilege(DAOBean bean, List<String> disObj,
			Map<Long, RoleDepAndCRolePrivilege> map) {
		synchronized (lock) {
			if(disObj != null && !disObj.isEmpty()){
				List keyList = new ArrayList();
				Iterator<Entry<Long, RoleDepAndCRolePrivilege>> it = map.entrySet().iterator();
				while(it.hasNext()){
					Entry<Long, RoleDepAndCRolePrivilege> entry = it.next();
					RoleDepAndCRolePrivilege rdrp = entry.getValue();
					if(isSameRole(rdrp, bean)){
						Iterator<String> des_it = disObj.iterator();
						while(des_it.hasNext()){
							String value = des_it.next();
							long type;
							long depOrCRoleID;
							if(value.startsWith("2")){
								type = 2;
								if(value.substring(1).startsWith("-")){
									depOrCRoleID = 0L - Long.parseLong(value.substring(2));
								}else{
									depOrCRoleID = Long.parseLong(value.substring(1));
								}
							}else{
								type = 1;
								depOrCRoleID = Long.parseLong(value.substring(1));
							}
							if(rdrp.getDeporcroleid() == depOrCRoleID && rdrp.getType() == type){
								keyList.add(entry.getKey());
								break;
							}
						}
					}
				}
				Iterator it_key = keyList.iterator();
				while(it_key.hasNext()){
					map.remove(it_key.next());
				}
			}
		}
	}

	/**
	 * Roles with ids at or below -1000, the ids given to dataset roles, are matched by role name,
	 * and only against custom privileges. For example, a role with id -1000 named "Sales" matches
	 * every CustomRoleEntryPrivilege named "Sales", whatever role id it stores. Other roles are
	 * matched by id. The five overloads below apply the same rule to the other privilege types.
	 */
	private boolean isSameRole(RoleEntryPrivilege rp, DAOBean bean) {
		if(bean.getId() <= SYNCROLEIDSTARTINGID){
			return rp instanceof CustomRoleEntryPrivilege && bean instanceof CustomRole
					&& ComparatorUtils.equals(((CustomRoleEntryPrivilege)rp).getRoleName(), ((CustomRole)bean).getRolename());
		}else{
			return bean.getId() == rp.getRoleId();
		}
	}
	
	private boolean isSameRole(RoleModulePrivilege rm, DAOBean bean) {
		if(bean.getId() <= SYNCROLEIDSTARTINGID){
			return rm instanceof CustomRoleModulePrivilege && bean instanceof CustomRole
					&& ComparatorUtils.equals(((CustomRoleModulePrivilege)rm).getRoleName(), ((CustomRole)bean).getRolename());
		}else{
			return bean.getId() == rm.getRoleId();
		}
	}
	
	private boolean isSameRole(RoleHomePagePrivilege rh, DAOBean bean) {
		if(bean.getId() <= SYNCROLEIDSTARTINGID){
			return rh instanceof CustomRoleHomePagePrivilege && bean instanceof CustomRole
					&& ComparatorUtils.equals(((CustomRoleHomePagePrivilege)rh).getRoleName(), ((CustomRole)bean).getRolename());
		}else{
			return bean.getId() == rh.getRoleId();
		}
	}
	
	private boolean isSameRole(RoleTemplatePrivilege rt, DAOBean bean) {
		if(bean.getId() <= SYNCROLEIDSTARTINGID){
			return rt instanceof CustomRoleTemplatePrivilege && bean instanceof CustomRole
					&& ComparatorUtils.equals(((CustomRoleTemplatePrivilege)rt).getRoleName(), ((CustomRole)bean).getRolename());
		}else{
			return bean.getId() == rt.getRoleId();
		}
	}
	
	private boolean isSameRole(RoleDataConnectionPrivilege rdcp, DAOBean bean) {
        if(bean.getId() <= SYNCROLEIDSTARTINGID){
            return rdcp instanceof CustomRoleDataConnectionPrivilege && bean instanceof CustomRole
                    && ComparatorUtils.equals(((CustomRoleDataConnectionPrivilege)rdcp).getRoleName(), ((CustomRole)bean).getRolename());
        }else{
            return bean.getId() == rdcp.getRoleId();
        }
    }
	
	private boolean isSameRole(RoleDepAndCRolePrivilege rrcp, DAOBean bean) {
		if(bean.getId() <= SYNCROLEIDSTARTINGID){
			return rrcp instanceof CustomRoleDepAndCRolePrivilege && bean instanceof CustomRole 
					&& ComparatorUtils.equals(((CustomRoleDepAndCRolePrivilege)rrcp).getRoleName(), ((CustomRole)bean).getRolename());
		}else{
			return bean.getId() == rrcp.getRoleid();
		}
	}


	/**
	 * 更新公司角色模块权限
	 * @param JRoleID 公司角色ID
	 * @param add 添加的模块权限
	 * @param remove 删除的模块权限
	 * @return 是否更新成功 
	 */
	public boolean updateJRoleModulePrivileges(long JRoleID, List<RoleModulePrivilege> add, List<RoleModulePrivilege> remove){
		// Module rows are written only after the role was found and updated.
		final DAOBean bean = this.findJRoleByCompanyRoleID(JRoleID);
		if(this.updateRoleModulePrivileges(bean, add, remove, companyRoleModuleIDMap, true)){
			TableDataDAOControl.getInstance().writeJRole_ModulePrivilegeTableData(companyRoleModuleIDMap.entrySet());
			return true;
		}
		
		return false;
	}

	/**
	 * 更新自定义角色模块权限
	 * @param customRoleID 自定义角色ID
	 * @param add 添加的模块权限
	 * @param remove 删除的模块权限
	 * @return 是否更新成功 
	 */
	public boolean updateSRoleModulePrivileges(long customRoleID, List<RoleModulePrivilege> add, List<RoleModulePrivilege> remove) throws CloneNotSupportedException{
		final DAOBean bean = this.findSRoleBySRoleID(customRoleID);
		if(this.updateRoleModulePrivileges(bean, add, remove, customRoleModuleIDMap, false)){
			TableDataDAOControl.getInstance().writeSRole_ModulePrivilegeTableData(customRoleModuleIDMap.entrySet());
			return true;
		}
		return false;
	}
	
	public boolean updateSRoleModulePrivileges(String customRoleName, List<RoleModulePrivilege> add, List<RoleModulePrivilege> remove) throws CloneNotSupportedException{
		final DAOBean bean = this.findSRoleBySRoleName(customRoleName);
		if(this.updateRoleModulePrivileges(bean, add, remove, customRoleModuleIDMap, false)){
			TableDataDAOControl.getInstance().writeSRole_ModulePrivilegeTableData(customRoleModuleIDMap.entrySet());
			return true;
		}
		return false;
	}

	/**
	 * 更新自定义角色或者公司角色的模块权限
	 * @param bean 自定义角色或者公司角色
	 * @param add 添加的模块权限
	 * @param remove 删除的模块权限
	 * @param rmpMap 自定义角色或者公司角色的模块权限Map 
	 * @param isCompanyRole 是否是公司角色
	 * @return 是否更新成功
	 */
	private boolean updateRoleModulePrivileges(DAOBean bean, List<RoleModulePrivilege> add, List<RoleModulePrivilege> remove, 
			Map<Long, RoleModulePrivilege> rmpMap, boolean isCompanyRole){
		// Runs wholly under the lock. Rows of the role whose module id appears in remove are
		// dropped, then each added privilege gets the smallest free id and the role's id. Custom
		// roles store a rebuilt CustomRoleModulePrivilege carrying the role name.
		synchronized (lock) {
			if(bean != null){
				if(rmpMap == null){
					return true;
				}
				
				if(remove != null && !remove.isEmpty()){
					List list_remove = new ArrayList();
					Iterator<Entry<Long, RoleModulePrivilege>> it = rmpMap.entrySet().iterator();
					while(it.hasNext()){
						Entry<Long, RoleModulePrivilege> entry = it.next();
						RoleModulePrivilege rmp = entry.getValue();
						if(isSameRole(rmp, bean)){
							Iterator<RoleModulePrivilege> remove_it = remove.iterator();
							while(remove_it.hasNext()){
								RoleModulePrivilege toRemove = remove_it.next();
								if(toRemove.getModuleid() == rmp.getModuleid()){
									list_remove.add(entry.getKey());
									break;
								}
							}
						}
					}
					Iterator<Long> remove_it = list_remove.iterator();
					while(remove_it.hasNext()){
						rmpMap.remove(remove_it.next());
					}
				}
				
				if(add != null && !add.isEmpty()){
					Iterator<RoleModulePrivilege> rmpIt = add.iterator();
					while(rmpIt.hasNext()){
						RoleModulePrivilege rmp = rmpIt.next();
						long id = this.generateID(rmpMap);
						rmp.setId(id);
						rmp.setRoleId(bean.getId());
						
						if(!isCompanyRole){
							rmp = new CustomRoleModulePrivilege(rmp.getRoleId(), rmp.getModuleid(), rmp.getView(), rmp.getAuthorized(), ((CustomRole)bean).getRolename());
							rmp.setId(id);
						}
						rmpMap.put(rmp.getId(), rmp);
					}
				}
				
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 更新公司角色权限插件权限
	 * @param jRolesID 公司角色ID
	 * @param addRoleEntryPrivileges 添加的权限插件权限的集合
	 * @param removeRoleEntryPrivileges 删除的权限插件权限的集合
	 * @param plateName 指定的插件名
	 * @return 是否更新成功 
	 */
	public boolean updateCompanyRolePlatePrivileges(long jRolesID, List<RoleEntryPrivilege> addRoleEntryPrivileges,
            List<RoleEntryPrivilege> removeRoleEntryPrivileges, String plateName) {
        // An unknown plate name returns true without any change or write. An unknown company role
        // returns false.
        final DAOBean bean = this.findJRoleByCompanyRoleID(jRolesID);
        final Map<Long, RoleEntryPrivilege> platePrivilegeMap = companyRolePlateIDMap.get(plateName);
        if(platePrivilegeMap == null){
        	return true;
        }
        
        if(this.updateRolePlatesPrivileges(bean, addRoleEntryPrivileges, removeRoleEntryPrivileges, platePrivilegeMap, true)){
    		TableDataDAOControl.getInstance().writeJRole_PlatePrivilegeTableData(platePrivilegeMap.entrySet(), plateName);
    		return true;
    	}
        
		return false;
	}
	
	/**
	 * 更新自定义角色权限插件权限
	 * @param roleID 自定义角色ID
	 * @param addRoleEntryPrivileges 添加的权限插件权限的集合
	 * @param removeRoleEntryPrivileges 删除的权限插件权限的集合
	 * @param plateName 指定的插件名
	 * @return 是否更新成功 
	 */
	public boolean updateCustomRolePlatePrivileges(long roleID,
            List<RoleEntryPrivilege> addRoleEntryPrivileges, List<RoleEntryPrivilege> removeRoleEntryPrivileges,
            String plateName) throws CloneNotSupportedException {
        final DAOBean bean = this.findSRoleBySRoleID(roleID);
        final Map<Long, RoleEntryPrivilege> platePrivilegeMap = customRolePlateIDMap.get(plateName);
        if(platePrivilegeMap == null){
        	return true;
        }
        
        // The custom-role flag is passed, so the added entries become CustomRoleEntryPrivilege
        // with the role's name, which isSameRole matches when they are removed.
        if(this.updateRolePlatesPrivileges(bean, addRoleEntryPrivileges, removeRoleEntryPrivileges, platePrivilegeMap, false)){
    		TableDataDAOControl.getInstance().writeSRole_PlatePrivilegeTableData(platePrivilegeMap.entrySet(), plateName);
    		return true;
    	}
        
		return false;
	}

	/**
	 * 更新自定义角色或者公司角色权限插件权限
	 * @param bean 自定义角色或者公司角色
	 * @param add 添加的权限插件权限
	 * @param remove 删除的权限插件权限
	 * @param repMap 自定义角色或者公司角色的插件权限Map 
	 * @param isCompanyRole 是否是公司角色
	 * @return 是否更新成功
	 */
	private boolean updateRolePlatesPrivileges(DAOBean bean, List<RoleEntryPrivilege> add,
            List<RoleEntryPrivilege> remove, Map<Long, RoleEntryPrivilege> repMap,
            boolean isCompanyRole) {
        // A row is removed when its entry id matches, whatever its type. Added rows get the
        // smallest free id of this plate's map. Custom rows are rebuilt with all flags copied and
        // the role's name set.
        synchronized (lock) {
            if (bean != null) {
                if (repMap == null) {
                    return true;
                }
                
                if (remove != null && !remove.isEmpty()) {
                    List list_remove = new ArrayList();
                    Iterator<Entry<Long, RoleEntryPrivilege>> it = repMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<Long, RoleEntryPrivilege> entry = it.next();
                        RoleEntryPrivilege rep = entry.getValue();
                        if (isSameRole(rep, bean)) {
                            Iterator<RoleEntryPrivilege> remove_it = remove.iterator();
                            while (remove_it.hasNext()) {
                                RoleEntryPrivilege toRemove = remove_it.next();
                                if (toRemove.getEntryid() == rep.getEntryid()) {
                                    list_remove.add(entry.getKey());
                                    break;
                                }
                            }
                        }
                    }
                    Iterator<Long> remove_it = list_remove.iterator();
                    while (remove_it.hasNext()) {
                        repMap.remove(remove_it.next());
                    }
                }
                if (add != null && !add.isEmpty()) {
                    Iterator<RoleEntryPrivilege> repIt = add.iterator();
                    while (repIt.hasNext()) {
                        RoleEntryPrivilege rep = repIt.next();
                        long id = this.generateID(repMap);
                        rep.setId(id);
                        rep.setRoleId(bean.getId());

                        if (!isCompanyRole) {
                            rep = new CustomRoleEntryPrivilege(rep.getRoleId(), rep.getType(), rep.getEntryid(),
                                    rep.getView(), rep.getAuthorized(), rep.getEdit());
                            rep.setId(id);
                            ((CustomRoleEntryPrivilege) rep).setRoleName(((CustomRole) bean).getRolename());
                            
                        }
                        repMap.put(rep.getId(), rep);
                    }
                }
                return true;
            }
            return false;
        }
    }

	/**
	 * 更新公司角色首页权限
	 * @param JRoleID 公司角色ID
	 * @param add 添加的首页权限
	 * @param remove 删除的首页权限
	 * @return 是否更新成功 
	 */
	public boolean updateJRoleHomePagePrivileges(long JRoleID, List<RoleHomePagePrivilege> add, List<RoleHomePagePrivilege> remove){	
		// Home page rows are written only after the company role was found and updated.
		final DAOBean bean = this.findJRoleByCompanyRoleID(JRoleID);
		if(this.updateRoleHomePagePrivileges(bean, add, remove, companyRoleHomePageIDMap, true)){
			TableDataDAOControl.getInstance().writeJRole_HomePagePrivilegeTableData(companyRoleHomePageIDMap.entrySet());
			return true;
		}
		
		return false;
	}
	
	/**
	 * 更新自定义角色首页权限
	 * @param customRoleID 自定义角色ID
	 * @param add 添加的首页权限
	 * @param remove 删除的首页权限
	 * @return 是否更新成功 
	 */
	public boolean updateSRoleHomePagePrivileges(long customRoleID, List<RoleHomePagePrivilege> add, List<RoleHomePagePrivilege> remove) throws CloneNotSupportedException{
		final DAOBean bean = this.findSRoleBySRoleID(customRoleID);
		if(this.updateRoleHomePagePrivileges(bean, add, remove, customRoleHomePageIDMap, false)){
			TableDataDAOControl.getInstance().writeSRole_HomePagePrivilegeTableData(customRoleHomePageIDMap.entrySet());
			return true;
		}
		return false;
	}
	
	/**
	 * 更新自定义角色首页权限
	 * @param customRoleName 自定义角色名称
	 * @param add 添加的首页权限
	 * @param remove 删除的首页权限
	 * @return 是否更新成功 
	 */
	public boolean updateSRoleHomePagePrivileges(String customRoleName, List<RoleHomePagePrivilege> add, List<RoleHomePagePrivilege> remove) throws CloneNotSupportedException{
		final DAOBean bean = this.findSRoleBySRoleName(customRoleName);
		if(this.updateRoleHomePagePrivileges(bean, add, remove, customRoleHomePageIDMap, false)){
			TableDataDAOControl.getInstance().writeSRole_HomePagePrivilegeTableData(customRoleHomePageIDMap.entrySet());
			return true;
		}
		return false;
	}
	
	/**
	 * 更新自定义角色或者公司角色的首页权限
	 * @param bean 自定义角色或者公司角色
	 * @param add 添加的首页权限
	 * @param remove 删除的首页权限
	 * @param rhppMap 自定义角色或者公司角色的首页权限Map 
	 * @param isCompanyRole 是否是公司角色
	 * @return 是否更新成功
	 */
	private boolean updateRoleHomePagePrivileges(DAOBean bean, List<RoleHomePagePrivilege> add, List<RoleHomePagePrivilege> remove, 
			Map<Long, RoleHomePagePrivilege> rhppMap, boolean isCompanyRole){
		// Rows of the role whose home page id appears in remove are dropped. Added privileges get
		// the smallest free id and the role's id, and are rebuilt with the role's name for custom
		// roles.
		synchronized (lock) {
			if(bean != null){
				if(rhppMap == null){
					return true;
				}
				
				if(remove != null && !remove.isEmpty()){
					List list_remove = new ArrayList();
					Iterator<Entry<Long, RoleHomePagePrivilege>> it = rhppMap.entrySet().iterator();
					while(it.hasNext()){
						Entry<Long, RoleHomePagePrivilege> entry = it.next();
						RoleHomePagePrivilege rhpp = entry.getValue();
						if(isSameRole(rhpp, bean)){
							Iterator<RoleHomePagePrivilege> remove_it = remove.iterator();
							while(remove_it.hasNext()){
								RoleHomePagePrivilege toRemove = remove_it.next();
								if(toRemove.getHomePageId() == rhpp.getHomePageId()){
									list_remove.add(entry.getKey());
									break;
								}
							}
						}
					}
					Iterator<Long> remove_it = list_remove.iterator();
					while(remove_it.hasNext()){
						rhppMap.remove(remove_it.next());
					}
				}
				
				if(add != null && !add.isEmpty()){
					Iterator<RoleHomePagePrivilege> rhppIt = add.iterator();
					while(rhppIt.hasNext()){
						RoleHomePagePrivilege rhpp = rhppIt.next();
						long id = this.generateID(rhppMap);
						rhpp.setId(id);
						rhpp.setRoleId(bean.getId());
						
						if(!isCompanyRole){
							rhpp = new CustomRoleHomePagePrivilege(rhpp.getRoleId(), rhpp.getHomePageId(), rhpp.getView(), ((CustomRole)bean).getRolename());
							rhpp.setId(id);
						}
						rhppMap.put(rhpp.getId(), rhpp);
					}
				}
				
				return true;
			}
			return false;
		}
	}
}
