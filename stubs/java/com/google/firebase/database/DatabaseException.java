// Stand-in for com.google.firebase.database.DatabaseException (firebase-database): a bad path, key
// or value conversion.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
