// Stand-in for Firebase App Indexing: keeps the indexed items in an in-memory list (by url); nothing leaves the process.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAppIndex {

    /** The items now in the index. */
    public static final List<Indexable> index = new CopyOnWriteArrayList<>();

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public Task<Void> update(Indexable... indexables) {
        for (Indexable item : indexables) {
            for (Indexable old : index) {
                if (old.url != null && old.url.equals(item.url)) {
                    index.remove(old);
                }
            }
            index.add(item);
        }
        return new Task<>(null);
    }

    public Task<Void> removeAll() {
        index.clear();
        return new Task<>(null);
    }
}
