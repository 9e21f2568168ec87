// Stand-in for the Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database, not
// available here). Offline: the tree lives in memory for the life of the process, as Firebase's local cache
// does while it has no connection. Writes apply at once and listeners hear of them on the main thread; nothing
// is ever sent anywhere.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The root node: nested TreeMaps whose leaves are String, Number or Boolean. */
    final TreeMap<String, Object> root = new TreeMap<>();
    private final List<DatabaseReference> listenedReferences = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // ----- used by DatabaseReference -----

    /** The value at path; a node comes back as a copy, so later writes do not change it. */
    synchronized Object getValue(String path) {
        Object node = root;
        for (String key : DatabaseReference.split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node instanceof Map ? copy((Map<?, ?>) node) : node;
    }

    /** Sets (or with null removes) the value at path, then tells the listeners on related paths. */
    void setValue(String path, Object value) {
        setValueQuietly(path, value);
        notifyListeners(path);
    }

    /** Sets (or with null removes) the value at path without telling the listeners. */
    void setValueQuietly(String path, Object value) {
        synchronized (this) {
            List<String> keys = DatabaseReference.split(path);
            if (keys.isEmpty()) {
                root.clear();
                if (value instanceof Map) {
                    root.putAll(copy((Map<?, ?>) value));
                }
            } else {
                TreeMap<String, Object> node = root;
                List<TreeMap<String, Object>> parents = new ArrayList<>();
                for (int i = 0; i < keys.size() - 1; i++) {
                    Object child = node.get(keys.get(i));
                    if (!(child instanceof TreeMap)) {
                        if (value == null) {
                            return;
                        }
                        child = new TreeMap<String, Object>();
                        node.put(keys.get(i), child);
                    }
                    parents.add(node);
                    node = castNode(child);
                }
                String last = keys.get(keys.size() - 1);
                Object stored = value instanceof Map ? copy((Map<?, ?>) value) : value;
                if (stored == null || (stored instanceof Map && ((Map<?, ?>) stored).isEmpty())) {
                    node.remove(last);
                    // Empty parents vanish, as they do in the real database.
                    for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                        parents.get(i).remove(keys.get(i));
                        node = parents.get(i);
                    }
                } else {
                    node.put(last, stored);
                }
            }
        }
    }

    synchronized void addListener(DatabaseReference reference, ValueEventListener listener) {
        listenedReferences.add(reference);
        listeners.add(listener);
        post(reference, listener);
    }

    synchronized void removeListener(ValueEventListener listener) {
        int index = listeners.indexOf(listener);
        while (index > -1) {
            listeners.remove(index);
            listenedReferences.remove(index);
            index = listeners.indexOf(listener);
        }
    }

    synchronized void notifyListeners(String changedPath) {
        String changed = "/" + DatabaseReference.normalize(changedPath) + "/";
        for (int i = 0; i < listeners.size(); i++) {
            DatabaseReference reference = listenedReferences.get(i);
            String listened = "/" + reference.path + "/";
            if (listened.equals("//") || changed.equals("//") || listened.startsWith(changed) || changed.startsWith(listened)) {
                post(reference, listeners.get(i));
            }
        }
    }

    /** The listener gets the value as it is now, delivered on the main thread. */
    private void post(DatabaseReference reference, ValueEventListener listener) {
        DataSnapshot snapshot = reference.snapshot();
        mainHandler.post(() -> {
            boolean stillListening;
            synchronized (FirebaseDatabase.this) {
                stillListening = listeners.contains(listener);
            }
            if (stillListening) {
                listener.onDataChange(snapshot);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castNode(Object node) {
        return (TreeMap<String, Object>) node;
    }

    /** A deep copy with TreeMap nodes; null children are dropped. */
    static TreeMap<String, Object> copy(Map<?, ?> map) {
        TreeMap<String, Object> result = new TreeMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                TreeMap<String, Object> child = copy((Map<?, ?>) value);
                if (!child.isEmpty()) {
                    result.put(String.valueOf(entry.getKey()), child);
                }
            } else if (value != null) {
                result.put(String.valueOf(entry.getKey()), value);
            }
        }
        return result;
    }
}
