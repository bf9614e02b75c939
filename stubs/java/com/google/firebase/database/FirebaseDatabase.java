// Stand-in for the Firebase Realtime Database client (not served). The database URL is the
// system property "firebase.database_url"; values are read over the database's REST interface.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty("firebase.database_url", ""));
    }
}
