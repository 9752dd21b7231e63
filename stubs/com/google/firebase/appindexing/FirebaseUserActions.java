// Stand-in for Firebase App Indexing: records the user actions started and ended in memory; reports nothing.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseUserActions {

    public static final List<Action> started = new CopyOnWriteArrayList<>();
    public static final List<Action> ended = new CopyOnWriteArrayList<>();

    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public Task<Void> start(Action action) {
        started.add(action);
        return new Task<>(null);
    }

    public Task<Void> end(Action action) {
        ended.add(action);
        return new Task<>(null);
    }
}
