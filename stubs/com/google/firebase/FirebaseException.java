// Stand-in for Firebase's base exception (the Firebase client isn't served): see the README's stand-ins.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
