/*
 * Holds the reporting platform's configuration as a single shared object and keeps it in step with
 * fsconfig.xml, which it reads and writes through the XMLFileManager callbacks. getInstance builds
 * the object in three steps: it reads the file, registers the platform plates, and seeds the
 * mobile user list from the license limit. readAttr takes the root attributes and readChild takes
 * the nested sections, and writeXML emits both back in the same tag names. License bytes decoded
 * at class load set static user limits, and an environment-change listener drops the instance so
 * the next call rebuilds it. The grade and edit-report flags are masked by a license check.
 */
package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.file.XMLFileManager;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CompanyRoleCache;
import com.fr.fs.cache.CustomRoleCache;
import com.fr.fs.cache.DepartmentCache;
import com.fr.fs.cache.UserCache;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.Control;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteAndADHOC;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteInterface;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.mobile.FMobileDeviceInfo;
import com.fr.fs.privilege.auth.UserNamePassWordFSAuthenticationProvider;
import com.fr.fs.web.FSConstants;
import com.fr.fs.web.service.FSLoadLoginAction;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.general.Inter;
import com.fr.general.VT4FR;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.LicUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ReportDispatcher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every read goes through readXML, which dispatches to readAttr or readChild. Every write goes
 * through writeXML, which must use the same tag names the readers match.
 */
public class FSConfig extends XMLFileManager {
    private static final String XML_TAG = "fsconfig";
    private static final String SUN_DEFAULT_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

    public static final String AUTH_SIMPLE = "simple";
    public static final String REFERRAL_FOLLOW = "follow";

    public static final String DEFAULT_AUTHENTICATION_TYPE = "default";

    public static final String LDAP_AUTHENTICATION_TYPE = "ldap";

    public static final String HTTP_AUTHENTICATION_TYPE = "http";

    /**
     * The LDAP getters treat any stored value longer than this as invalid. For example, a
     * 120-character search base is replaced by "" and cleared in the field, while a 100-character
     * one is kept.
     */
    public static final int ERROR_LDAP_LENGTH = 100;

    /**
     * Both defaults act as floors through Math.max, so a negative or missing license count (optInt
     * gives 0) ends as 0.
     */
    public static final int DEFAULT_USER_LIMIT = 0;
    public static final int DEFAULT_MOBILE_USER_AUTH_LIMIT = 0;

    //是否使用FS
    private boolean useFS = false;
    /**
     * Only getInstance creates this field, through refreshFSConfig. The environment listener and
     * release set it back to null so the next call rebuilds it.
     */
    private static FSConfig instance = null;

