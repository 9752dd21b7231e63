package com.zalveza.first.cut.promotion;

/**
 * One cross-promotion banner of the offer service's "data.banners" list (read with Gson):
 * the image to show and the link a tap opens.
 */
public class Banner {

    private String imageUrl;
    private String callbackUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
