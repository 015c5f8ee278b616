/*
 * Builds thread names from a runnable's simple class name and identity hash.
 */
package io.peltaro.plugins.java.core.util;

public class ThreadUtil {

    public static String threadName(Runnable runnable) {
        return runnable.getClass().getSimpleName() + "-" + System.identityHashCode(runnable);
    }
}
