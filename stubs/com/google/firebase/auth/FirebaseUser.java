// Stand-in for Firebase Auth: the signed-in user; its uid is the phone number the user entered.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    public FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
