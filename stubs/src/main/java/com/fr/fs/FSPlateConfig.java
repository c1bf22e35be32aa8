// Stand-in for the absent report-server runtime.
package com.fr.fs;

import com.fr.general.GeneralUtils;

/**
 * A plate known by name: the class that implements it and the module it shows as. The module's
 * parent is given where the module is saved.
 */
public class FSPlateConfig {
    private final String plateName;

    private final String moduleName;

    private final String className;

    private final long moduleId;

    public FSPlateConfig(String plateName, String moduleName, String className, long moduleId, long parentModuleId) {
        this.plateName = plateName;
        this.moduleName = moduleName;
        this.className = className;
        this.moduleId = moduleId;
    }

    public String getPlateName() {
        return plateName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public long getModuleId() {
        return moduleId;
    }

    /**
     * A new plate of the class; null when the class is absent or is no plate.
     */
    public FSPlate toFSPlate() {
        try {
            return (FSPlate) GeneralUtils.classForName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
