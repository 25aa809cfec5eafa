// Sign-in stand-in for Firebase phone verification (not served): no SMS can be sent here, so the
// fresh code is written to the log under the tag "SMS", where the message would arrive.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        // As the SDK does, a credential needs a code.
        if (code == null || code.isEmpty()) {
            throw new IllegalArgumentException("The verification code is empty");
        }
        return new PhoneAuthCredential(verificationId, code);
    }

    static boolean wasSent(String verificationId, String code) {
        synchronized (sentCodes) {
            return code != null && code.equals(sentCodes.get(verificationId));
        }
    }

    /** Answers on the main thread: onVerificationFailed for what isn't a phone number, else onCodeSent. */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        // Timeout and activity are ignored, and onVerificationCompleted is never called; the SDK
        // can finish by itself through instant verification or SMS auto-retrieval, and ends
        // auto-retrieval after the timeout.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!phoneNumber.matches("\\+?[0-9]{7,15}")) {
                    callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect."));
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String verificationId = UUID.randomUUID().toString();
                synchronized (sentCodes) {
                    sentCodes.put(verificationId, code);
                }
                Log.i("SMS", "To " + phoneNumber + ": your verification code is " + code);
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static class ForceResendingToken {
    }

    /**
     * No onCodeAutoRetrievalTimeOut hook, which the SDK's class has.
     */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
