/*
 * Holds the settings for an SAP JCo connection and turns them into a JCo client or destination
 * through reflection, so no JCo class is referenced at compile time. The setters or readXML fill
 * eight string attributes, and getConnection reads them to build either a client, on runtimes
 * reported below major version 5, or a pooled destination otherwise. testConnection calls
 * getConnection and then asks the repository for the RFC_READ_TABLE function template. writeXML
 * and readXML round-trip the same attributes, encoding the password on write and decoding it on
 * read, while the JDBC-style members of Connection return only null or false.
 */
package com.fr.data.impl.sap;

import com.fr.data.impl.Connection;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.stable.CodeUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;
import java.util.Properties;

/**
 * SAP 数据库链接.
 */
public class SAPDatabaseConnection implements Connection {
	/**
	 * The charset accessors keep no state: the getters return null and the setters discard their
	 * argument.
	 */
	public String getOriginalCharsetName() {
		return null;
	}
	
	public void setOriginalCharsetName(String originalCharsetName) {
	  
	}
	
	public String getNewCharsetName() {
		return null;
	}
	
	public void setNewCharsetName(String newCharsetName) {
	}

	/**
	 * 得到驱动名称
	 * @return 恒为null
	 */
	public String getDriver() {
		return null;
	}

	/**
	 * Returns null, so callers needing SAP access must use getConnection rather than this
	 * JDBC-style factory.
	 */
	public java.sql.Connection createConnection() throws Exception{
	  return null;
	}

    /**
     * All three type checks answer false for this connection kind.
     */
    public boolean isDatabaseConnection() {
	    return false;
	}
    public boolean isXMLAConnection() {
	    return false;
	}
    public boolean isFineBIConnection() {
	    return false;
	}

	/**
	 * Runtimes whose major Java version is below this use the com.sap.mw.jco client API; all
	 * others use the com.sap.conn.jco destination API.
	 */
	private static final int JDK5 = 5;

	/**
	 * Static, so every instance shares it and only one thread at a time writes, reads and deletes
	 * the fixed pool.jcoDestination file.
	 */
	private static final Object lock = new Object();

	private String ashost;
	private String sysnr;
	/**
	 * These defaults for lang, poolCapacity and peakLimit equal the ones readXML applies when the
	 * attribute is missing; sysnr has none here but gets 00 from readXML.
	 */
	private String lang = "en";
	private String client;
	private String user;
	private String passwd;
	private String poolCapacity = "3";
	private String peakLimit = "10";
	/**
	 *
	 * @return	返回jco connection对象
	 * @throws Exception
	 */
	public Object  getConnection() throws Exception {
		// The older factory is called with client, user, password, language, host and system
		// number in that order, and the client it returns is not yet connected, which is why
		// testConnection connects it explicitly.
		if (StableUtils.getMajorJavaVersion() < JDK5) {
			Class clazz = GeneralUtils.classForName("com.sap.mw.jco.JCO");
			return clazz.getMethod("createClient",
					String.class,
					String.class,
					String.class,
					String.class,
					String.class,
					String.class
			).invoke(clazz, client, user, passwd, lang, ashost, sysnr);
		} else {
			// Properties rejects null values, so every one of the eight fields must be set, as
			// readXML does with its defaults, or setProperty throws NullPointerException before
			// any file is written.
			Properties properties = new Properties();
 			// create the destination data file
 			properties.setProperty("jco.client.ashost", ashost);
     		properties.setProperty("jco.client.sysnr", sysnr);
     		properties.setProperty("jco.client.client", client);
     		properties.setProperty("jco.client.user", user);
     		properties.setProperty("jco.client.passwd", passwd);
     		properties.setProperty("jco.client.lang", lang);
     		properties.setProperty("jco.destination.pool_capacity", poolCapacity);
     		properties.setProperty("jco.destination.peak_limit", peakLimit);
			// Writing, looking up and deleting under one lock keeps two callers with different
			// settings from overwriting each other's file before the destination manager reads it.
			synchronized (lock) {
				File file = new File("pool.jcoDestination");
				try {
					// The file is written relative to the working directory and replaced on each
					// call, with ashost as its header comment; its base name matches the
					// destination name pool passed to getDestination.
					FileOutputStream fos = new FileOutputStream(file, false);
					properties.store(fos, ashost);
					fos.close();

					Class clazz = GeneralUtils.classForName("com.sap.conn.jco.JCoDestinationManager");
					Object destination = clazz.getMethod("getDestination", String.class).invoke(clazz, "pool");
					return destination;
				} finally {
					// Deleted whether or not the destination was obtained.
					file.delete();
				}
			}
 		}
	}

	/**
	 * Returns nothing on success; any failure while connecting or fetching the RFC_READ_TABLE
	 * template surfaces as the thrown exception.
	 */
	public void testConnection() throws Exception{
		if (StableUtils.getMajorJavaVersion() < JDK5) {
			Object connection = this.getConnection();
			// The older client must be connected before a repository can be built on it, and it is
			// disconnected after the template lookup.
			connection.getClass().getMethod("connect").invoke(connection);
			Object repository = GeneralUtils.classForName("com.sap.mw.jco.JCO$Repository")
					.getDeclaredConstructor(String.class, connection.getClass()).newInstance("Repository", connection);
			repository.getClass().getMethod("getFunctionTemplate").invoke(repository, "RFC_READ_TABLE");
			connection.getClass().getMethod("disconnect").invoke(connection);
		} else {
			Object connection = this.getConnection();
			Object repository = connection.getClass().getMethod("getRepository").invoke(connection);
			repository.getClass().getMethod("getFunctionTemplate", String.class).invoke(repository, "RFC_READ_TABLE");
			repository.getClass().getMethod("clear").invoke(repository);
		}
	}

