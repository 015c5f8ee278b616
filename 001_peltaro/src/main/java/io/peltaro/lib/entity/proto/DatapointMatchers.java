/*
 * Builds Hamcrest matchers over the Datapoint message, over the nested PersonalData, Agent and
 * Notable messages it carries, and over Reply, one factory per field. Each returns a
 * FeatureMatcher that reads the field through its message getter and hands the value to the
 * caller's sub-matcher, so checks can be nested, for example withAgent(withName(equalTo("a"))).
 * Collection and map fields take Matcher<? super ...> so that hasSize, hasItem or hasEntry fit,
 * while single-value fields take an exact matcher type. No state is shared between matchers.
 */
package io.peltaro.lib.entity.proto;

import java.util.List;
import java.util.Map;

import org.hamcrest.FeatureMatcher;
import org.hamcrest.Matcher;

public final class DatapointMatchers {

	/**
	 * Reads the map view of the field rather than the deprecated getContext;
	 * withContext(hasEntry("k", "v")) passes only when that key maps to exactly that value.
	 */
	public static Matcher<Datapoint> withContext(Matcher<? super Map<String, String>> matcher) {
		return new FeatureMatcher<Datapoint, Map<String, String>>(matcher, "context", "context") {

			@Override
			public Map<String, String> featureValueOf(Datapoint actual) {
				return actual.getContextMap();
			}
		};
	}

	/**
	 * Error here resolves to this package's message type, which shadows java.lang.Error, so the
	 * sub-matcher must work on those messages.
	 */
	public static Matcher<Datapoint> withErrors(Matcher<? super List<Error>> matcher) {
		return new FeatureMatcher<Datapoint, List<Error>>(matcher, "errors", "errors") {

			@Override
			public List<Error> featureValueOf(Datapoint actual) {
				return actual.getErrorsList();
			}
		};
	}

	public static Matcher<Datapoint> withEndpoint(Matcher<? super Map<String, String>> matcher) {
		return new FeatureMatcher<Datapoint, Map<String, String>>(matcher, "endpoint", "endpoint") {

			@Override
			public Map<String, String> featureValueOf(Datapoint actual) {
				return actual.getEndpointMap();
			}
		};
	}

	public static Matcher<Datapoint> withMeta(Matcher<? super Map<String, String>> matcher) {
		return new FeatureMatcher<Datapoint, Map<String, String>>(matcher, "meta", "meta") {

			@Override
			public Map<String, String> featureValueOf(Datapoint actual) {
				return actual.getMetaMap();
			}
		};
	}

	public static Matcher<Datapoint> withDetections(Matcher<? super List<Detection>> matcher) {
		return new FeatureMatcher<Datapoint, List<Detection>>(matcher, "detections", "detections") {

			@Override
			public List<Detection> featureValueOf(Datapoint actual) {
				return actual.getDetectionsList();
			}
		};
	}

	public static Matcher<Datapoint> withInput(Matcher<? super Map<String, String>> matcher) {
		return new FeatureMatcher<Datapoint, Map<String, String>>(matcher, "input", "input") {

			@Override
			public Map<String, String> featureValueOf(Datapoint actual) {
				return actual.getInputMap();
			}
		};
	}

	/**
	 * For an unset message field the getter returns the default instance rather than null, so
	 * nullValue() never matches; compare with Invocation.getDefaultInstance() to test for absence.
	 */
	public static Matcher<Datapoint> withInvocation(Matcher<Invocation> matcher) {
		return new FeatureMatcher<Datapoint, Invocation>(matcher, "invocation", "invocation") {

			@Override
			public Invocation featureValueOf(Datapoint actual) {
				return actual.getInvocation();
			}
		};
	}

	public static Matcher<Datapoint> withVulnerabilities(Matcher<? super List<Vulnerability>> matcher) {
		return new FeatureMatcher<Datapoint, List<Vulnerability>>(matcher, "vulnerabilities", "vulnerabilities") {

			@Override
			public List<Vulnerability> featureValueOf(Datapoint actual) {
				return actual.getVulnerabilitiesList();
			}
		};
	}

