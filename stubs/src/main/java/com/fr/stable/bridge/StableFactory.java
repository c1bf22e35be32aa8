// Stand-in for the absent report-server runtime.
package com.fr.stable.bridge;

import com.fr.general.FRLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets one part of the server create classes another part registers, by key.
 */
public final class StableFactory {
    private static final Map<String, Object> XML_DESCRIPTIONS = new HashMap<String, Object>();

    private static final Map<String, Class> OB_DESCRIPTIONS = new HashMap<String, Class>();

    private StableFactory() {
    }

    public static synchronized void registerXMLDescription(String key, Object description) {
        XML_DESCRIPTIONS.put(key, description);
    }

    public static synchronized Object getXMLDescription(String key) {
        return XML_DESCRIPTIONS.get(key);
    }

    public static synchronized void registerObDescription(String key, Class cls) {
        OB_DESCRIPTIONS.put(key, cls);
    }

    public static Object createNewObject(String key) {
        return createNewObject(key, new Object[0]);
    }

    public static Object createNewObject(String key, Object[] args) {
        return createNewObject(key, args, new HashMap());
    }

    /**
     * A new instance of the class registered under the key, made by the constructor that takes the
     * arguments; types maps an argument position ("0", "1", ...) to the declared parameter type,
     * otherwise any parameter the argument fits will do. Null when nothing is registered or no
     * constructor fits.
     */
    public static Object createNewObject(String key, Object[] args, HashMap types) {
        Class cls;
        synchronized (StableFactory.class) {
            cls = OB_DESCRIPTIONS.get(key);
        }
        if (cls == null) {
            return null;
        }
        for (Constructor constructor : cls.getConstructors()) {
            if (fits(constructor.getParameterTypes(), args, types)) {
                try {
                    return constructor.newInstance(args);
                } catch (Exception e) {
                    FRLogger.getLogger().error(e.getMessage(), e);
                    return null;
                }
            }
        }
        return null;
    }

    private static boolean fits(Class[] parameters, Object[] args, Map types) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Object type = types.get(String.valueOf(i));
            if (type != null ? parameters[i] != type : !fits(parameters[i], args[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean fits(Class parameter, Object arg) {
        if (!parameter.isPrimitive()) {
            return arg == null || parameter.isInstance(arg);
        }
        return arg != null && (parameter == boolean.class ? arg instanceof Boolean
                : parameter == int.class ? arg instanceof Integer : parameter == long.class ? arg instanceof Long
                : parameter == double.class && arg instanceof Double);
    }
}
