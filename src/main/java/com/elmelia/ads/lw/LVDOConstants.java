package com.elmelia.ads.lw;

public class LVDOConstants {

    /** User id put into the reward callback when the app gives none. */
    static final String DEFAULT_USER_ID = "guest";

    public enum LVDOErrorCode {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL, SECURITY_ERROR
    }

    /** Outcome of one mediated partner, substituted into its impression and tracker URLs. */
    public enum ResponseStatus {
        SUCCESS("1", "fill"), FAILURE("0", "nofill"), TIMEOUT("2", "timeout");

        private final String statusValue;
        private final String measureValue;

        ResponseStatus(String statusValue, String measureValue) {
            this.statusValue = statusValue;
            this.measureValue = measureValue;
        }

        public String getStatusValue() {
            return statusValue;
        }

        public String getMeasureValue() {
            return measureValue;
        }
    }

    public enum PARTNERS {
        ALL
    }
}
