package io.peltaro.plugins.java.spring;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Put on a configuration class to import PeltaRoWebConfiguration; Spring reads it at runtime.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
@Import(PeltaRoWebConfiguration.class)
public @interface EnablePeltaRo { }
