// Stand-in for the Firebase Realtime Database (not served): the in-memory tree never fails a read.
package com.google.firebase.database;

public class DatabaseError {
}
