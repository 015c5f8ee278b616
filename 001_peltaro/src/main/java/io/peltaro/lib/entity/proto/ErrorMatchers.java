/*
 * Provides Hamcrest matcher factories for the protobuf Error message, one per field. Each wraps a
 * caller-supplied matcher in a FeatureMatcher that pulls that field's value out of the Error and
 * tests it. The factories share no state and can be combined, for example with allOf, to check
 * several fields of one Error.
 */
package io.peltaro.lib.entity.proto;

import org.hamcrest.FeatureMatcher;
import org.hamcrest.Matcher;

public final class ErrorMatchers {

  /**
   * FeatureMatcher rejects a null Error before extracting, so featureValueOf only sees non-null
   * instances. The int from getCode is boxed to Integer for the sub-matcher.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Error> withCode(
      Matcher<java.lang.Integer> codeMatcher) {
    // The first string prefixes describeTo output and the second prefixes mismatches. For example,
    // withCode(equalTo(404)) against an Error whose code is 500 reports: code was <500>.
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, java.lang.Integer>(
        codeMatcher, "code", "code") {
      @Override
      public java.lang.Integer featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getCode();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Error> withDescription(
      Matcher<java.lang.String> descriptionMatcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, java.lang.String>(
        descriptionMatcher, "description", "description") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getDescription();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Error> withLocation(
      Matcher<java.lang.String> locationMatcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, java.lang.String>(
        locationMatcher, "location", "location") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getLocation();
      }
    };
  }

  /**
   * The line number is boxed to Integer, so the sub-matcher must be typed on Integer, such as
   * greaterThan(0).
   */
  public static Matcher<io.peltaro.lib.entity.proto.Error> withLine(
      Matcher<java.lang.Integer> lineMatcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, java.lang.Integer>(
        lineMatcher, "line", "line") {
      @Override
      public java.lang.Integer featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getLine();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Error> withType(
      Matcher<java.lang.String> typeMatcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, java.lang.String>(
        typeMatcher, "type", "type") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getType();
      }
    };
  }

  /**
   * Compares the enum constant returned by getGeneratedBy, so the sub-matcher must be typed on
   * GeneratedBy, such as equalTo of one of its constants.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Error> withGeneratedBy(
      Matcher<io.peltaro.lib.entity.proto.GeneratedBy> generatedByMatcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, io.peltaro.lib.entity.proto.GeneratedBy>(
        generatedByMatcher, "generated_by", "generated_by") {
      @Override
      public io.peltaro.lib.entity.proto.GeneratedBy featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getGeneratedBy();
      }
    };
  }

  /**
   * The long hash is boxed to Long, so equalTo needs a long literal such as 42L. equalTo(42)
   * yields a Matcher<Integer> and does not compile here.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Error> withHash(
      Matcher<java.lang.Long> hashMatcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, java.lang.Long>(
        hashMatcher, "hash", "hash") {
      @Override
      public java.lang.Long featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getHash();
      }
    };
  }

  /**
   * Accepts Matcher<? super List<String>> so that collection matchers typed on Iterable or
   * Collection, such as contains or hasItem, also fit.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Error> withContext(
      Matcher<? super java.util.List<java.lang.String>> contextMatcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Error, java.util.List<java.lang.String>>(
        contextMatcher, "context", "context") {
      @Override
      public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Error actual) {
        return actual.getContextList();
      }
    };
  }
}
