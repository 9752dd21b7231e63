// Stand-in for Facebook AccountKit: a login error (the local login never fails, so none is made).
package com.facebook.accountkit;

public class AccountKitError {

    public enum Type {
        INTERNAL_ERROR("An internal error occurred");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type type;

    public AccountKitError(Type type) {
        this.type = type;
    }

    public Type getErrorType() {
        return type;
    }
}
