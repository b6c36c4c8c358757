// Replacement for the Firebase Realtime Database's ValueEventListener (the server can't be had).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
