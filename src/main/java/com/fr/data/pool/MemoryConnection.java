/*
 * Keeps one DBCP pool per distinct set of connection settings in a static table, so callers
 * passing the same driver, URL, credentials and pool attributes draw from the same pool. create
 * looks up or builds the pool through getDataSource, which copies the pool attributes onto a
 * BasicDataSource and, when a connection test is enabled, takes a validation query from the
 * attributes or from the database dialect. getJSONConnectionInfo reads the same table to report
 * each pool's limits and its active and idle counts, and getConnectionMap hands the table out
 * directly.
 */
package com.fr.data.pool;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.general.FRLogger;
import com.fr.general.Inter;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.dbcp.BasicDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 为了能在外部监控连接池信息, 提供MemoryConnection管理器.
 */
public class MemoryConnection {
	/**
	 * Maps each settings key built in getDataSource to its BasicDataSource; nothing in this class
	 * removes entries, so a pool stays for the life of the class.
	 */
	private static final Map M_POOLTABLE = new Hashtable();
	
	/**
	 * 生成连接
	 * @param driver 驱动名称
	 * @param connectionURL 数据表地址
	 * @param userName 账号
	 * @param password 密码
	 * @return 连接
	 * @throws SQLException 异常
	 */
	public static Connection create(String driver, String connectionURL,
									String userName, String password, 
									DBCPConnectionPoolAttr attr) throws SQLException {
		// Each call borrows from the shared pool, and closing the returned connection gives it
		// back to the pool rather than closing the physical connection.
		return getDataSource(driver, connectionURL, userName, password, attr).getConnection();
	}
	
	private static DataSource getDataSource(String driver, String connectionURL,
									String userName, String password,
									DBCPConnectionPoolAttr attr){
			
		// The key joins every setting that shapes the pool, the password included, so any change
		// to the settings creates a new pool. A null attr adds the text "null", so it never shares
		// a pool with default settings given explicitly. The user name and password are kept apart
		// by a separator.
		String name = driver + connectionURL + "&" + userName + "&" + password
				+ (attr == null ? null : attr.toValueListString());

		// Lookup and insert happen under one lock, so two threads asking for the same key create
		// only one pool.
		synchronized (M_POOLTABLE) {
			DataSource dataSource = (DataSource) M_POOLTABLE.get(name);
			if (dataSource == null) {
				//这里之所以没有用dbcp提供的一些同样功能的类, 就是为了监控
				BasicDataSource basicDataSource = new BasicDataSource();
				basicDataSource.setDriverClassName(driver);
				basicDataSource.setUrl(connectionURL);
				basicDataSource.setUsername(userName);
				basicDataSource.setPassword(password);
				// The null attr is replaced only after the key is built, so the pool gets default
				// settings while its key still records null.
				if (attr == null) {
					attr = new DBCPConnectionPoolAttr();
				}
				
				basicDataSource.setInitialSize(attr.getInitialSize());
				basicDataSource.setMaxActive(attr.getMaxActive());
				basicDataSource.setMaxIdle(attr.getMaxIdle());
				basicDataSource.setMinIdle(attr.getMinIdle());
				basicDataSource.setMaxWait(attr.getMaxWait());
				
				basicDataSource.setTestOnBorrow(attr.isTestOnBorrow());
				basicDataSource.setTestOnReturn(attr.isTestOnReturn());

				basicDataSource.setTestWhileIdle(attr.isTestWhileIdle());
				basicDataSource.setMinEvictableIdleTimeMillis(attr.getMinEvictableIdleTimeMillis());
				basicDataSource.setTimeBetweenEvictionRunsMillis(attr.getTimeBetweenEvictionRunsMillis());
				basicDataSource.setNumTestsPerEvictionRun(attr.getNumTestsPerEvictionRun());

				// A query is looked up only when borrow, return or idle testing is on.
				if (needsValidationQuery(attr)) {
					// 用户提供验证连接的SQL语句
					String validationQuery = attr.getValidationQuery(); 
					// A blank user query falls back to the dialect default, and if that is blank
					// as well no validation query is set at all.
					if (StringUtils.isBlank(validationQuery)) {				
						validationQuery = getDefaultValidationQuery(driver, connectionURL, userName, password);
					}
					
					if (StringUtils.isNotBlank(validationQuery)){
						basicDataSource.setValidationQuery(validationQuery);
					}
				} 
					
				dataSource = basicDataSource;
				M_POOLTABLE.put(name, dataSource);
			}
			
			return dataSource;
		}
		
	}
	
