package cn.ralvonia.hospital.network;

/**
 * A failed call of the ApiImpl layer: the envelope's msg.info as message, msg.code as code and, when the
 * failure carried data, that data parsed (result). Transport and parse failures keep code 0.
 */
public class ResponseException extends RuntimeException {

    private int code;
    private Object result;

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
