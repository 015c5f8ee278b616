package io.peltaro.plugins.java.core.annotation.state;

import io.peltaro.plugins.java.core.PeltaRo;

import java.lang.reflect.Method;

import javax.inject.Named;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Named
public class DisablePeltaRoInterceptor {

  final static Logger log = LoggerFactory.getLogger(DisablePeltaRoInterceptor.class);

  public Object invoke(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
    // Stays empty when neither check matches, so the trace message has no suffix.
    String reason = "";

    if (annotationPresentOnClass(proceedingJoinPoint)) {
      reason = " due to class " + proceedingJoinPoint.getSignature().getDeclaringType().getName();
    }

    // When both method and class are annotated, the method reason overwrites the class reason.
    if (annotationPresentOnMethod(proceedingJoinPoint)) {
      reason = " due to method " + ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod().getName();
    }

    // Entire-request mode drops collected data and leaves PeltaRo disabled after the call; it
    // is never re-enabled here, and the disable depth is kept, so an enclosing temporary disable
    // does not end it.
    if (isForEntireRequest(proceedingJoinPoint)) {
      log.trace("@DisablePeltaRo triggered for entire thread" + reason);
      PeltaRo.setBuilder(null);
      PeltaRo.setDisabled();
      return proceedingJoinPoint.proceed();
    }
    log.trace("@DisablePeltaRo triggered temporarily" + reason);
    PeltaRo.setDisabled();
    Object result;
    // The finally block re-enables PeltaRo even when the call throws, so a temporary disable
    // cannot leak past this method.
    try {
      result = proceedingJoinPoint.proceed();
    } finally {
      PeltaRo.setEnabled();
    }
    return result;
  }

  private boolean isForEntireRequest(ProceedingJoinPoint joinPoint) {
    // The method annotation takes precedence; a class annotation is consulted only when the method
    // has none.
    if (annotationPresentOnMethod(joinPoint)) {
      return getDisablePeltaRoForMethod(joinPoint).forEntireRequest();
    } else if (annotationPresentOnClass(joinPoint)) {
      if (getDisablePeltaRoForClass(joinPoint).forEntireRequest()) {
        return true;
      }
    }
    return false;
  }

  private boolean annotationPresentOnClass(ProceedingJoinPoint joinPoint) {
    return thisClass(joinPoint).isAnnotationPresent(DisablePeltaRo.class);
  }

  /**
   * The runtime class of the target, which can differ from the declaring type the advice uses; a
   * static method has no target, so its declaring type.
   */
  private Class<?> thisClass(ProceedingJoinPoint joinPoint) {
    return joinPoint.getThis() == null ? joinPoint.getSignature().getDeclaringType() : joinPoint.getThis().getClass();
  }

  private boolean annotationPresentOnMethod(ProceedingJoinPoint joinPoint) {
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
