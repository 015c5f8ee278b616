/*
 * Holds one false-positive record: a required detection hash, string name/value trigger pairs, key
 * regex patterns, a creation time, a data point identifier and, optionally, the detection it was
 * based on. Both filled constructors route every value through the setters, and the no-argument
 * constructor leaves all fields except creationDate null.
 */
package io.peltaro.lib.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.peltaro.lib.entity.proto.Detection;

import java.util.AbstractMap;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

/**
 * Entity that frames a False Positive.
 */
public class FalsePositive {

    /**
     * Jackson writes this Long as a JSON string, not a number, and bean validation rejects the
     * object when it is null.
     */
    @NotNull
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long detectionHash;
    private List<AbstractMap.SimpleEntry<String, String>> triggerSet;
    private List<Pattern> keyPatterns;
    /**
     * Stamped when the object is built, so a setter or deserializer can still replace it.
     */
    private Date creationDate = new Date();
    private String dataPointIdentifier;
    private Detection basedOnDetection;

    /**
     * Delegates with a null detection, so getDetection returns null for records built this way.
     */
    public FalsePositive(Long detectionHash, String dataPointIdentifier,
                         List<AbstractMap.SimpleEntry<String, String>> triggerNameSet, List<Pattern> keyPatterns) {
        this(detectionHash, dataPointIdentifier, triggerNameSet, keyPatterns, null);
    }

    public FalsePositive(Long detectionHash, String dataPointIdentifier,
                         List<AbstractMap.SimpleEntry<String, String>> triggerNameSet,
                         List<Pattern> keyPatterns, Detection basedOnDetection) {
        // Setters only store references, so later changes to the passed lists are seen through the
        // getters.
        setDetection(basedOnDetection);
        setDetectionHash(detectionHash);
        setDataPointIdentifier(dataPointIdentifier);
        setKeyPatterns(keyPatterns);
        setTriggerSet(triggerNameSet);
    }

    public FalsePositive() {
    }

    public Long getDetectionHash() {
        return detectionHash;
    }

    public void setDetectionHash(Long detectionHash) {
        this.detectionHash = detectionHash;
    }

    public List<AbstractMap.SimpleEntry<String, String>> getTriggerSet() {
        return triggerSet;
    }

    public void setTriggerSet(List<AbstractMap.SimpleEntry<String, String>> triggerSet) {
        this.triggerSet = triggerSet;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getDataPointIdentifier() {
        return dataPointIdentifier;
    }

    public void setDataPointIdentifier(String dataPointIdentifier) {
        this.dataPointIdentifier = dataPointIdentifier;
    }

    public Detection getDetection() {
        return basedOnDetection;
    }

    public void setDetection(Detection basedOnDetection) {
        this.basedOnDetection = basedOnDetection;
    }

    public List<Pattern> getKeyPatterns() {
        return keyPatterns;
    }

    public void setKeyPatterns(List<Pattern> keyPatterns) {
        this.keyPatterns = keyPatterns;
    }
}