	public static Matcher<Datapoint> withDataLeakages(Matcher<? super List<DataLeakage>> matcher) {
		// The feature text uses the snake_case field names data_leakages and personal_data, so
		// mismatch output for these two differs in style from the rest.
		return new FeatureMatcher<Datapoint, List<DataLeakage>>(matcher, "data_leakages", "data_leakages") {

			@Override
			public List<DataLeakage> featureValueOf(Datapoint actual) {
				return actual.getDataLeakagesList();
			}
		};
	}

	/**
	 * Values are PersonalData messages keyed by string, so a chained check can read
	 * hasEntry(equalTo("k"), withValue(hasItem("x"))) using the factory below.
	 */
	public static Matcher<Datapoint> withPersonalData(Matcher<? super Map<String, PersonalData>> matcher) {
		return new FeatureMatcher<Datapoint, Map<String, PersonalData>>(matcher, "personal_data", "personal_data") {

			@Override
			public Map<String, PersonalData> featureValueOf(Datapoint actual) {
				return actual.getPersonalDataMap();
			}
		};
	}

	public static Matcher<Datapoint> withAgent(Matcher<Agent> matcher) {
		return new FeatureMatcher<Datapoint, Agent>(matcher, "agent", "agent") {

			@Override
			public Agent featureValueOf(Datapoint actual) {
				return actual.getAgent();
			}
		};
	}

	/**
	 * As with withInvocation, an unset notable reaches the sub-matcher as Notable's default
	 * instance, not null.
	 */
	public static Matcher<Datapoint> withNotable(Matcher<Notable> matcher) {
		return new FeatureMatcher<Datapoint, Notable>(matcher, "notable", "notable") {

			@Override
			public Notable featureValueOf(Datapoint actual) {
				return actual.getNotable();
			}
		};
	}

	/**
	 * Targets PersonalData rather than Datapoint and reads its repeated value strings, so it can
	 * be nested inside withPersonalData as shown above.
	 */
	public static Matcher<PersonalData> withValue(Matcher<? super List<String>> matcher) {
		return new FeatureMatcher<PersonalData, List<String>>(matcher, "value", "value") {

			@Override
			public List<String> featureValueOf(PersonalData actual) {
				return actual.getValueList();
			}
		};
	}

	public static Matcher<Agent> withName(Matcher<String> matcher) {
		return new FeatureMatcher<Agent, String>(matcher, "name", "name") {

			@Override
			public String featureValueOf(Agent actual) {
				return actual.getName();
			}
		};
	}

	/**
	 * Matches on the enum constant from getType; checking the raw number would need getTypeValue,
	 * which no factory here exposes.
	 */
	public static Matcher<Agent> withType(Matcher<Agent.Type> matcher) {
		return new FeatureMatcher<Agent, Agent.Type>(matcher, "type", "type") {

			@Override
			public Agent.Type featureValueOf(Agent actual) {
				return actual.getType();
			}
		};
	}

	public static Matcher<Notable> withExplanation(Matcher<String> matcher) {
		return new FeatureMatcher<Notable, String>(matcher, "explanation", "explanation") {

			@Override
			public String featureValueOf(Notable actual) {
				return actual.getExplanation();
			}
		};
	}

	public static Matcher<Notable> withGrade(Matcher<Grade> matcher) {
		return new FeatureMatcher<Notable, Grade>(matcher, "grade", "grade") {

			@Override
			public Grade featureValueOf(Notable actual) {
				return actual.getGrade();
			}
		};
	}

	public static Matcher<Reply> withMessage(Matcher<String> matcher) {
		return new FeatureMatcher<Reply, String>(matcher, "message", "message") {

			@Override
			public String featureValueOf(Reply actual) {
				return actual.getMessage();
			}
		};
	}

}
