/*
 * Unchecked exception for a data model that cannot be used; each constructor passes straight to
 * the matching RuntimeException one.
 */
package io.peltaro.lib.entity;

public class DataModelException extends RuntimeException {
    /**
     * With no arguments the message is a fixed generic text.
     */
    public DataModelException() {
        super("Data model is corrupt");
    }

    public DataModelException(String message) {
        super(message);
    }

    public DataModelException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataModelException(Throwable cause) {
        super(cause);
    }

    public DataModelException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
