// Replacement for the Firebase Realtime Database's DatabaseError (the server can't be had): the
// in-memory tree never cancels a read, so this only carries a message.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
