/*
 * Collects targeting values through setters and turns them into an ad server address in buildUrl,
 * which the loaders call with their ad type. Fields that are null are left out of the query.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Targeting parameters of an ad request; they go out as the query of the ad server URL. */
public class LVDOAdRequest {

    /**
     * The application context, so a request kept by a loader does not hold an Activity.
     */
    private final Context context;
    private List<LVDOConstants.PARTNERS> partnerNames = new ArrayList<>();
    private final List<String> testDevices = new ArrayList<>();
    private String coppaConfig;
    private Location location;
    private String appStoreUrl;
    private String requester;
    private String appDomain;
    private String appName;
    private String category;
    private String publisherDomain;

    public LVDOAdRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPartnerNames(List<LVDOConstants.PARTNERS> partnerNames) {
        // Keeps the given list itself.
        this.partnerNames = partnerNames;
    }

    public List<LVDOConstants.PARTNERS> getPartnerNames() {
        return partnerNames;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPublisherDomain(String publisherDomain) {
        this.publisherDomain = publisherDomain;
    }

    public String getCOPPAConfig() {
        return coppaConfig;
    }

    public Collection<String> getTestDevices() {
        // Returns the live list, so callers add devices to it directly.
        return testDevices;
    }

    /**
     * The ad server URL named by the string resource urlRes, with this request's parameters.
     */
    String buildUrl(int urlRes, String adUnitId, LVDOAdSize adSize, String adType) {
        // Uri.Builder percent-encodes each value. For ad unit u1, type banner and a 320x50 size,
        // the resource's address gains ?adUnitId=u1&adType=banner&bundle=<package
        // name>&w=320&h=50.
        Uri.Builder b = Uri.parse(context.getString(urlRes)).buildUpon()
                .appendQueryParameter("adUnitId", adUnitId)
                .appendQueryParameter("adType", adType)
                .appendQueryParameter("bundle", context.getPackageName());
        // Rewarded loads pass no size, so w and h are left out; a FULL_WIDTH size sends w=-1.
        if (adSize != null) {
            b.appendQueryParameter("w", String.valueOf(adSize.getWidth()))
                    .appendQueryParameter("h", String.valueOf(adSize.getHeight()));
        }
        append(b, "appName", appName);
        append(b, "appDomain", appDomain);
        append(b, "appStoreUrl", appStoreUrl);
        append(b, "requester", requester);
        append(b, "category", category);
        append(b, "publisherDomain", publisherDomain);
        append(b, "coppa", coppaConfig);
        // Latitude and longitude go out as Java double text, for example 48.85.
        if (location != null) {
            append(b, "lat", String.valueOf(location.getLatitude()));
            append(b, "lon", String.valueOf(location.getLongitude()));
        }
        return b.build().toString();
    }

    private static void append(Uri.Builder b, String key, String value) {
        if (value != null) {
            b.appendQueryParameter(key, value);
        }
    }
}
