// Stand-in for Firebase Auth: holds in memory the user the FirebaseUI stand-in signed in; talks to no server.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Set by the FirebaseUI stand-in when the user finishes its sign-in screen. */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
