/*
 * Unchecked exception for JSON that cannot form a consistent nested model, such as a path needing
 * an object where an array or null sits; the no-argument form supplies a default message.
 */
package io.peltaro.lib.util.exception;

public class DataModelException extends RuntimeException  {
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
