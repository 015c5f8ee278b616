/*
 * Builds Hamcrest matchers for checking parts of an Invocation message tree. Each factory wraps a
 * caller-supplied matcher in a FeatureMatcher, which reads one field from the actual object and
 * passes that value to the inner matcher. The three nesting levels follow the message nesting:
 * withSqlInvocations takes a list matcher whose element matchers can come from
 * SQLInvocationMatchers, and withQueries there takes element matchers from QueryMatchers. The two
 * name strings given to each FeatureMatcher label the field in match descriptions and mismatch
 * reports.
 */
package io.peltaro.lib.entity.proto;

import java.util.List;
import java.util.Map;

import org.hamcrest.FeatureMatcher;
import org.hamcrest.Matcher;

public final class InvocationMatchers {
  /**
   * Reads the repeated sql_invocations field, so an Invocation without any yields an empty list
   * and the inner matcher alone decides whether empty passes.
   */
  public static Matcher<Invocation> withSqlInvocations(
      Matcher<? super List<Invocation.SQLInvocation>> sqlInvocationsMatcher) {
    return new FeatureMatcher<Invocation, List<Invocation.SQLInvocation>>(
        sqlInvocationsMatcher, "sql_invocations", "sql_invocations") {
      @Override
      public List<Invocation.SQLInvocation>
      featureValueOf(Invocation actual) {
        return actual.getSqlInvocationsList();
      }
    };
  }

  /**
   * Matchers for a single SQLInvocation, usable as element matchers inside a list matcher passed
   * to withSqlInvocations.
   */
  public static final class SQLInvocationMatchers {
    public static Matcher<Invocation.SQLInvocation>
    withQueries(Matcher<? super List<Invocation.SQLInvocation.Query>> queriesMatcher) {
      return new FeatureMatcher<Invocation.SQLInvocation, List<Invocation.SQLInvocation.Query>>(
          queriesMatcher, "queries", "queries") {
        @Override
        public List<Invocation.SQLInvocation.Query> featureValueOf(
            Invocation.SQLInvocation actual) {
          return actual.getQueriesList();
        }
      };
    }

    /**
     * The endpoint field is read as a Map, so entry order plays no part in matching, and an unset
     * map reads as empty rather than null.
     */
    public static Matcher<Invocation.SQLInvocation>
    withEndpoint(Matcher<? super Map<String, String>> endpointMatcher) {
      return new FeatureMatcher<Invocation.SQLInvocation, Map<String, String>>(
          endpointMatcher, "endpoint", "endpoint") {
        @Override
        public Map<String, String> featureValueOf(Invocation.SQLInvocation actual) {
          return actual.getEndpointMap();
        }
      };
    }

    /**
     * Takes Matcher<String> without a wildcard, so a Matcher<Object> cannot be passed here. A
     * string field that was never set still yields a value rather than null, so the inner matcher
     * sees the proto3 default.
     */
    public static Matcher<Invocation.SQLInvocation>
    withPrepareStatement(Matcher<String> prepareStatementMatcher) {
      return new FeatureMatcher<Invocation.SQLInvocation, String>(
          prepareStatementMatcher, "prepare_statement", "prepare_statement") {
        @Override
        public String featureValueOf(Invocation.SQLInvocation actual) {
          return actual.getPrepareStatement();
        }
      };
    }

    /**
     * Same shape as withPrepareStatement, applied to the prepare_call field.
     */
    public static Matcher<Invocation.SQLInvocation>
    withPrepareCall(Matcher<String> prepareCallMatcher) {
      return new FeatureMatcher<Invocation.SQLInvocation, String>(
          prepareCallMatcher, "prepare_call", "prepare_call") {
        @Override
        public String featureValueOf(Invocation.SQLInvocation actual) {
          return actual.getPrepareCall();
        }
      };
    }

    /**
     * Matchers for individual Query entries, reachable as element matchers for the list passed to
     * withQueries.
     */
    public static final class QueryMatchers {
      public static Matcher<Invocation.SQLInvocation.Query> withQuery(Matcher<String> queryMatcher) {
        return new FeatureMatcher<Invocation.SQLInvocation.Query, String>(
            queryMatcher, "query", "query") {
          @Override
          public String featureValueOf(Invocation.SQLInvocation.Query actual) {
            return actual.getQuery();
          }
        };
      }

      /**
       * tables is a repeated string field, so the list keeps the order the values were added in,
       * and an order-sensitive inner matcher will depend on it.
       */
      public static Matcher<Invocation.SQLInvocation.Query>
      withTables(Matcher<? super List<String>> tablesMatcher) {
        return new FeatureMatcher<Invocation.SQLInvocation.Query, List<String>>(
            tablesMatcher, "tables", "tables") {
          @Override
          public List<String> featureValueOf(Invocation.SQLInvocation.Query actual) {
            return actual.getTablesList();
          }
        };
      }

      /**
       * parameter is a string-to-string map, so matching is by key and value with no ordering.
       */
      public static Matcher<Invocation.SQLInvocation.Query>
      withParameter(Matcher<? super Map<String, String>> parameterMatcher) {
        return new FeatureMatcher<Invocation.SQLInvocation.Query, Map<String, String>>(
            parameterMatcher, "parameter", "parameter") {
          @Override
          public Map<String, String> featureValueOf(Invocation.SQLInvocation.Query actual) {
            return actual.getParameterMap();
          }
        };
      }
    }
  }
}
