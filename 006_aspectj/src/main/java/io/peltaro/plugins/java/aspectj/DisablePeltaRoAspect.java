/*
 * Sends each method execution that carries DisablePeltaRo, or is declared in a type carrying it,
 * through an injected interceptor. The around advice hands the join point to the interceptor once
 * it has been injected. Until then, the method runs unchanged.
 */
package io.peltaro.plugins.java.aspectj;

import io.peltaro.plugins.java.core.annotation.state.DisablePeltaRo;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Aspect
public class DisablePeltaRoAspect {
    private static final Logger LOGGER = LoggerFactory.getLogger(DisablePeltaRoAspect.class);

    @Autowired
    private DisablePeltaRoInterceptor disablePeltaRoInterceptor;

    @Pointcut("execution(* *(..))")
    public void anyMethod() {
    }

    /**
     * Matches executions whose own method carries the annotation.
     */
    @Pointcut("@annotation(io.peltaro.plugins.java.core.annotation.state.DisablePeltaRo) && anyMethod()")
    public void methodWithAnnotation() {
    }

    /**
     * Matches executions of every method declared inside an annotated type.
     */
    @Pointcut("@within(io.peltaro.plugins.java.core.annotation.state.DisablePeltaRo) && anyMethod()")
    public void classWithAnnotation() {
    }

    @Around("methodWithAnnotation() || classWithAnnotation()")
    public Object disablePeltaRoPointcut(ProceedingJoinPoint joinPoint) throws Throwable {
        // The field is null until injection happens, so the method still runs, just without the
        // interceptor.
        if (disablePeltaRoInterceptor == null) {

            // Only method-level matches log the error; executions matched through an annotated
            // type stay silent.
            if (!isInAnnotatedClass(joinPoint))
                LOGGER.error("DisablePeltaRoInterceptor is not initialized, @DisablePeltaRo is not active yet");

            return joinPoint.proceed();
        }

        return disablePeltaRoInterceptor.invoke(joinPoint);
    }

    /**
     * Checks the type that declares the executing method, not its runtime subclass.
     */
    private boolean isInAnnotatedClass(ProceedingJoinPoint joinPoint) {

        return joinPoint.getSignature()
                .getDeclaringType()
                .isAnnotationPresent(DisablePeltaRo.class);
    }


}
