// Sign-in stand-in (Firebase phone auth, not served): a verification id with the code typed for it.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId, code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
