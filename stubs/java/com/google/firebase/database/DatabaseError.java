// Stand-in for com.google.firebase.database.DatabaseError (firebase-database): why a listener was
// cancelled or a write failed.
package com.google.firebase.database;

public class DatabaseError {
    public static final int DISCONNECTED = -4;
    public static final int PERMISSION_DENIED = -3;
    public static final int OPERATION_FAILED = -2;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        switch (code) {
            case DISCONNECTED:
                return new DatabaseError(code, "The operation had to be aborted due to a network disconnect.");
            case PERMISSION_DENIED:
                return new DatabaseError(code, "Permission denied");
            case OPERATION_FAILED:
                return new DatabaseError(code, "The server indicated that this operation failed");
            // Any other code gets the unknown message, while the library throws
            // IllegalArgumentException for a code it does not define.
            default:
                return new DatabaseError(code, "An unknown error occurred");
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
