// Stand-in for the absent report-server runtime.
package com.fr.privilege;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.general.FArray;
import com.fr.general.GeneralContext;
import com.fr.script.Calculator;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.UtilEvalError;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class PrivilegeManager {
    private PrivilegeManager() {
    }

    private static PrivilegeManager instance;

    private String rootManagerName;

    private String rootManagerPassword;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                instance = null;
            }
        });
    }

    /**
     * The privilege settings of the current environment: the root manager's name and password,
     * read from the rootManagerName and rootManagerPassword attributes of privilege.xml. Without
     * the file there is no root manager.
     */
    public static synchronized PrivilegeManager getInstance() {
        if (instance == null) {
            final PrivilegeManager manager = new PrivilegeManager();
            Env env = FRContext.getCurrentEnv();
            File file = env == null ? null : new File(env.getPath(), "privilege.xml");
            if (file != null && file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    XMLableReader.create(in).readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (reader.isAttr()) {
                                manager.rootManagerName = reader.getAttrAsString("rootManagerName", null);
                                manager.rootManagerPassword = reader.getAttrAsString("rootManagerPassword", null);
                            }
                        }
                    });
                } catch (Exception e) {
                    FRContext.getLogger().error(e.getMessage(), e);
                }
            }
            instance = manager;
        }
        return instance;
    }

    public String getRootManagerName() {
        return rootManagerName;
    }

    public String getRootManagerPassword() {
        return rootManagerPassword;
    }

    /**
     * The roles the calculator knows as fr_authority: an array, or a text of roles joined by
     * "&&"; none when it does not know the name.
     */
    public static String[] getRoleFromCalculator(Calculator calculator) {
        Object authority;
        try {
            authority = calculator.eval("fr_authority");
        } catch (UtilEvalError e) {
            return new String[0];
        }
        if (authority instanceof FArray) {
            FArray array = (FArray) authority;
            String[] roles = new String[array.length()];
            for (int i = 0; i < roles.length; i++) {
                roles[i] = String.valueOf(array.elementAt(i));
            }
            return roles;
        }
        return String.valueOf(authority).split("&&");
    }
}
