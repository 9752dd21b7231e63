/*
 * Translates Google Mobile Ads integer load error codes into LVDOErrorCode values for
 * GoogleMediator's banner and rewarded failure callbacks.
 */
package com.elmelia.ads.lw;

import com.google.android.gms.ads.AdRequest;

/*package-private*/ class GoogleMediatorHelper {

    /**
     * Holds static methods only and cannot be instantiated.
     */
    private GoogleMediatorHelper() {
    }

    static LVDOConstants.LVDOErrorCode errorCodeFrom(final int googleErrorCode) {

        // Default for any code not matched below, including Google's internal-error code and
        // unknown values.
        LVDOConstants.LVDOErrorCode lveErrorCode = LVDOConstants.LVDOErrorCode.INTERNAL_ERROR;

        switch (googleErrorCode) {
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                lveErrorCode = LVDOConstants.LVDOErrorCode.INVALID_REQUEST;
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                lveErrorCode = LVDOConstants.LVDOErrorCode.NETWORK_ERROR;
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                lveErrorCode = LVDOConstants.LVDOErrorCode.NO_FILL;
                break;
            default:
                break;
        }
        return lveErrorCode;
    }

}
