package io.peltaro.lib.util.exception;

/**
 * Unchecked, so callers are not forced to handle it even though methods declare it.
 */
public class DataModelException extends RuntimeException  {
    public DataModelException() {
        super("Data model is corrupt");
    }

    public DataModelException(String s) {
        super(s);
    }

    public DataModelException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public DataModelException(Throwable throwable) {
        super(throwable);
    }

    public DataModelException(String s, Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
