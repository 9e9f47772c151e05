/*
 * Holds one decoded server reply: a numeric status, a message and a typed payload, with isSucess
 * treating status 0 as success.
 */
package com.valralor.news.network.retrofit.response;

/**
 * The server's envelope: status 0 is success, anything else carries a message.
 */
public class ApiResponse<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSucess() {
        // status starts at 0, so a response whose status was never set counts as success.
        return status == 0;
    }
}
