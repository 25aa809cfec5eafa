// Sign-in stand-in (Firebase phone auth, not served): thrown for a wrong verification code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        // Code ignored; the SDK's getErrorCode returns it.
        super(message);
    }
}
