// Stand-in for Firebase Auth: the signed-in user; the app only tests it for null, so it carries nothing.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
