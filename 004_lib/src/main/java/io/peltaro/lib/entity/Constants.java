package io.peltaro.lib.entity;

/**
 * Constants class that contains all hardcoded names that are used in the datamodel.
 */
public class Constants {

    /**
     * These values are the exact JSON keys of a datapoint, so renaming one changes what is read
     * and written, not just a label.
     */
    public static final String CONTEXT = "context";
    public static final String ERRORS = "errors";
    public static final String ENDPOINT = "endpoint";
    public static final String META = "meta";
    public static final String DETECTIONS = "detections";
    public static final String INPUT = "input";
    public static final String INVOCATION = "invocation";
    public static final String VULNERABILITIES = "vulnerabilities";
    public static final String DATA_LEAKAGES = "data_leakages";
    public static final String PERSONAL_DATA = "personal_data";
    public static final String AGENT = "agent";
    /**
     * Not listed in DATAPOINT_FIELDS, and neither is AGENT, so code iterating that array never
     * visits these two keys.
     */
    public static final String NOTABLE = "notable";

    /**
     * Array containing the proto-buff top-level fields.
     */
    public static final String[] DATAPOINT_FIELDS = {
            Constants.CONTEXT,
            Constants.ERRORS,
            Constants.ENDPOINT,
            Constants.META,
            Constants.DETECTIONS,
            Constants.INPUT,
            Constants.INVOCATION,
            Constants.VULNERABILITIES,
            Constants.DATA_LEAKAGES,
            Constants.PERSONAL_DATA,
    };

    /**
     * The top level datapoint json keys that apply for a BlackList to be matched.
     */
    public static final String[] DATAPOINT_BLACKLIST_MATCH_FIELDS = {
            Constants.CONTEXT,
            Constants.ENDPOINT,
            Constants.META,
            Constants.INPUT,
    };

    /**
     * Static class that contains the values used in the error datapoint elements.
     */
    public static final class Error {

        /**
         * Only a holder for string values; it is abstract so it is never instantiated.
         */
        public abstract static class Type {
            public static final String MYSQL = "mysql";
        }
    }

    /**
     * Static class that contains the values used in the detection datapoint elements.
     */
    public static final class Detection {

        public static final String IDS = "ids";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String REASON = "reason";
        public static final String ON_KEY = "on_key";
        public static final String BY_INPUT = "by_input";
        public static final String ERRORS = "errors";
        public static final String RULE = "rule";
        public static final String APPLICABLE_TO = "applicable_to";
        public static final String ATTACK = "attack";
        public static final String STANDARDS_MAPPING = "standards_mapping";
        public static final String TAGS = "tags";
        public static final String VENDOR_IMPLEMENTATION = "vendor_implementation";
        public static final String SEVERITY = "severity";
        /**
         * Named in mixed case unlike its siblings; the JSON key itself is lower case "grade".
         */
        public static final String Grade = "grade";
        public static final String HASH = "hash";
        /**
         * The proto field is rule_hash, but the printed JSON drops "ruleHash" in
         * proto2JsonWithoutHashes, so the two spellings differ.
         */
        public static final String RULE_HASH = "rule_hash";
        public static final String GENERATED_BY = "generated_by";

        /**
         * Array containing all the detections fields on which the hashcode is computed.
         */
        public static final String[] DETECTION_HASH_FIELDS = {
                Constants.Detection.IDS,
                Constants.Detection.NAME,
                Constants.Detection.ATTACK,
                Constants.Detection.ON_KEY,
        };

        /**
         * Array containing all the rule fields on which the hashcode is computed.
         */
        public static final String[] DETECTION_RULE_FIELDS = {
                Constants.Detection.IDS,
                Constants.Detection.NAME,
                Constants.Detection.ATTACK
        };

        /**
         * Static class that contains the values used in the detection type datapoint elements.
         */
        public abstract static class Type {
            /**
             * Values are lower-case names without separators, e.g. "codeexec" for CODE and
             * "sessionfix" for SESS; matching compares these exact strings.
             */
            public static final String ACCESS_CONTROL = "accesscontrol";
            public static final String CSRF = "csrf";
            public static final String DISCOVERY = "discovery";
            public static final String LFI = "lfi";
            public static final String RFI = "rfi";
            public static final String SQLI = "sqli";
            public static final String XSS = "xss";
            public static final String HPP = "hpp";
            public static final String CODE = "codeexec";
            public static final String SESS = "sessionfix";
        }
    }

}
