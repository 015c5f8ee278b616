/*
 * Declares an empty final class with no members, matchers or state.
 */
package io.peltaro.lib.entity.proto;

public final class GradeMatchers {
}
