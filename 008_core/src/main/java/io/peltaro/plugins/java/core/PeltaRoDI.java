/*
 * Holds one process-wide Spring context behind static accessors, so code outside Spring can fetch
 * beans. A context set by the host is used as it is; otherwise the first lookup builds a
 * standalone one from PeltaRoApplication.
 */
package io.peltaro.plugins.java.core;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class PeltaRoDI {

    private static volatile ApplicationContext context = null;

    public static ApplicationContext getApplicationContext() {
        if (context == null) {
            synchronized (PeltaRoDI.class) {
                // Checked again under the lock so that threads racing past the first check build
                // only one context; volatile makes the finished reference visible to other
                // threads.
                if (context == null) {
                    context = new AnnotationConfigApplicationContext(PeltaRoApplication.class);
                }
            }
        }
        return context;
    }

    public static void setApplicationContext(ApplicationContext context) {
        synchronized (PeltaRoDI.class) {
            PeltaRoDI.context = context;
        }
    }

    public static <T> T getBean(Class<T> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Null class is not allowed.");
        }
        return getApplicationContext().getBean(clazz);
    }

    /**
     * Closes the context, the standalone one or one that the host injected.
     */
    public static void destroy() {
        ((ConfigurableApplicationContext) getApplicationContext()).close();
    }
}
