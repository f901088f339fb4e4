/*
 * Immutable result of one SDK operation: a success or failure code plus an optional message, built
 * through success and failure and handed to the game's listener by b.
 */
package com.weltania.android.bean;

/**
 * 一次操作的结果
 */
public class WeltaNiaState {

    public enum Code {
        success, failure
    }

    private final Code code;
    private final String message;

    public WeltaNiaState(Code code, String message) {
        this.code = code;
        this.message = message;
    }

    public Code getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static WeltaNiaState success(String message) {
        return new WeltaNiaState(Code.success, message);
    }

    public static WeltaNiaState failure(String message) {
        return new WeltaNiaState(Code.failure, message);
    }

    /**
     * The colon is left out when the message is null or empty, so failure("") prints "failure" and
     * failure("timeout") prints "failure:timeout".
     */
    @Override
    public String toString() {
        return code + (message == null || message.isEmpty() ? "" : ":" + message);
    }
}
