// Stand-in for UMP's FormError (not served here).
package com.google.android.ump;

/**
 * Holds an error code and message; this stub's ErrorCode defines only INTERNAL_ERROR, unlike UMP,
 * which also defines other codes.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public static final class ErrorCode {
        public static final int INTERNAL_ERROR = 1;

        private ErrorCode() {
        }
    }
}
