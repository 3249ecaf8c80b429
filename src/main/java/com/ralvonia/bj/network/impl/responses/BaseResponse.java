package com.ralvonia.bj.network.impl.responses;

/**
 * The envelope of every backend answer: {"msg":{"success":true,"code":0,"info":"..."},"data":...}.
 * msg tells whether the call succeeded; data holds the payload (or extra detail of a failure).
 */
public class BaseResponse<T> {

    private Status msg;
    private T data;

    public Status getMsg() {
        return msg;
    }

    public void setMsg(Status msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The status part of the envelope: success flag, business code and a message for the user.
     */
    public static class Status {
        private boolean success;
        private int code;
        private String info;

        public Status() {
        }

        public Status(boolean success, int code, String info) {
            this.success = success;
            this.code = code;
            this.info = info;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