	// 是否需要验证sql语句
	private static boolean needsValidationQuery(DBCPConnectionPoolAttr attr) {
		return attr.isTestOnBorrow() || attr.isTestOnReturn() || attr.isTestWhileIdle();
	}
	
	// 通过方言生成当前连接的验证sql语句
	private static String getDefaultValidationQuery(String driver, String connectionURL,
			String userName, String password) {

		// A dialect chosen from the driver name alone is asked first, with no connection; only
		// when that yields nothing is a direct connection opened, outside any pool, so the dialect
		// can inspect the database itself.
		String defaultSQL = StringUtils.EMPTY; 
 		Dialect dialect = DialectFactory.try2GenerateDialectByDriver(driver);
 		if (dialect != null) {
 			try{
				defaultSQL = dialect.defaultValidationQuery(null);
 			} catch (Exception e) {
 				defaultSQL = StringUtils.EMPTY;
 			}
		}

 		if (StringUtils.isEmpty(defaultSQL)) {
 			Connection con = null;
			try {
				// A SQL failure leaves the result empty, while a missing driver class is only
				// logged.
				Class.forName(driver);
				con = DriverManager.getConnection(connectionURL, userName, password);
				dialect = DialectFactory.generateDialect(con);
				defaultSQL = dialect.defaultValidationQuery(con);
				
			} catch (SQLException se) {
				defaultSQL = StringUtils.EMPTY;
			} catch (ClassNotFoundException ce) {
				FRLogger.getLogger().error(ce.getMessage(), ce);
			} finally {
				// The probe connection is closed whenever it was opened, and a failure to close is
				// only logged.
				if (con != null) {
					try {
						con.close();
					} catch (SQLException e) {
						FRLogger.getLogger().error(e.getMessage(), e);
					}
		        }
			}
 		}
 		
 		return defaultSQL;
	}
	//禁止new对象
	private MemoryConnection() {

	}

	/**
	 * JSON返回连接池信息.
	 *
	 * @return JSON连接池信息数组.
	 * @throws JSONException
	 */
	public static JSONArray getJSONConnectionInfo() throws JSONException {
		JSONArray ja = new JSONArray();
		// Iteration runs under the table lock that getDataSource takes, so a concurrent insert
		// cannot break it.
		synchronized (M_POOLTABLE) {
			Iterator it = M_POOLTABLE.keySet().iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				BasicDataSource basicDataSource = (BasicDataSource) M_POOLTABLE.get(name);
				// Each pool becomes one JSON object whose keys are localized labels, so the key
				// text depends on the current locale.
				JSONObject jo = new JSONObject();
				jo.put(Inter.getLocText("Data_Connection_Driver_Name"), basicDataSource.getDriverClassName());
				jo.put(Inter.getLocText("DBCP_MAX_ACTIVE"), basicDataSource.getMaxActive());
				jo.put(Inter.getLocText("DBCP_MAX_IDLE"), basicDataSource.getMaxIdle());
				jo.put(Inter.getLocText("Active_Connection_Size"), basicDataSource.getNumActive());
				jo.put(Inter.getLocText("Idle_Connection_Size"), basicDataSource.getNumIdle());
				ja.put(jo);
			}
		}
		return ja;
	}
	
	/**
     * 取得所有连接的名字
     * @return 空数组
     */
    public static String[] getConnectionInfo() {
        // Always returns an empty array; pool details come from getJSONConnectionInfo instead.
        return new String[0];
    }
	
	/**
	 * 取得所有连接identifier与connection的map
	 * @return 获取所有的连接MAP
	 */
	public static Map getConnectionMap() {
		// Returns the live table rather than a copy, so a caller's changes affect the pools that
		// create uses.
		return M_POOLTABLE;
	}
}
