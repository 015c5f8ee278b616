/*
 * Builds Hamcrest matchers that each test one field of a Block message, so tests can assert on its
 * id, flag, text, dates and datapoint list and get readable mismatch text. Each factory wraps the
 * caller's sub-matcher in a FeatureMatcher whose featureValueOf reads the field through the Block
 * getter. The matchers share no state and can be combined, for example with allOf.
 */
package io.peltaro.lib.entity.proto;

import java.util.List;

import org.hamcrest.FeatureMatcher;
import org.hamcrest.Matcher;

public final class BlockMatchers {

	public static Matcher<Block> withId(Matcher<String> matcher) {
		return new FeatureMatcher<Block, String>(matcher, "id", "id") {

			@Override
			public String featureValueOf(Block actual) {
				return actual.getId();
			}
		};
	}

	public static Matcher<Block> withActive(Matcher<Boolean> matcher) {
		return new FeatureMatcher<Block, Boolean>(matcher, "active", "active") {

			@Override
			public Boolean featureValueOf(Block actual) {
				return actual.getActive();
			}
		};
	}

	public static Matcher<Block> withDescription(Matcher<String> matcher) {
		return new FeatureMatcher<Block, String>(matcher, "description", "description") {

			@Override
			public String featureValueOf(Block actual) {
				return actual.getDescription();
			}
		};
	}

	public static Matcher<Block> withCreatedBy(Matcher<String> matcher) {
		return new FeatureMatcher<Block, String>(matcher, "createdBy", "createdBy") {

			@Override
			public String featureValueOf(Block actual) {
				return actual.getCreatedBy();
			}
		};
	}

	/**
	 * The proto int64 is boxed to Long, so the sub-matcher must be typed on Long: equalTo(5L)
	 * compiles, while equalTo(5) yields a Matcher<Integer> and does not.
	 */
	public static Matcher<Block> withCreationDate(Matcher<Long> matcher) {
		return new FeatureMatcher<Block, Long>(matcher, "creationDate", "creationDate") {

			@Override
			public Long featureValueOf(Block actual) {
				return actual.getCreationDate();
			}
		};
	}

	public static Matcher<Block> withUpdateDate(Matcher<Long> matcher) {
		return new FeatureMatcher<Block, Long>(matcher, "updateDate", "updateDate") {

			@Override
			public Long featureValueOf(Block actual) {
				return actual.getUpdateDate();
			}
		};
	}

	/**
	 * Unlike the scalar factories, this one takes Matcher<? super List<Datapoint>>, so collection
	 * matchers such as hasSize(2), or a Matcher<Object>, fit here.
	 */
	public static Matcher<Block> withDatapoints(Matcher<? super List<Datapoint>> matcher) {
		return new FeatureMatcher<Block, List<Datapoint>>(matcher, "datapoints", "datapoints") {

			@Override
			public List<Datapoint> featureValueOf(Block actual) {
				return actual.getDatapointsList();
			}
		};
	}

}
