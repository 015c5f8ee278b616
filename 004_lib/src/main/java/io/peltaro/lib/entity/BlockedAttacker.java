/*
 * Holds a blocked attacker as a list of protobuf Datapoint patterns, with a blocked flag, creation
 * and update dates and a description. Every list given to the constructor or setBlockedDatapoints
 * goes through ensureAttackerFormat, so each pattern keeps only the match fields. match then tests
 * a candidate datapoint against each pattern. Equality and hashing cover the patterns, both dates
 * and the description.
 */
package io.peltaro.lib.entity;

import io.peltaro.lib.entity.proto.Datapoint;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

public class BlockedAttacker {

    /**
     * Stays null after the no-argument constructor until setBlockedDatapoints runs, and match,
     * equals and hashCode all dereference it.
     */
    @NotNull
    private List<Datapoint> blockedDatapoints;
    private boolean isBlocked = true;
    private Date creationDate;
    private Date lastUpdated;
    private String description = "";

    public BlockedAttacker(final List<Datapoint> datapoints) {
        setBlockedDatapoints(datapoints);
        this.creationDate = new Date();
        // Both date fields start out as the same Date object.
        this.lastUpdated = creationDate;
    }

    public BlockedAttacker() {
        this.creationDate = new Date();
        this.lastUpdated = creationDate;
    }

    /**
     * Removes all fields not part of the field set used when matching attackers from the blocked datapoints
     * @param datapoints the datapoints to sanitize
     * @return sanitized datapoints
     */
    protected static List<Datapoint> ensureAttackerFormat(List<Datapoint> datapoints) {
         // A null list gives null, and null elements stay null. Every other element becomes a
         // trimmed copy built from its builder, not a change in place.
         return datapoints == null ? null : datapoints.stream().map(datapoint -> {
            if (datapoint == null)
                return null;
            final Datapoint.Builder builder = datapoint.toBuilder();
            final List<String> blackListMatchFields = Arrays.asList(Constants.DATAPOINT_BLACKLIST_MATCH_FIELDS);
            // Walks every field in the message's descriptor and clears each one whose name is not
            // in the match list; clearing a field that is already unset changes nothing.
            builder.getDescriptorForType().getFields().stream()
                    .filter(desc -> !blackListMatchFields.contains(desc.getName()))
                    .forEach(builder::clearField);
            return builder.build();
        }).collect(Collectors.toList());
    }

    public boolean match(final Datapoint datapointToMatch) {
        // A pattern matches when merging it into the candidate yields a message equal to the
        // candidate. For example, a pattern that sets only a scalar field f to 5 matches a
        // candidate with f = 5 and any other fields, but not one with f = 7, since the merge would
        // change f. The identity test skips building the merged copy.
        return blockedDatapoints.stream().anyMatch(datapoint -> datapoint == datapointToMatch ||
                datapointToMatch.toBuilder().mergeFrom(datapoint).build().equals(datapointToMatch));
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(final boolean blocked) {
        isBlocked = blocked;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public List<Datapoint> getBlockedDatapoints() {
        return blockedDatapoints;
    }

    public void setBlockedDatapoints(List<Datapoint> blockedDatapoints) {
        this.blockedDatapoints = ensureAttackerFormat(blockedDatapoints);
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BlockedAttacker attacker = (BlockedAttacker) o;

        // isBlocked takes no part in equality.
        if (!blockedDatapoints.equals(attacker.blockedDatapoints)) return false;
        if (!creationDate.equals(attacker.creationDate)) return false;
        if (!lastUpdated.equals(attacker.lastUpdated)) return false;
        return description.equals(attacker.description);

    }

    @Override
    public int hashCode() {
        int result = blockedDatapoints.hashCode();
        result = 31 * result + creationDate.hashCode();
        result = 31 * result + lastUpdated.hashCode();
        result = 31 * result + description.hashCode();
        return result;
    }
}
