/*
 * Unchecked exception for plugin failures; its four constructors pass the message and cause
 * straight to RuntimeException, so callers need not declare it.
 */
package io.peltaro.plugins.java.core;

public class PeltaRoException extends RuntimeException {

    public PeltaRoException() {
        super();
    }

    public PeltaRoException(String message) {
        super(message);
    }

    public PeltaRoException(String message, Throwable cause) {
        super(message, cause);
    }

    public PeltaRoException(Throwable cause) {
        super(cause);
    }
}
