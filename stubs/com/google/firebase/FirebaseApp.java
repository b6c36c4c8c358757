// Replacement for Firebase's FirebaseApp (the Firebase server can't be had): there is nothing to
// set up for the in-memory database in com.google.firebase.database.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
