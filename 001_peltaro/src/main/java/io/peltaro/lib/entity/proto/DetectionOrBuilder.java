package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.protobuf.ByteString;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read-only view shared by a Detection message and its builder, so code written against it accepts
 * either one.
 */
public interface DetectionOrBuilder extends MessageOrBuilder {
    /**
     * Each string field has a matching *Bytes accessor that returns the same value as a
     * ByteString. The ByteString type comes from the shaded protobuf package imported above, not
     * from com.google.protobuf.
     */
    String getIds();

    ByteString getIdsBytes();

    String getName();

    ByteString getNameBytes();

    String getDescription();

    ByteString getDescriptionBytes();

    /**
     * The raw enum number is kept alongside the typed getReason accessor, so numbers outside
     * Detection.Reason can still be read.
     */
    int getReasonValue();

    Detection.Reason getReason();

    String getOnKey();

    ByteString getOnKeyBytes();

    String getByInput();

    ByteString getByInputBytes();

    List<String> getErrorsList();

    int getErrorsCount();

    String getErrors(int i);

    ByteString getErrorsBytes(int i);

    /**
     * For message fields, has* is the only way to tell an unset field from one explicitly set to
     * its default value.
     */
    boolean hasRule();

    Detection.Rule getRule();

    Detection.RuleOrBuilder getRuleOrBuilder();

    boolean hasApplicableTo();

    Detection.ApplicableTo getApplicableTo();

    Detection.ApplicableToOrBuilder getApplicableToOrBuilder();

    String getAttack();

    ByteString getAttackBytes();

    boolean hasStandardsMapping();

    Detection.StandardsMapping getStandardsMapping();

    Detection.StandardsMappingOrBuilder getStandardsMappingOrBuilder();

    List<String> getTagsList();

    int getTagsCount();

    String getTags(int i);

    ByteString getTagsBytes(int i);

    boolean hasVendorImplementation();

    Detection.VendorImplementation getVendorImplementation();

    Detection.VendorImplementationOrBuilder getVendorImplementationOrBuilder();

    float getSeverity();

    float getCertainty();

    float getImpact();

    int getGradeValue();

    Grade getGrade();

    /**
     * Both hash fields are plain longs, so 0 is returned when a field is unset.
     */
    long getHash();

    long getRuleHash();

    int getGeneratedByValue();

    GeneratedBy getGeneratedBy();
}
