/*
 * Checks ComponentScanUtil on the nested classes declared here. Scanning by annotation also finds
 * subclasses of an annotated class, and scanning by several annotations matches any of them. A set
 * of excluded classes removes the listed ones from either kind of scan.
 */
package io.peltaro.plugins.java.core.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Named;

import org.junit.Test;
import org.springframework.stereotype.Component;

public class ComponentScanUtilTest {

    private static final String PACKAGE = ComponentScanUtilTest.class.getPackage().getName();

    interface Shape {}
    @Named static class Square implements Shape {}
    /**
     * Carries no annotation itself; the Named scan finds it only through its superclass Square.
     */
    static class BigSquare extends Square {}
    @Component static class Circle implements Shape {}
    @Component @Named static class Both {}

    private static Set<Class> set(Class... classes) {
        return new HashSet<>(Arrays.asList(classes));
    }

    @Test
    public void scansByAnnotation() {
        assertEquals(set(Square.class, BigSquare.class, Both.class), ComponentScanUtil.scanClassesWithAnnotation(PACKAGE, Named.class));
        assertEquals(set(Square.class, Circle.class, Both.class),
                ComponentScanUtil.scanClassesWithAnnotation(PACKAGE, set(BigSquare.class), Named.class, Component.class));
    }

    @Test
    public void scansBySubtype() {
        assertEquals(set(Square.class, BigSquare.class, Circle.class), ComponentScanUtil.scanSubClasses(PACKAGE, Shape.class));
        // The Shape interface itself is absent from both results; only its implementations are
        // returned.
        assertEquals(set(BigSquare.class, Circle.class), ComponentScanUtil.scanSubClasses(PACKAGE, Shape.class, set(Square.class)));
    }
}
