// Stand-in for Play services Tasks: called on the main looper when a task fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
