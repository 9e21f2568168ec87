// Stand-in for SQLCipher for Android's SQLiteMisuseException (the loaders catch it around their queries).
package net.zetetic.database.sqlcipher;

public class SQLiteMisuseException extends SQLiteException {
    public SQLiteMisuseException(String message) {
        super(message);
    }
}
