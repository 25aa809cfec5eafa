// Sign-in stand-in for Firebase Auth (not served): a credential signs in only with the code that
// PhoneAuthProvider sent under its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (!PhoneAuthProvider.wasSent(credential.verificationId, credential.code)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The verification code used to create the phone auth credential is invalid."));
        }
        // A new user each call, not kept; the SDK keeps it as the current user.
        final FirebaseUser user = new FirebaseUser();
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
