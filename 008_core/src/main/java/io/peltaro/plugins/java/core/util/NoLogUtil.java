package io.peltaro.plugins.java.core.util;

import io.peltaro.plugins.java.core.logging.NoLog;

public class NoLogUtil {

    /**
     * Whether a log event from the named class is left out: the class, or a class it is nested
     * in (e.g. a callback of the connector), is annotated with NoLog. An unloadable class is
     * logged as usual.
     */
    public static boolean isNoLog(String className) {
        Class<?> clazz;
        try {
            // Class.forName also runs the class's static initializers if they have not run yet.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        // Walks outward through the enclosing classes, so inner and anonymous classes of an
        // annotated class are left out too. A top-level class ends the loop with null.
        for (; clazz != null; clazz = clazz.getEnclosingClass()) {
            if (clazz.isAnnotationPresent(NoLog.class)) {
                return true;
            }
        }
        return false;
    }
}
