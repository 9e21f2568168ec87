// Stand-in for SQLCipher for Android's connection hook type; the app passes null and the stand-in never calls it.
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
}
