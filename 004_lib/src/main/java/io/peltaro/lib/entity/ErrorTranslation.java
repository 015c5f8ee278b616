/*
 * Pairs a protobuf Error pattern with the Detection it translates to, plus a datapoint identifier
 * that match does not use.
 */
package io.peltaro.lib.entity;

import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.Error;

import javax.validation.constraints.NotNull;

public class ErrorTranslation {

    @NotNull
    private Error error;

    @NotNull
    private Detection detection;

    private String dataPointIdentifier;

    public ErrorTranslation(Error error, Detection detection) {
        this.detection = detection;
        this.error = error;
    }

    public ErrorTranslation() {
        super();
    }

    /**
     * Clears the hash on a copy of the stored error and merges that copy into the candidate. A
     * match means the merge left the candidate unchanged, so the stored hash never counts and the
     * other stored fields must not alter the candidate.
     */
    public boolean match(final Error errorToMatch) {
        return error == errorToMatch ||
                errorToMatch.toBuilder().mergeFrom(error.toBuilder().clearHash().build())
                    .build().equals(errorToMatch);
    }

    public Detection getDetection() {
        return detection;
    }

    public void setDetection(Detection detection) {
        this.detection = detection;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public String getDataPointIdentifier() {
        return dataPointIdentifier;
    }

    public void setDataPointIdentifier(String dataPointIdentifier) {
        this.dataPointIdentifier = dataPointIdentifier;
    }
}
