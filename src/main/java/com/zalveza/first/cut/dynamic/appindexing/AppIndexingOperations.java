/*
 * Wraps Firebase App Indexing. One call publishes a note document with a title, text and URL to
 * the index and logs the asynchronous outcome, and the other clears the index.
 */
package com.zalveza.first.cut.dynamic.appindexing;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;

public class AppIndexingOperations {


    public static void insertDataToAppIndex(final String title, final String description, final String imageUrl) {


        // The imageUrl argument becomes the indexed item's URL.
        Indexable brief = Indexables.noteDigitalDocumentBuilder()
                .setName(title)
                .setText(description)
                .setUrl(imageUrl)
                .build();


        Task<Void> task = FirebaseAppIndex.getInstance().update(brief);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            // onComplete fires once the update ends, whether it succeeded or not, and failures
            // also reach the listener added below.
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                Log.d("Indexing--", "Success  " + title  );
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                Log.d("Indexing--", "Failed  " + title + " error " + e.getMessage());

            }
        });

    }


    public static void removeIndexingOnLogOut() {

        // Removes every item this app has indexed, not only the ones added through
        // insertDataToAppIndex.
        FirebaseAppIndex.getInstance().removeAll();
    }
}
