/*
 * Plain stand-in for Firebase's DatabaseReference (not served by any registry reached here):
 * a path in the database, nothing more.
 */
package com.google.firebase.database;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }
}
