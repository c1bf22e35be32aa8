// Stand-in for the absent report-server runtime.
package com.fr.fs;

import com.fr.data.dao.DAOBean;
import com.fr.data.dao.DAOSession;
import com.fr.fs.base.entity.Module;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plates that run here, by name.
 */
public final class PlateFactory {
    private static final Map<String, FSPlate> PLATES = new LinkedHashMap<String, FSPlate>();

    private PlateFactory() {
    }

    public static synchronized void putPlate2Factory(String name, FSPlate plate) {
        PLATES.put(name, plate);
    }

    public static synchronized Iterator plateNameIterator() {
        return new ArrayList<String>(PLATES.keySet()).iterator();
    }

    public static synchronized FSPlate getPlateWithPlateName(String name) {
        return PLATES.get(name);
    }

    public static Class getRelationClassWithPlateName(String name) {
        return getPlateWithPlateName(name).getRelationClass();
    }

    public static DAOBean createPrivilegeObject4Plate(long entryId, String name) {
        return getPlateWithPlateName(name).createPrivilegeObject(entryId);
    }

    /**
     * Saves the module row of each plate of the platform config under the given parent module.
     */
    public static void savePlate2Module(DAOSession session, long parentId) {
        for (Iterator<FSPlateConfig> it = FSConfig.getInstance().plateConfigIterator(); it.hasNext(); ) {
            FSPlateConfig config = it.next();
            session.saveOrUpdate(new Module(config.getModuleName(), "", config.getModuleId(), parentId));
        }
    }

    /**
     * Deletes the module row of a plate that does not run here.
     */
    public static void deletePlateModule(DAOSession session, FSPlateConfig config) {
        session.deleteByPrimaryKey(Module.class, config.getModuleId());
    }
}
