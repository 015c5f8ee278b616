/*
 * Runtime-visible marker for classes or methods, inherited by subclasses, that carries one flag.
 */
package io.peltaro.plugins.java.core.annotation.state;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DisablePeltaRo {

    // Read at runtime through reflection; false unless set on the annotation.
    boolean forEntireRequest() default false;

}
