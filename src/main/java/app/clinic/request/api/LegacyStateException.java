/*
 * An unchecked, deprecated subtype of IllegalStateException whose four constructors each pass
 * their arguments unchanged to the matching superclass constructor.
 */
package app.clinic.request.api;

/**
 * 旧版状态异常
 */
@Deprecated
public class LegacyStateException extends IllegalStateException {
    public LegacyStateException() {
        super();
    }

    public LegacyStateException(String s) {
        super(s);
    }

    public LegacyStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public LegacyStateException(Throwable cause) {
        super(cause);
    }
}
