// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.general.FRLogger;
import com.fr.general.GeneralUtils;
import com.fr.module.BaseModule;
import com.fr.stable.fun.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

/**
 * Starts modules by class name, each once, and keeps the services they register.
 */
public final class ModuleContext {
    private static final Map<String, BaseModule> MODULES = new LinkedHashMap<String, BaseModule>();

    private static final List<Service> SERVICES = new ArrayList<Service>();

    private ModuleContext() {
    }

    public static synchronized void startModule(String className) {
        if (MODULES.containsKey(className)) {
            return;
        }
        try {
            BaseModule module = (BaseModule) GeneralUtils.classForName(className).newInstance();
            MODULES.put(className, module);
            module.start();
            SERVICES.addAll(Arrays.asList(module.service4Register()));
        } catch (Exception e) {
            FRLogger.getLogger().error("module " + className + " failed to start", e);
        }
    }

    public static synchronized Service[] getServices() {
        return SERVICES.toArray(new Service[SERVICES.size()]);
    }
}
