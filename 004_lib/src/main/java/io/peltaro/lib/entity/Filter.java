/*
 * Holds one blacklist rule: a regular expression with a description, tags and an impact score,
 * built either from explicit values or from a Gson JSON object. Each constructor compiles the rule
 * once into a case-insensitive jregex Pattern in which the dot also matches newlines. setRule
 * changes only the stored text, not that Pattern.
 */
package io.peltaro.lib.entity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jregex.Pattern;
import jregex.REFlags;

/**
 * Entity Filter as loaded from json for blacklisting purposes
 */
public class Filter {

	public static final String	RULE 				= "rule";
	public static final String	DESCRIPTION 		= "description";
	public static final String	TAGS 				= "tags";
	public static final String	IMPACT 				= "impact";

	private String 									mRule = "";
	private String 									mDescription;
	private List<String>							mTags = new ArrayList<>();
	private int 									mImpact;
	private Pattern 								mPattern;

	public Filter(String rule, String description, List<String> tags, int impact) {
		mRule = rule;
		mDescription = description;
		// The caller's list is kept, not copied, so addTag also changes that list.
		mTags = tags;
		mImpact = impact;

		mPattern = new Pattern(rule, REFlags.IGNORE_CASE | REFlags.DOTALL);
	}

	/**
	 * Absent keys keep the field defaults: an empty rule, a null description and zero impact. Any
	 * tags are appended to the initially empty list.
	 */
	public Filter(JsonObject jo) {

		if (jo.has(RULE)) {
			mRule = jo.get(RULE).getAsString();
		}

		if (jo.has(DESCRIPTION)) {
			mDescription = jo.get(DESCRIPTION).getAsString();
		}

		if (jo.has(TAGS)) {
			jo.getAsJsonArray(TAGS).forEach(jsonTag -> addTag(jsonTag.getAsString()));
		}

		if (jo.has(IMPACT)) {
			mImpact = jo.get(IMPACT).getAsInt();
		}

		mPattern = new Pattern(mRule, REFlags.IGNORE_CASE | REFlags.DOTALL);
	}

	public String getRule() {
		return mRule;
	}

	public void setRule(String rule) {
		mRule = rule;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}


	public List<String> getTags() { return mTags; }
	public void addTag(String tag) { mTags.add(tag); }


	public int getImpact() {
		return mImpact;
	}

	public void setImpact(int impact) {
		mImpact = impact;
	}


	public Pattern getPattern() {
		return mPattern;
	}

}
