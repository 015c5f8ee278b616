/*
 * Wraps a value with a string identifier for Jackson JSON mapping.
 */
package io.peltaro.lib.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

public class Identifiable<T> {




    /**
     * Written and read under the JSON key _id.
     */
    @JsonProperty(value = "_id")
    private String identifier;

    /**
     * The value's own properties are flattened into the same JSON object as _id, not nested under
     * a key.
     */
    @JsonUnwrapped
    private T identifiable;

    public Identifiable() {
        super();
    }

    public Identifiable(final String identifier, final T identifiable) {
        setIdentifier(identifier);
        setIdentifiable(identifiable);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public T getIdentifiable() {
        return identifiable;
    }

    public void setIdentifiable(T identifiable) {
        this.identifiable = identifiable;
    }


}
