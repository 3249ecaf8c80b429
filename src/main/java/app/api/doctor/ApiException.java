/*
 * Checked exception handed to request listeners. It carries a message plus an optional integer
 * code and payload, and ResponseCallback fills these from the server's error reply and the parsed
 * response data.
 */
package app.api.doctor;

public class ApiException extends Exception {

    public static final int CODE_10003 = 10003;
    public static final int CODE_10010 = 10010;


    public ApiException(){}
    public ApiException(String detailMessage) {
        super(detailMessage);
    }
    public ApiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Stays 0 unless it is set through setCode or through the constructor that takes a code.
     */
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }
    public ApiException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }
}
