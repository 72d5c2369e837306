/*
 * Plain stand-in for Firebase Realtime Database (not served by any registry reached here).
 * The app only takes references; nothing reads or writes through them.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
