// Stand-in for Firebase Storage: the entry point; files are kept on the stub server (see StorageReference).
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null)
            instance = new FirebaseStorage();
        return instance;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
