package io.peltaro.plugins.java.http;

/**
 * Thrown by a request handler to deny the request; PeltaRoFilter answers it with 403 and the
 * message.
 */
public class AccessDeniedException extends RuntimeException {

    /**
     * Unchecked, so handlers can throw it from methods that declare no exceptions.
     */
    public AccessDeniedException(String message) {
        super(message);
    }
}
