// Stand-in for Firebase's DatabaseError (not served): handed to onCancelled when a read fails.
package com.google.firebase.database;

public class DatabaseError {
}
