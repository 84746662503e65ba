// Stand-in for Firebase Realtime Database: the onCancelled argument. The in-process stand-in never cancels a
// listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
