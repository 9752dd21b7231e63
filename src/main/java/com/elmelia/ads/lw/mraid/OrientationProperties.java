package com.elmelia.ads.lw.mraid;

/** Keys of the MRAID orientation properties object. */
class OrientationProperties {

    enum OrientationKeys {
        ALLOW_ORIENTATION_CHANGE("allowOrientationChange"), FORCE_ORIENTATION("forceOrientation");

        private final String key;

        OrientationKeys(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
