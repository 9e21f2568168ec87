// Stand-in for SQLCipher for Android's SQLiteException.
package net.zetetic.database.sqlcipher;

public class SQLiteException extends android.database.SQLException {
    public SQLiteException(String message) {
        super(message);
    }
}
