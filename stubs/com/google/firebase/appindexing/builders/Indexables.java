// Stand-in for Firebase App Indexing: starts the builder of a note document for the local index.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

public class Indexables {

    public static Indexable.Builder noteDigitalDocumentBuilder() {
        return new Indexable.Builder("NoteDigitalDocument");
    }
}
