// Stand-in for com.google.firebase.auth.FirebaseAuthException (firebase-auth): a refused sign-in,
// with the library's error code (e.g. ERROR_INVALID_CUSTOM_TOKEN).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
