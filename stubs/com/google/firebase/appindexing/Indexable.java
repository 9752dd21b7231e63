// Stand-in for Firebase App Indexing: one item for the on-device index (type, name, text, url).
package com.google.firebase.appindexing;

/**
 * A class with public fields here; in the library Indexable is an interface without them.
 */
public class Indexable {

    public final String type, name, text, url;

    Indexable(Builder b) {
        type = b.type;
        name = b.name;
        text = b.text;
        url = b.url;
    }

    public static class Builder {
        private final String type;
        private String name, text, url;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() {
            return new Indexable(this);
        }
    }
}
