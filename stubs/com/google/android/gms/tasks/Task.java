// Stand-in for Play services Tasks: a task that finishes on the main looper's next turn and then calls its listeners there.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> completeListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    /** A task that completes on the main looper: successfully when failure is null, else with that failure. */
    public Task(final Exception failure) {
        main.post(new Runnable() {
            @Override
            public void run() {
                complete = true;
                exception = failure;
                for (OnCompleteListener<T> l : completeListeners) {
                    l.onComplete(Task.this);
                }
                if (failure != null) {
                    for (OnFailureListener l : failureListeners) {
                        l.onFailure(failure);
                    }
                }
            }
        });
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        if (!complete) {
            completeListeners.add(listener);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Task.this);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
