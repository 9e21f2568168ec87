// Stand-in for the Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database,
// not available here): a path in the offline in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    /** Slash-separated, without leading or trailing slash; "" is the root. */
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = normalize(path);
    }

    /** The reference at a path below this one; the path may hold several keys ("a/b/c"). */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Writes each entry at its (possibly multi-key) path below this reference; a null value removes
     * that child, and a map replaces the whole subtree. All entries are written together and the
     * listeners hear of them once. Done at once, so the task has succeeded.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.setValueQuietly(child(entry.getKey()).path, entry.getValue());
        }
        database.notifyListeners(path);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.setValue(path, null);
        return Tasks.forResult(null);
    }

    /** Adds the listener; it hears the current value at once (on the main thread) and every change after. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    DataSnapshot snapshot() {
        List<String> keys = split(path);
        return new DataSnapshot(keys.isEmpty() ? null : keys.get(keys.size() - 1), database.getValue(path));
    }

    static String normalize(String path) {
        return String.join("/", split(path));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        if (path != null) {
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }
}
