package cn.ralvonia.hospital.model;

/**
 * Failure reported by the live SDK: its error code and message, and which step failed
 * (1 watching / webinar info, 2 entering the room).
 */
public class LiveResponseException extends RuntimeException {

    private final int code;
    private final int type;

    public LiveResponseException(int code, String message, int type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
