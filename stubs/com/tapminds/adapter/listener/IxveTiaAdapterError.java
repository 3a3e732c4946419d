// Stand-in for the TapMinds adapter error.
package com.tapminds.adapter.listener;

public class IxveTiaAdapterError {
    private final int errorCode;
    private final String message;

    public IxveTiaAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