    static {
        // Resetting to null on an environment change makes the next getInstance read fsconfig.xml
        // again and register the plates again.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            @Override
            public void envChanged() {
                instance = null;
            }
        });
        // The license bytes are decoded to UTF-8 JSON. The limits are taken only while DEADLINE,
        // compared as milliseconds, is later than the current time. A missing license, an expired
        // one or any decode or parse exception leaves both static limits at 0.
        byte[] bs = StableUtils.getBytes();
        try {
            if (bs != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                LicUtils.decode(bs, baos);
                String objStr = new String(baos.toByteArray(), "UTF-8");
                JSONObject obj = new JSONObject(objStr);
                if (obj.getLong("DEADLINE") > Calendar.getInstance().getTimeInMillis()) {
                    userLimit = Math.max(DEFAULT_USER_LIMIT, obj.optInt("FS_USER"));
                    mobileUserAuthLimit = Math.max(DEFAULT_MOBILE_USER_AUTH_LIMIT, obj.optInt("MOBILE_FS_USER"));
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The active DAO control defaults to HSQLDB and is replaced in readAttr according to
     * controlType. tdControl and hsqlControl keep their own parsed sections whichever of them is
     * active.
     */
    private Control control = HSQLDBDAOControl.getInstance();
    private TableDataDAOControl tdControl = TableDataDAOControl.getInstance();
    private HSQLDBDAOControl hsqlControl = HSQLDBDAOControl.getInstance();

    /**
     * Each entry is a JSON object with id, cls and type. The image bytes live in AttachmentSource
     * under the same id, not in this array.
     */
    private JSONArray navigationImages4FS = new JSONArray();

    private SystemManagerFavoriteInterface sysManagerFvAndAD = SystemManagerFavoriteAndADHOC.getInstance();

    //用于登录页面的logo和背影图
    private String loginImageID4FS;
    private String bgImageID4FS;
    //登录的的url
    private String loginUrl4FS;
    //登录页面的标题
    private String loginTitle4FS;

    private boolean isLoginPageImg;//是否是登陆页面的图片

    //fs控制的首页的URL
    private String homePageURL;
    //首页导航按钮（hasNavigation：true（显示导航），false（不显示导航））
    private boolean hasNavigation = true;
    /**
     * Set from the reader's XML version while attributes are read.
     */
    private boolean needUpdate = true;

    /**
     * Filled only through addPlateConfig. It is emptied on every attribute read, so it reflects
     * the plates registered since the last file read.
     */
    private List<FSPlateConfig> plateList = new ArrayList<FSPlateConfig>();

    private AuthenticationProvider currentAuthenticationProvider;

    /**
     * A null or empty value means the default type, which getAuthenticateType reports as
     * "default".
     */
    private String authenticateType;

    private String ldapUrl = "";

    private String ldapSearchBase = "";

    private String authentication = AUTH_SIMPLE;

    private String contextFactory = SUN_DEFAULT_CONTEXT_FACTORY;

    private String referral = REFERRAL_FOLLOW;

    private String principalSuffix = "";

    private String ldapSystemName = "";

    private String ldapSystemPassword = "";

    private String httpUrl = "";

    //移动用户绑定设备
    private boolean mobiledevbind = false;

    /**
     * Maps a username to a JSONArray of FMobileDeviceInfo objects. writeMobileDevXML casts the
     * elements back to that type.
     */
    private JSONObject mobileDevInfo = new JSONObject();

    /**
     * Maps a username to a full name. The reader caps it at mobileUserAuthLimit unless the limit
     * is 0, and initMobileLimitList refills it when the limit is positive.
     */
    private JSONObject mobileUserAuth = new JSONObject();

    // 由上面的静态块根据许可证赋值，默认为0
    private static int userLimit;
    private static int mobileUserAuthLimit;

    /**
     * Persisted as a root attribute, so the user list is seeded only once across restarts and not
     * on every rebuild.
     */
    private boolean mobileLimitInitialized = false;

    public boolean isUseFS() {
        return useFS;
    }

    public void setUseFS(boolean useFS) {
        this.useFS = useFS;
    }

    /**
     * A config already in the list is skipped, both for the list and for the PlateFactory
     * registration. Duplicates are detected with contains, so equality of FSPlateConfig decides.
     */
    public void addPlateConfig(FSPlateConfig config) {
        if (!plateList.contains(config)) {
            plateList.add(config);
            PlateFactory.putPlate2Factory(config.getPlateName(), config.toFSPlate());
        }
    }

    public Iterator<FSPlateConfig> plateConfigIterator() {
        return plateList.iterator();
    }

    /**
     * Only the local list is cleared. Plates already put into PlateFactory stay registered.
     */
    public void clearPlateConfig() {
        plateList.clear();
    }

    /**
     * Lazily builds the shared instance. The field is assigned inside refreshFSConfig before the plates
     * are added, so the call back into getInstance from addFSPlate returns that same instance
     * instead of building it again. This check is not synchronized, so two first callers can both
     * run the whole setup.
     */
    public static FSConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        refreshFSConfig();
        addFSPlate();
        initMobileLimitList();
        return instance;
    }

    /**
     * The next getInstance reads the file again and runs plate registration again.
     */
    public static void release() {
        instance = null;
    }

    /**
     * Holding the class lock, this creates the object if no other caller already did and then
     * reads the file into it. If the object already exists, the file is read into that same object
     * again.
     */
    private static void refreshFSConfig() {
        synchronized (FSConfig.class) {
            if (instance == null) {
                instance = new FSConfig();
            }
            instance.readXMLFile();
        }
    }

    /**
     * Builds four fixed plate descriptors. A HashSet gives no fixed order, so plates may register
     * in any order. Supported plates are added first, then every plate in PlateFactory registers
     * its mappers and services, and only after that are unsupported modules deleted, each with a
     * fresh DAO session.
     */
    private static void addFSPlate() {
        HashSet<FSPlateConfig> fsPlateSet = new HashSet<FSPlateConfig>();
        HashSet<FSPlateConfig> unsupportedPlates = new HashSet<FSPlateConfig>();
        //将插件添加到插件的系列中
        fsPlateSet.add(new FSPlateConfig(FSConstants.PLATE.PROCESS, "process", "com.fr.process.ProcessPlate", 13L, 1L));
        fsPlateSet.add(new FSPlateConfig(FSConstants.PLATE.SCHEDULE, "schedule", "com.fr.schedule.SchedulePlate", 16L, 1L));
        fsPlateSet.add(new FSPlateConfig(FSConstants.PLATE.BIS, "BI", "com.fr.bi.BIPlate", 15L, 1L));
        fsPlateSet.add(new FSPlateConfig(FSConstants.PLATE.MOBILE, "MOBILE", "com.fr.mobile.FMobilePlate", 17L, 1L));

        for (FSPlateConfig config : fsPlateSet) {
            addPlateByConfig(config, unsupportedPlates);
        }
        // This walks every plate name known to PlateFactory, including plates put there before
        // this call, not only the four built above.
        registerPlateMapperAndService();
        //删除没有启动的 unsupport 插件
        for (FSPlateConfig config : unsupportedPlates) {
            PlateFactory.deletePlateModule(FSDAOManager.createSession(), config);
        }

        // This calls back into getInstance, which only works because instance is already set at this
        // point.
        if (FSConfig.getInstance().getControl() instanceof TableDataDAOControl){
            TableDataSyncDB.getInstance().initRolePlateIDMap();
        }
    }

    /**
     * Runs only when the license grants a positive mobile limit and the persisted flag is still
     * false. An exception is logged and leaves the flag false, so the next rebuild tries again.
     */
    private static void initMobileLimitList() {
        if (instance.getMobileUserAuthLimit() > 0 && !instance.isMobileLimitInitialized()) {
            try {
                instance.setMobileUserAuth(new JSONObject());
                // The entries are replaced by a fresh object first, so users read from the file
                // are discarded in favour of the sorted DAO list.
                List<User> users = instance.getControl().getUserDAO().findAllSortByUserName();
                // Takes the first users in username order up to the limit. For example, a limit of
                // 5 with 12 users grants the first 5, and a limit of 5 with 3 users grants all 3.
                int size = Math.min(users.size(), instance.getMobileUserAuthLimit());
                for (int i = 0; i < size; i++) {
                    instance.getMobileUserAuth().put(users.get(i).getUsername(), users.get(i).getRealname());
                }
                // The flag changes only in memory here. It reaches the file through the
                // mobileLimitInitialized attribute when writeXML next runs.
                instance.setMobileLimitInitialized(true);
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * A plate that is null or not supported goes into unsupportedPlates, which makes its module get
     * deleted later.
     */
    private static void addPlateByConfig(FSPlateConfig config, HashSet<FSPlateConfig> unsupportedPlates) {
        FSPlate plate = config.toFSPlate();
        if (plate != null && plate.isSupport()) {
            FSHelper.addColumnFieldMappers4Company(plate.columnMappers4Company());
            FSHelper.putColumnFieldMappers4Custom(plate.columnMappers4Custom());
            instance.addPlateConfig(config);
        } else {
            unsupportedPlates.add(config);
        }
    }

    /**
     * Each name from the iterator is looked up and used directly. Mapper registration happens
     * before refreshManager, and the group service is registered with ReportDispatcher last.
     */
    private static void registerPlateMapperAndService() {
        Iterator iterator = PlateFactory.plateNameIterator();
        while (iterator.hasNext()) {
            FSPlate plate = PlateFactory.getPlateWithPlateName((String) iterator.next());
            FSHelper.registerNecessaryMappers(plate.mappers4Register());
            plate.refreshManager();
            ReportDispatcher.registerGroupService(plate.service4Register());
        }
    }

    @Override
    public String fileName() {
        return "fsconfig.xml";
    }

    /**
     * Handles each navigationImg child. The bytes are cached as an attachment only when the id is
     * non-blank and bytes were read, but the JSON entry is appended in both cases. Entries are
     * appended to the current array, so the array grows with each child read.
     */
    private XMLReadable getNavigationImagesReader() {
        return new XMLReadable() {
            public void readXML(XMLableReader reader) {
                if (reader.isChildNode()) {
                    String id = null;
                    String cls = null;
                    String type = null;
                    byte[] bs = null;
                    JSONObject navigationImage = new JSONObject();
                    if (ComparatorUtils.equals("navigationImg", reader.getTagName())) {
                        id = reader.getAttrAsString("id", null);
                        cls = reader.getAttrAsString("cls", null);
                        type = reader.getAttrAsString("type", null);
                        bs = GeneralXMLTools.readByteArray(reader);
                        if (StringUtils.isNotBlank(id) && bs != null) {
                            AttachmentSource.putAttachment(id, new Attachment(id,
                                    "image", id, bs));
                        }
                        try {
                            navigationImage.put("id", id).put("cls", cls).put("type", type);
                            navigationImages4FS.put(navigationImage);
                        } catch (JSONException e) {
                            FRLogger.getLogger().error(e.getMessage());
                        }
                    }
                }
            }
        };
    }

    /**
     * For each userdev child, a nested reader collects every FMobileDeviceInfo element into one
     * array. The user is stored only when the username is non-blank and at least one device was
     * read. Children with any other tag are ignored because username stays null.
     */
    private XMLReadable getMobileDevReader() {
        return new XMLReadable() {
            public void readXML(XMLableReader reader) {
                if (reader.isChildNode()) {
                    try {
                        String username = null;
                        final JSONArray devs = new JSONArray();
                        if (ComparatorUtils.equals("userdev", reader.getTagName())) {
                            username = reader.getAttrAsString("username", null);
                            reader.readXMLObject(new XMLReadable() {
                                public void readXML(XMLableReader reader) {
                                    if (ComparatorUtils.equals(FMobileDeviceInfo.XML_TAG, reader.getTagName())) {
                                        FMobileDeviceInfo devInfo = new FMobileDeviceInfo();
                                        reader.readXMLObject(devInfo);
                                        devs.put(devInfo);
                                    }
                                }
                            });
                        }
                        if (StringUtils.isNotBlank(username) && devs.length() > 0) {
                            FSConfig.this.getMobileDevInfo().put(username, devs);
                        }
                    } catch (JSONException e) {
                        FRLogger.getLogger().error(e.getMessage());
                    }
                }
            }
        };
    }

    /**
     * Adds an authUser entry when the username is non-blank and there is room. A limit of 0 means
     * no cap; with a limit of 3 the fourth entry is dropped. Children with other tags leave the
     * username empty and are skipped.
     */
    private XMLReadable getMobileUserAuthReader() {
        return new XMLReadable() {
            public void readXML(XMLableReader reader) {
                if (reader.isChildNode()) {
                    try {
                        String username = "";
                        String fullname = "";
                        if (ComparatorUtils.equals("authUser", reader.getTagName())) {
                            username = reader.getAttrAsString("username", "");
                            fullname = reader.getAttrAsString("fullname", "");
                        }

                        if (StringUtils.isNotBlank(username)
                                && (getMobileUserAuthLimit() == 0 || mobileUserAuth.length() < getMobileUserAuthLimit())) {
                            mobileUserAuth.put(username, fullname);
                        }
                    } catch (JSONException e) {
                        FRLogger.getLogger().error(e.getMessage());
                    }
                }
            }
        };
    }

    /**
     * Reads the root attributes. The LDAP fields are overwritten only when the type is "ldap" and
     * httpUrl only when it is "http", and absent LDAP attributes become null. The getters then
     * bring back the defaults for authentication, contextFactory and referral. A missing style
     * attribute gives "darkblue" here, not the field's "lightblue".
     */
    private void readAttr(XMLableReader reader) {
        //读取是否使用fs的节点
        this.useFS = reader.getAttrAsBoolean("useFS", false);
        //读取首页导航按钮的信息
        this.hasNavigation = reader.getAttrAsBoolean("hasNavigation", true);
        //登陆页面图片的配置
        setLoginPageImg(reader.getAttrAsBoolean("isLoginPageImg", true));

        this.loginUrl4FS = reader.getAttrAsString("loginUrl", null);
        this.loginTitle4FS = reader.getAttrAsString("loginTitle", null);
        int controlType = reader.getAttrAsInt("controlType", 0);
        authenticateType = reader.getAttrAsString("authenticateType", null);
        style = reader.getAttrAsString("style", "darkblue");
        if (ComparatorUtils.equals("ldap", authenticateType)) {
            ldapUrl = reader.getAttrAsString("ldapUrl", null);
            referral = reader.getAttrAsString("referral", null);
            ldapSearchBase = reader.getAttrAsString("ldapSearchBase", null);
            authentication = reader.getAttrAsString("authentication", null);
            contextFactory = reader.getAttrAsString("contextFactory", null);
            principalSuffix = reader.getAttrAsString("principalSuffix", null);
            ldapSystemName = reader.getAttrAsString("ldapSystemName", null);
            ldapSystemPassword = reader.getAttrAsString("ldapSystemPassword", null);
        } else if (ComparatorUtils.equals("http", authenticateType)) {
            httpUrl = reader.getAttrAsString("httpUrl", null);
        }

        // A controlType of 1 selects the table-data control, and any other value, including a
        // missing attribute (0), selects HSQLDB. writeXML stores this from
        // control.getControlType().
        if (controlType == 1) {
            control = TableDataDAOControl.getInstance();
        } else {
            control = HSQLDBDAOControl.getInstance();
        }

        this.setHomePageURL(reader.getAttrAsString("homePageURL", null));
        this.setNeedUpdate(reader.getXMLVersion().needVersionUpdate());
        this.setLoginTitle4FS(reader.getAttrAsString("loginTitle", null));
        this.setMobiledevbind(reader.getAttrAsBoolean("mobiledevbind", false));
        this.setMobileLimitInitialized(reader.getAttrAsBoolean("mobileLimitInitialized", false));
        // Grade and edit-report flags go through masking setters, so a true value in the file is
        // stored as false when hasGradeAuth is false.
        this.setGradeAuthority(reader.getAttrAsBoolean("gradeAuthority", false));
        this.setEditReportAuthority(reader.getAttrAsBoolean("editReportAuthority", false));
        this.setDataConnectionAuthority(reader.getAttrAsBoolean("dataConnectionAuthority", false));
        this.setXmlVersion(reader.getAttrAsLong("xmlVersion", 0));
        // Each read empties the plate list, and addFSPlate refills it after refreshFSConfig in
        // getInstance.
        this.clearPlateConfig();
    }

    /**
     * Dispatches on the child tag. After either control section is parsed, init is called on the
     * active control chosen in readAttr, which is not necessarily the one just parsed. Unknown
     * tags are ignored.
     */
    private void readChild(XMLableReader reader) {
        String tagName = reader.getTagName();
        // This spelling must match the tag written in writeControlXML, or the table-data section
        // would not be read back.
        if (ComparatorUtils.equals("tabledataConrol", tagName)) {
            reader.readXMLObject(tdControl);
            control.init();

        } else if (ComparatorUtils.equals("hsqlControl", tagName)) {
            reader.readXMLObject(hsqlControl);
            control.init();

        } else if (ComparatorUtils.equals("systemManagerFavoriteAndADHOCReport", tagName)) {
            reader.readXMLObject(sysManagerFvAndAD);
            sysManagerFvAndAD.init();

        } else if (ComparatorUtils.equals("loginImage", tagName)) {
            String id = reader.getAttrAsString("id", null);
            byte[] bs = GeneralXMLTools.readByteArray(reader);
            if (StringUtils.isNotBlank(id) && bs != null) {
                this.setLoginImageID4FS(id);
                AttachmentSource.putAttachment(id, new Attachment(id,
                        "image", id, bs));
            }
        } else if (ComparatorUtils.equals("BGImage", tagName)) {
            String id = reader.getAttrAsString("id", null);
            byte[] bs = GeneralXMLTools.readByteArray(reader);
            if (StringUtils.isNotBlank(id) && bs != null) {
                this.setBgImageID4FS(id);
                AttachmentSource.putAttachment(id, new Attachment(id,
                        "image", id, bs));
            }
        } else if (ComparatorUtils.equals("mobileDevs", tagName)) {
            reader.readXMLObject(getMobileDevReader());
        } else if (ComparatorUtils.equals("mobileUserAuth", tagName)) {
            reader.readXMLObject(getMobileUserAuthReader());
        } else if (ComparatorUtils.equals("navigationImages", tagName)) {
            reader.readXMLObject(getNavigationImagesReader());
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            readAttr(reader);
        }
        if (reader.isChildNode()) {
            readChild(reader);
        }
    }

    /**
     * The table-data section is written only once sync has been set, and the HSQLDB section only
     * while the active control reports type 0. For example, an active table-data control with sync
     * configured writes only tabledataConrol.
     */
    private void writeControlXML(XMLPrintWriter writer) {
        if (tdControl.hasSetTableDataSync()) {
            writer.startTAG("tabledataConrol");
            tdControl.writeXML(writer);
            writer.end();
        }
        if (ComparatorUtils.equals(control.getControlType(), 0)) {
            writer.startTAG("hsqlControl");
            hsqlControl.writeXML(writer);
            writer.end();
        }
    }

    private void writeNavigationImagesXML(XMLPrintWriter writer) {
        // Writes nothing when the array is empty. Otherwise each entry reads type, cls and id with
        // getString, and a JSONException is logged for that entry only.
        if (getNavigationImages4FS().length() > 0) {
            writer.startTAG("navigationImages");
            JSONArray navigationImages4FS = this.getNavigationImages4FS();
            int length = navigationImages4FS.length();
            for (int i = 0;i < length;i++) {
                try {
                    writer.startTAG("navigationImg");
                    JSONObject navigationImage = navigationImages4FS.getJSONObject(i);
                    writer.attr("type", navigationImage.getString("type"));
                    writer.attr("cls", navigationImage.getString("cls"));
                    writer.attr("id", navigationImage.getString("id"));
                    if (StringUtils.isNotBlank(navigationImage.getString("id"))) {
                        // The bytes come from the attachment cached under this id, not from the
                        // JSON entry; an entry read without bytes has none and is written without.
                        Attachment attachment = AttachmentSource.getAttachment(navigationImage.getString("id"));
                        if (attachment != null) {
                            GeneralXMLTools.writeByteArray(writer, attachment.getBytes());
                        }
                    }
                    writer.end();
                } catch (JSONException e) {
                    FRLogger.getLogger().error(e.getMessage());
                }
            }
            writer.end();
        }
    }

    /**
     * This requires an attachment cached under the id, because its bytes are read directly from
     * the result of getAttachment.
     */
    private void writeLoginImageIDXML(XMLPrintWriter writer) {
        if (StringUtils.isNotBlank(getLoginImageID4FS())) {
            writer.startTAG("loginImage");
            writer.attr("id", getLoginImageID4FS());
            GeneralXMLTools.writeByteArray(writer,
                    AttachmentSource.getAttachment(getLoginImageID4FS()).getBytes());
            writer.end();
        }
    }

    private void writeBGImageIDXML(XMLPrintWriter writer) {
        if (StringUtils.isNotBlank(getBgImageID4FS())) {
            writer.startTAG("BGImage");
            writer.attr("id", getBgImageID4FS());
            GeneralXMLTools.writeByteArray(writer,
                    AttachmentSource.getAttachment(getBgImageID4FS()).getBytes());
            writer.end();
        }
    }


    /**
     * One userdev tag is written per username, with every device serialized by its own writeXML. A
     * value that is not an array of FMobileDeviceInfo cannot be written this way, and a
     * JSONException is logged and closes that tag empty.
     */
    private void writeMobileDevXML(XMLPrintWriter writer) {
        if (getMobileDevInfo().length() > 0) {
            writer.startTAG("mobileDevs");
            JSONObject mobileDevsInfo = this.getMobileDevInfo();
            Iterator it = mobileDevsInfo.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                writer.startTAG("userdev");
                writer.attr("username", key);
                JSONArray jsonArray;
                try {
                    jsonArray = mobileDevsInfo.getJSONArray(key);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ((FMobileDeviceInfo) jsonArray.get(i)).writeXML(writer);
                    }
                } catch (JSONException e) {
                    FRContext.getLogger().error(e.getMessage(), e);
                }
                writer.end();
            }
            writer.end();
        }
    }

    /**
     * One authUser tag is written per entry. If the full name cannot be read, the tag is closed
     * with only the username.
     */
    private void writeMobileUserAuthXML(XMLPrintWriter writer) {
        if (getMobileUserAuth().length() > 0) {
            writer.startTAG("mobileUserAuth");
            JSONObject mobileUserAuth = this.getMobileUserAuth();
            Iterator it = mobileUserAuth.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                writer.startTAG("authUser");
                writer.attr("username", key);
                try {
                    writer.attr("fullname", mobileUserAuth.getString(key));
                } catch (JSONException e) {
                    FRContext.getLogger().error(e.getMessage(), e);
                }
                writer.end();
            }
            writer.end();
        }
    }

    private void writeMobileLimitInitialized(XMLPrintWriter writer) {
        writer.attr("mobileLimitInitialized", isMobileLimitInitialized());
    }

    /**
     * A blank URL is left out. Since getHomePageURL turns null into "", a later read then gives
     * null, which the getter shows as "".
     */
    private void writeHomePageURLXML(XMLPrintWriter writer) {
        if (StringUtils.isNotBlank(this.getHomePageURL())) {
            writer.attr("homePageURL", this.getHomePageURL());
        }
    }

    /**
     * Unlike the home page URL, an empty but non-null title is still written.
     */
    private void writeLoginTitleXML(XMLPrintWriter writer) {
        if (null != loginTitle4FS) {
            writer.attr("loginTitle", loginTitle4FS);
        }
    }

    /**
     * Opens the section and lets the favorite manager write into it, but leaves the tag open. The
     * end call in writeXML that follows closes it.
     */
    private void writeSMFavoriteAndADHOCReportXML(XMLPrintWriter writer) {
        writer.startTAG("systemManagerFavoriteAndADHOCReport");
        sysManagerFvAndAD.writeXML(writer);
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("useFS", useFS);
        writer.attr("loginUrl", loginUrl4FS);
        writeHomePageURLXML(writer);
        writeLoginTitleXML(writer);
        writeMobileLimitInitialized(writer);
        writer.attr("isLoginPageImg", isLoginPageImg);
        writer.attr("hasNavigation", hasNavigation);
        writer.attr("mobiledevbind", mobiledevbind);
        writer.attr("style", style);
        writer.attr("gradeAuthority", gradeAuthority);
        writer.attr("editReportAuthority", editReportAuthority);
        writer.attr("dataConnectionAuthority", dataConnectionAuthority);
        if (StringUtils.isNotEmpty(authenticateType)) {
            writer.attr("authenticateType", authenticateType);
            if (ComparatorUtils.equals("ldap", authenticateType)) {
                writer.attr("ldapUrl", ldapUrl);
                writer.attr("ldapSearchBase", ldapSearchBase);
                writer.attr("authentication", authentication);
                writer.attr("contextFactory", contextFactory);
                writer.attr("referral", referral);
                writer.attr("principalSuffix", principalSuffix);
                writer.attr("ldapSystemName", ldapSystemName);
                writer.attr("ldapSystemPassword", ldapSystemPassword);
            } else if (ComparatorUtils.equals("http", authenticateType)) {
                writer.attr("httpUrl", httpUrl);
            }
        }
        // The active control's type is stored here, and readAttr reads it back, where 1 selects
        // table data.
        writer.attr("controlType", control.getControlType());

        writeControlXML(writer);
        //XML添加系统管理中的收藏夹与即时分析报表的信息
        writeSMFavoriteAndADHOCReportXML(writer);

        // Closes the systemManagerFavoriteAndADHOCReport tag left open by its helper, so the image
        // and mobile sections below become children of the root.
        writer.end();

        writeNavigationImagesXML(writer);
        // 添加登陆页面的自定义logo和背景图的ID
        writeLoginImageIDXML(writer);
        // 添加登陆页面的专属图片
        writeBGImageIDXML(writer);
        // 移动设备绑定
        writeMobileDevXML(writer);
        // 移动用户权限
        writeMobileUserAuthXML(writer);

        writer.end();
    }

    private FSConfig() {
    }

    public Control getControl() {
        return control;
    }

    /**
     * The control is replaced before init runs, so it stays swapped even when init fails. The
     * whole configuration is persisted only after a successful init, and the method returns false
     * on init failure or on any write exception.
     */
    public boolean setControl(Control control) {
        this.control = control;
        boolean success = control.init();
        if (success) {
            try {
                FRContext.getCurrentEnv().writeResource(getInstance());
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    /**
     * 首页URL
     */
    public String getHomePageURL() {
        // Callers never see null: a missing URL comes back as "".
        return homePageURL != null ? homePageURL : "";
    }

    /**
     * 首页URL
     */
    public void setHomePageURL(String url) {
        homePageURL = url;
    }

    /**
     * The user cache is cleared outside the try. For the role and department caches, an exception
     * stops the remaining resets and is only logged.
     */
    public void clearCache() {
        UserCache.removeAllCache();
        try {
            CustomRoleCache.clearCache();//清除缓存
            CompanyRoleCache.clearCache();
            DepartmentCache.clearCache();
            CompanyRoleControl.getInstance().reset();
            CustomRoleControl.getInstance().reset();
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    public String getLoginImageID4FS() {
        return loginImageID4FS;
    }

    public void setLoginImageID4FS(String loginImageID4FS) {
        this.loginImageID4FS = loginImageID4FS;
    }

    public String getBgImageID4FS() {
        return bgImageID4FS;
    }

    public void setBgImageID4FS(String bgImageID4FS) {
        this.bgImageID4FS = bgImageID4FS;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getLoginUrl4FS() {
        return loginUrl4FS;
    }

    public void setLoginUrl4FS(String loginUrl4FS) {
        this.loginUrl4FS = loginUrl4FS;
    }

    public SystemManagerFavoriteInterface getSysManagerFvAndAD() {
        return sysManagerFvAndAD;
    }

    public void setSysManagerFvAndAD(SystemManagerFavoriteInterface smFvAndAD) {
        this.sysManagerFvAndAD = smFvAndAD;
    }

    public boolean needUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * A blank title falls back to the company name followed by the localized platform name.
     * getRealLoginTitle4FS returns the stored value as is, including null.
     */
    public String getLoginTitle4FS() {
        if (StringUtils.isBlank(loginTitle4FS)) {
            return FRContext.getCompanyName() + Inter.getLocText("FS_Name");
        }
        return loginTitle4FS;
    }

    public String getRealLoginTitle4FS() {
        return loginTitle4FS;
    }

    public void setLoginTitle4FS(String loginTitle4FS) {
        this.loginTitle4FS = loginTitle4FS;
    }

    public void setCurrentAuthenticationProvider(AuthenticationProvider currentAuthenticationProvider) {
        this.currentAuthenticationProvider = currentAuthenticationProvider;
    }

    /**
     * A null provider falls back to the username and password provider singleton.
     */
    public AuthenticationProvider getCurrentAuthenticationProvider() {
        if (currentAuthenticationProvider == null) {
            return UserNamePassWordFSAuthenticationProvider.getInstance();
        }
        return currentAuthenticationProvider;
    }

    public String getAuthenticateType() {
        if (StringUtils.isEmpty(authenticateType)) {
            return DEFAULT_AUTHENTICATION_TYPE;
        }
        return authenticateType;
    }

    public void setAuthenticateType(String authenticateType) {
        this.authenticateType = authenticateType;
    }

    /**
     * The check mutates the field: once a value over the limit is read, it stays "" and is written
     * back as "" on the next save.
     */
    public String getLdapUrl() {
        if (StringUtils.isNotEmpty(ldapUrl) && ldapUrl.length() > ERROR_LDAP_LENGTH) {
            ldapUrl = "";
        }
        return ldapUrl;
    }

    public void setLdapUrl(String ldapUrl) {
        this.ldapUrl = ldapUrl;
    }

    public String getLdapSearchBase() {
        if (StringUtils.isNotEmpty(ldapSearchBase) && ldapSearchBase.length() > ERROR_LDAP_LENGTH) {
            ldapSearchBase = "";
        }
        return ldapSearchBase;
    }

    public void setLdapSearchBase(String ldapSearchBase) {
        this.ldapSearchBase = ldapSearchBase;
    }

    /**
     * Empty values are replaced by the default and stored, so the default is also what gets
     * persisted.
     */
    public String getAuthentication() {
        if (StringUtils.isEmpty(authentication)) {
            authentication = AUTH_SIMPLE;
        }
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getContextFactory() {
        if (StringUtils.isEmpty(contextFactory)) {
            contextFactory = SUN_DEFAULT_CONTEXT_FACTORY;
        }
        return contextFactory;
    }

    public void setContextFactory(String contextFactory) {
        this.contextFactory = contextFactory;
    }

    public String getReferral() {
        if (StringUtils.isEmpty(referral)) {
            referral = REFERRAL_FOLLOW;
        }
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getPrincipalSuffix() {
        if (StringUtils.isNotEmpty(principalSuffix) && principalSuffix.length() > ERROR_LDAP_LENGTH) {
            principalSuffix = "";
        }
        return principalSuffix;
    }

    public void setPrincipalSuffix(String principalSuffix) {
        this.principalSuffix = principalSuffix;
    }

    public String getLdapSystemName() {
        if (StringUtils.isNotEmpty(ldapSystemName) && ldapSystemName.length() > ERROR_LDAP_LENGTH) {
            ldapSystemName = "";
        }
        return ldapSystemName;
    }

    public void setLdapSystemName(String ldapSystemName) {
        this.ldapSystemName = ldapSystemName;
    }

    public String getLdapSystemPassword() {
        if (StringUtils.isNotEmpty(ldapSystemPassword) && ldapSystemPassword.length() > ERROR_LDAP_LENGTH) {
            ldapSystemPassword = "";
        }
        return ldapSystemPassword;
    }

    public void setLdapSystemPassword(String ldapSystemPassword) {
        this.ldapSystemPassword = ldapSystemPassword;
    }

    public boolean isMobiledevbind() {
        return mobiledevbind;
    }

    public void setMobiledevbind(boolean mobiledevbind) {
        this.mobiledevbind = mobiledevbind;
    }

    public JSONObject getMobileDevInfo() {
        return mobileDevInfo;
    }

    public void setMobileDevInfo(JSONObject mobileDevInfo) {
        this.mobileDevInfo = mobileDevInfo;
    }

    public JSONObject getMobileUserAuth() {
        return mobileUserAuth;
    }

    public void setMobileUserAuth(JSONObject mobileUserAuth) {
        this.mobileUserAuth = mobileUserAuth;
    }

    public boolean isMobileLimitInitialized() {
        return mobileLimitInitialized;
    }

    public void setMobileLimitInitialized(boolean mobileLimitInitialized) {
        this.mobileLimitInitialized = mobileLimitInitialized;
    }

    public boolean isLoginPageImg() {
        return isLoginPageImg;
    }

    public void setLoginPageImg(boolean isLoginPageImg) {
        this.isLoginPageImg = isLoginPageImg;
    }

    public boolean hasNavigation() {
        return hasNavigation;
    }

    public void setNavigation(boolean hasNavigation) {
        this.hasNavigation = hasNavigation;
    }

    public JSONArray getNavigationImages4FS() {
        return navigationImages4FS;
    }

    public void setNavigationImages4FS(JSONArray navigationImages4FS) {
        this.navigationImages4FS = navigationImages4FS;
    }


    /**
     * Defaults to "lightblue" on a fresh object, but readAttr sets "darkblue" when the attribute
     * is absent.
     */
    private String style = "lightblue"; // logo风格 lightblue or darkblue

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }


    /**
     * Each instance starts with its own FSLoadLoginAction, which a setter can replace.
     */
    private ActionNoSessionCMD loginAction = new FSLoadLoginAction();

    public ActionNoSessionCMD getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(ActionNoSessionCMD loginAction) {
        this.loginAction = loginAction;
    }

    private boolean gradeAuthority = false;
    private boolean editReportAuthority = false;
    private boolean dataConnectionAuthority = false;
    /**
     * Evaluated once, when the object is constructed, from the license bytes and the
     * MULTI_PRIVILEGE feature. Both the grade and edit-report flags depend on it in their getters
     * and setters.
     */
    private boolean hasGradeAuth = VT4FR.isLicAvailable(StableUtils.getBytes()) && VT4FR.MULTI_PRIVILEGE.support();

    public boolean hasMultiPrivilege() {
        return hasGradeAuth;
    }

    /**
     * The result is true only when both the license allows it and the stored flag is set.
     */
    public boolean isGradeAuthority() {
        return hasGradeAuth && gradeAuthority;
    }

    /**
     * Both limits are static, fixed when the class loads and shared by every instance, so a
     * rebuild after an environment change does not recompute them.
     */
    public int getUserLimit() {
        return userLimit;
    }

    public int getMobileUserAuthLimit() {
        return mobileUserAuthLimit;
    }

    public void setGradeAuthority(boolean gradeAuthority) {
        this.gradeAuthority = hasGradeAuth && gradeAuthority;
    }

    public boolean isEditReportAuthority() {
        return hasGradeAuth && editReportAuthority;
    }

    public void setEditReportAuthority(boolean editReportAuthority) {
        this.editReportAuthority = hasGradeAuth && editReportAuthority;
    }

    /**
     * Unlike the grade and edit-report flags, this value is not masked by hasGradeAuth.
     */
    public boolean isDataConnectionAuthority() {
        return dataConnectionAuthority;
    }

    public void setDataConnectionAuthority(boolean dataConnectionAuthority) {
        this.dataConnectionAuthority = dataConnectionAuthority;
    }

    private boolean hasUpdated = false;

    /**
     * Read from the xmlVersion attribute in readAttr, defaulting to 0.
     */
    private long xmlVersion;

    public long getXmlVersion() {
        return xmlVersion;
    }

    public void setXmlVersion(long xmlVersion) {
        this.xmlVersion = xmlVersion;
    }
}
