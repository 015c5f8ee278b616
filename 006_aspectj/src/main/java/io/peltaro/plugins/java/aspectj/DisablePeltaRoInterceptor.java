/*
 * Runs an intercepted method call with PeltaRo disabled, driven by a DisablePeltaRo annotation on
 * the method or on the runtime class of the target. invoke builds a trace reason, then uses
 * isForEntireRequest to pick a mode: either it clears the builder and disables without
 * re-enabling, or it disables around proceed and re-enables afterwards. The private helpers read
 * the annotation from the method signature or from the class.
 */
package io.peltaro.plugins.java.aspectj;

import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.annotation.state.DisablePeltaRo;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("aspectjDisablePeltaRoInterceptor")
public class DisablePeltaRoInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(DisablePeltaRoInterceptor.class);

    public Object invoke(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // Stays empty if neither the method nor the class carries the annotation; such a call
        // still takes the temporary path below.
        String reason = "";

        if(annotationPresentOnClass(proceedingJoinPoint)) {
            reason = " due to class " + proceedingJoinPoint.getSignature().getDeclaringType().getName();
        }

        // Checked after the class, so when both are annotated the logged reason names the method.
        if(annotationPresentOnMethod(proceedingJoinPoint)) {
            reason = " due to method " + ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod().getName();
        }

        // Entire-request mode returns without re-enabling, so PeltaRo stays disabled after the
        // method returns.
        if(isForEntireRequest(proceedingJoinPoint)) {
            LOGGER.trace("@DisablePeltaRo triggered for entire thread" + reason);

            // Whatever was collected before this call is discarded, not just what comes after. The
            // disable depth is kept, so an enclosing temporary disable does not end this one.
            PeltaRo.setBuilder(null);
            PeltaRo.setDisabled();
            return proceedingJoinPoint.proceed();
        }

        LOGGER.trace("@DisablePeltaRo triggered temporarily" + reason);

        PeltaRo.setDisabled();
        // The finally block pairs this setDisabled with setEnabled even when proceed throws.
        try {
            return proceedingJoinPoint.proceed();
        } finally {
            PeltaRo.setEnabled();
        }
    }

    private boolean isForEntireRequest(ProceedingJoinPoint joinPoint) {
        // The method annotation takes precedence: a method with forEntireRequest false inside a
        // class with true still gets temporary mode.
        if (annotationPresentOnMethod(joinPoint)) {
            return getDisablePeltaRoForMethod(joinPoint).forEntireRequest();
        } else if (annotationPresentOnClass(joinPoint) &&
                getDisablePeltaRoForClass(joinPoint).forEntireRequest()) {
            return true;
        }
        return false;
    }

    private boolean annotationPresentOnClass(ProceedingJoinPoint joinPoint) {
        return thisClass(joinPoint).isAnnotationPresent(DisablePeltaRo.class);
    }

    /**
     * The runtime class of the target, or the declaring type for a static method, which has none.
     */
    private Class<?> thisClass(ProceedingJoinPoint joinPoint) {
        return joinPoint.getThis() == null ? joinPoint.getSignature().getDeclaringType() : joinPoint.getThis().getClass();
    }

    private boolean annotationPresentOnMethod(ProceedingJoinPoint joinPoint) {
        // The cast requires a method join point; any other signature kind would throw
        // ClassCastException.
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        return method.isAnnotationPresent(DisablePeltaRo.class);
    }

    private DisablePeltaRo getDisablePeltaRoForClass(ProceedingJoinPoint joinPoint) {
        return thisClass(joinPoint).getAnnotation(DisablePeltaRo.class);
    }

    private DisablePeltaRo getDisablePeltaRoForMethod(ProceedingJoinPoint joinPoint) {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        return method.getAnnotation(DisablePeltaRo.class);
    }


}
