package io.peltaro.plugins.java.core.util;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.reflections.Reflections;

/**
 * Component scanner helper methods. (basically a limited implementation of spring component scanner).
 *
 * This implementation is IoC container agnostic.
 *
 */
public class ComponentScanUtil {

    /**
     * Scan for specific types of annotations in the base package
     */
    @SafeVarargs
    public static Set<Class> scanClassesWithAnnotation(String basePackagePrefix, Class<? extends Annotation>... bindingAnnotations){
        final Reflections packageReflections = new Reflections(basePackagePrefix);

        // Copying the varargs into a set means an annotation passed twice is looked up once; an
        // empty array yields an empty result.
        Set<Class<? extends Annotation>> annotations = new HashSet<>();
        annotations.addAll(Arrays.asList(bindingAnnotations));

        // A class carrying several of the annotations is returned once, because the merged stream
        // is collected into a set.
        return annotations.stream()
                .map(annotation -> packageReflections.getTypesAnnotatedWith(annotation))
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }

    /**
     * scan for specific types of annotations in the specified base package with explicit excluded types
     */
    public static Set<Class> scanClassesWithAnnotation(String basePackagePrefix, Set<Class> excludeClasses, Class<? extends Annotation>... bindingAnnotations){
        // The exclusion check uses the set's own contains, so with a HashSet a class is dropped
        // only if it is that exact class; its subclasses still pass.
        return scanClassesWithAnnotation(basePackagePrefix, bindingAnnotations).stream()
                .filter(aClass -> !excludeClasses.contains(aClass))
                .collect(Collectors.toSet());
    }

    /**
     * scan for direct and indirect subclasses implementing a given class
     */
    public static Set<Class> scanSubClasses(String basePackagePrefix, Class aClass){
        // Each call builds a new Reflections index of the prefix, so repeated calls scan again.
        final Reflections packageReflections = new Reflections(basePackagePrefix);
        return packageReflections.getSubTypesOf(aClass);
    }


    /**
     * scan a package for all subclasses of a given class, leaving out the excluded types
     */
    public static Set<Class> scanSubClasses(String basePackagePrefix, Class aClass, Set<Class> excludeClasses){
        // The excluded set must not be null, because contains is called on it for every subclass.
        return scanSubClasses(basePackagePrefix, aClass).stream()
                .filter(subClass -> !excludeClasses.contains(subClass))
                .collect(Collectors.toSet());
    }


}
