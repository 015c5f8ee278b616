/*
 * Around advice that catches every method execution carrying @DisablePeltaRo, on the method or on
 * its enclosing type, and hands it to the injected interceptor. If injection has not happened yet,
 * the call simply proceeds.
 */
package io.peltaro.plugins.java.core.annotation.state;

import javax.inject.Inject;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class DisablePeltaRoAdvice {
  private static final Logger logger = LoggerFactory.getLogger(DisablePeltaRoAdvice.class);
  /**
   * Public and set only by injection; it is read on every intercepted call, so it can become
   * non-null after earlier calls already proceeded.
   */
  @Inject public DisablePeltaRoInterceptor disablePeltaRoInterceptor;

  @Pointcut("execution(* *(..))")
  public void anyMethod() {}

  @Pointcut("@annotation(DisablePeltaRo) && anyMethod()")
  public void methodWithAnnotation() {}

  @Pointcut("@within(DisablePeltaRo) && anyMethod()")
  public void classWithAnnotation() {}

  @Around("methodWithAnnotation() || classWithAnnotation()")
  public Object disablePeltaRoPointcut(ProceedingJoinPoint joinPoint) throws Throwable {
    // Without an injected interceptor the call runs unchanged, so @DisablePeltaRo has no effect
    // until injection happens.
    if (disablePeltaRoInterceptor == null) {
      // The error is logged only when the declaring type lacks the annotation, so class-level
      // matches, which cover every method of the class, stay silent.
      if (!isInAnnotatedClass(joinPoint)) {
        logger.error(
            "DisablePeltaRoInterceptor is not initialized,"
                + " @DisablePeltaRo is not active yet");
      }
      return joinPoint.proceed();
    }
    return disablePeltaRoInterceptor.invoke(joinPoint);
  }

  /**
   * True when the declaring type of the intercepted method itself carries {@link DisablePeltaRo}.
   */
  private boolean isInAnnotatedClass(ProceedingJoinPoint joinPoint) {
    // Checks the signature's declaring type, not the runtime class of the target.
    return joinPoint
        .getSignature()
        .getDeclaringType()
        .isAnnotationPresent(DisablePeltaRo.class);
  }
}
