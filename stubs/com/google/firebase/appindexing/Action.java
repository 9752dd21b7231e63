// Stand-in for Firebase App Indexing: a user action (type, name, url) as recorded by FirebaseUserActions.
package com.google.firebase.appindexing;

public class Action {

    public final String type, name, url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