	public void setAshost(String ashost) {
		this.ashost = ashost;
	}

	public void setSysnr(String sysnr) {
		this.sysnr = sysnr;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setPoolCapacity(String poolCapacity) {
		this.poolCapacity = poolCapacity;
	}

	public void setPeakLimit(String peakLimit) {
		this.peakLimit = peakLimit;
	}

	public String getAshost() {
		return ashost;
	}

	public String getSysnr() {
		return sysnr;
	}

	public String getClient() {
		return client;
	}

	public String getUser() {
		return user;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getLang() {
		return lang;
	}

	public String getPoolCapacity() {
		return poolCapacity;
	}

	public String getPeakLimit() {
		return peakLimit;
	}

	private static final String XML_TAG = "SAPDatabaseAttr";
	/**
	 * 读取XML的数据
	 * @param reader 输入流
	 */
	public void readXML(XMLableReader reader){
		// Only a child node tagged SAPDatabaseAttr is read, and other nodes leave the fields
		// untouched; for example, an element carrying only host yields sysnr 00, lang en, capacity
		// 3 and peak limit 10.
		if(reader.isChildNode()){
	        if (XML_TAG.equals(reader.getTagName())) {
				setAshost(reader.getAttrAsString("host", ""));
				setSysnr(reader.getAttrAsString("sysnr", "00"));
				setLang(reader.getAttrAsString("lang", "en"));
				setClient(reader.getAttrAsString("client", ""));
				setUser(reader.getAttrAsString("user", ""));
				// The password is kept encoded in the XML; this decode is the counterpart of
				// passwordEncode in writeXML.
				setPasswd(CodeUtils.passwordDecode(reader.getAttrAsString("password", "")));
				setPoolCapacity(reader.getAttrAsString("capacity", "3"));
				setPeakLimit(reader.getAttrAsString("peaklimit", "10"));
	        }
		}
	}

	/**
	 * 写入XML的函数
	 * @param writer 输出流
	 */
	public void writeXML(XMLPrintWriter writer){
		// Null or empty fields are omitted, and readXML then substitutes its defaults, so an empty
		// host reads back as empty but an empty sysnr reads back as 00.
		writer.startTAG(XML_TAG);
		if (StringUtils.isNotEmpty(this.ashost)) {
			writer.attr("host", this.ashost);
		}
		if (StringUtils.isNotEmpty(this.sysnr)) {
			writer.attr("sysnr", this.sysnr);
		}
		if (StringUtils.isNotEmpty(this.lang)) {
			writer.attr("lang", this.lang);
		}
		if (StringUtils.isNotEmpty(this.client)) {
			writer.attr("client", this.client);
		}
		if (StringUtils.isNotEmpty(this.user)) {
			writer.attr("user", this.user);
		}
		if (StringUtils.isNotEmpty(this.passwd)) {
			writer.attr("password", CodeUtils.passwordEncode(this.passwd));
		}
		if (StringUtils.isNotEmpty(this.poolCapacity)) {
			writer.attr("capacity", this.poolCapacity);
		}
		if (StringUtils.isNotEmpty(this.peakLimit)) {
			writer.attr("peaklimit", this.peakLimit);
		}
		writer.end();
	}


	/**
	 * 覆盖equals方法
	 * @param o 比较的对象
	 * @return 是否相等
	 */
	public boolean equals(Object o){
		// Only the eight connection attributes are compared, and the charset accessors are
		// ignored; hashCode is taken over the same eight.
		if (!(o instanceof SAPDatabaseConnection)) {
			return false;
		}
		SAPDatabaseConnection con = (SAPDatabaseConnection)o;
		return ComparatorUtils.equals(ashost, con.ashost)
			&& ComparatorUtils.equals(client, con.client)
			&& ComparatorUtils.equals(lang, con.lang)
			&& ComparatorUtils.equals(passwd, con.passwd)
			&& ComparatorUtils.equals(peakLimit, con.peakLimit)
			&& ComparatorUtils.equals(poolCapacity, con.poolCapacity)
			&& ComparatorUtils.equals(sysnr, con.sysnr)
			&& ComparatorUtils.equals(user, con.user);
	}

	/**
	 * Hashes exactly the eight fields that equals compares, so equal connections share a hash
	 * code.
	 */
	public int hashCode() {
		return Objects.hash(ashost, client, lang, passwd, peakLimit, poolCapacity, sysnr, user);
	}

	/**
	 * 覆盖clone方法
	 * @return 对象的克隆
	 * @throws CloneNotSupportedException 不支持有关Cloned
	 */
	public Object clone() throws CloneNotSupportedException{
		// The fields are immutable strings, so sharing the eight references gives the clone
		// settings that change independently through its setters.
		SAPDatabaseConnection op = (SAPDatabaseConnection)super.clone();
		op.ashost = this.ashost;
		op.sysnr = this.sysnr;
		op.lang = this.lang;
		op.client = this.client;
		op.user = this.user;
		op.passwd = this.passwd;
		op.poolCapacity = this.poolCapacity;
		op.peakLimit = this.peakLimit;
		return op;
	}
}
