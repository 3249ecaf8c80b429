/*
 * An unchecked exception type for response errors; each of its four constructors only passes the
 * message and cause on to IllegalStateException.
 */
package cn.ralvonia.hospital.network.extra;

/**
 * 响应异常信息, 继承自IllegalStateException.
 */
@Deprecated
public class ResponseException extends IllegalStateException {
    public ResponseException() {
    }

    public ResponseException(String s) {
        super(s);
    }

    public ResponseException(String s, Throwable cause) {
        super(s, cause);
    }

    public ResponseException(Throwable cause) {
        super(cause);
    }
}
