// Sign-in stand-in (Firebase phone auth, not served): the signed-in user; the app reads nothing of it.
package com.google.firebase.auth;

public class FirebaseUser {
}
