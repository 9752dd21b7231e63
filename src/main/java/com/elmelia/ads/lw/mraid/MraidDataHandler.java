/*
 * Receives calls from ad JavaScript on methods marked @JavascriptInterface and turns them into
 * native actions; it also acts as the MraidCallback to which an ELMELIAMraidView reports load,
 * click, expand and close events. Each JavaScript method forwards to the callback field, passing
 * the stored view. The callback methods in this class then act on the view, moving to the UI
 * thread where needed, or start an intent for dialing, SMS, video or the browser. With the public
 * constructor, requestMraidView must run next: it builds the view with this handler as its
 * callback, and the view's load, click and close events then reach the MraidAdListner.
 */
package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.ElmeliaLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges MRAID JavaScript calls to native features and reports ad events to
 * the registered listener.
 */
public class MraidDataHandler implements MraidCallback {

    /**
     * Set only by the package constructor; the public constructor leaves it null, and then each
     * JavaScript entry point that checks it does nothing.
     */
    private MraidCallback callback;
    private Activity activity;
    /**
     * With the public constructor this stays null until requestMraidView builds the view.
     */
    private ELMELIAMraidView mraidView;
    private MraidAdListner adListener;
    /**
     * Set true on load and false on close; showWhenReady will not show an interstitial while it is
     * false.
     */
    private boolean viewLoaded;
    private boolean interstitial = false;
    private String adData;
    /**
     * A null or non-positive size makes the view fill its parent, and INVIEW_LEADERBOARD views are
     * kept rather than cleared on close.
     */
    private LVDOAdSize adSize;

    MraidDataHandler(final Activity activity, final ELMELIAMraidView mraidView,
            final MraidCallback callback, final boolean interstitial) {
        this.activity = activity;
        this.mraidView = mraidView;
        this.callback = callback;
        this.interstitial = interstitial;
    }

    public MraidDataHandler(final String adData, final LVDOAdSize adSize,
            final boolean interstitial, final Context context,
            final MraidAdListner adListener) {
        this.adData = adData;
        this.adSize = adSize;
        this.interstitial = interstitial;
        // The cast throws ClassCastException unless context is an Activity, which is needed for
        // the window manager, runOnUiThread and startActivity.
        this.activity = (Activity) context;
        this.adListener = adListener;

    }

    /**
     * Both branches build the view the same way, with this handler as its callback, and neither
     * adds it to a layout; an interstitial is shown later from mraidViewLoaded.
     */
    public void requestMraidView() {

        ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(),
                "Requesting for Mraid AD from Elmelia Server");
        if (interstitial) {
            // interstitial logic
            showInterstitialView();
        } else {
            createInlineView();
        }
    }

    private void showInterstitialView() {
        mraidView = new ELMELIAMraidView(activity, adData, this, interstitial,
                adSize);
        mraidView.setLayoutParams(createLayoutParams());
    }

    private void createInlineView() {
        mraidView = new ELMELIAMraidView(activity, adData, this, interstitial,
                adSize);

        RelativeLayout.LayoutParams params = createLayoutParams();
        mraidView.setLayoutParams(params);
    }

    /**
     * Converts the ad size from dp to pixels: a 320x50 size at density 2.0 gives 640x100. A
     * full-width size uses the screen width in pixels, and an auto-height size uses the screen
     * height. Without a positive width and height the view matches its parent. MATCH_PARENT as the
     * rule value equals -1, the same as RelativeLayout.TRUE, so centering is turned on.
     */
    private RelativeLayout.LayoutParams createLayoutParams() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        RelativeLayout.LayoutParams params = null;
        if ((adSize != null) && (adSize.getWidth() > 0)
                && (adSize.getHeight() > 0)) {
            DisplayMetrics metrics = activity.getResources()
                    .getDisplayMetrics();
            float density = metrics.density;
            int width = (int) (!adSize.isFullWidth() ? adSize.getWidth()
                    * density : metrics.widthPixels);
            float height = adSize.isAutoHeight() ? metrics.heightPixels
                    : adSize.getHeight() * density;
            params = new RelativeLayout.LayoutParams(width, (int) (height));
        } else {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        return params;
    }

    /**
     * Opens an sms, tel or browser url.
     */
    @JavascriptInterface
    public void open(String url) {
        // The URL arrives percent-encoded and is decoded as UTF-8 first; its prefix then picks the
        // action, so sms%3A123 decodes to sms:123 and goes to SMS. Anything not starting with sms
        // or tel opens the internal browser, which also counts as a click.
        ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(), "MRAID open CALLED : "+url);
        if (callback != null) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
                if (url.startsWith("sms")) {
                    callback.mraidNativeFeatureSendSms(url);
                } else if (url.startsWith("tel")) {
                    callback.mraidNativeFeatureCallTel(url);
                } else {
                    callback.mraidNativeFeatureOpenBrowser(url);
                }
            } catch (UnsupportedEncodingException e) {
                ElmeliaLogger.e(MraidDataHandler.class.getSimpleName(),
                        "UnsupportedEncodingException..." + e);
                // The failure is reported back to the page as an error tagged open.
                MraidUtility.fireErrorEvent(mraidView, e.getMessage(), "open");
            }
        }
    }

    @JavascriptInterface
    public void close() {
        ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(), "MRAID close CALLED");
        if (callback != null) {
            callback.close(mraidView);
        }
    }

    @JavascriptInterface
    public void expand(final String url) {
        ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(), "MRAID expand CALLED");
        if (callback != null) {
            callback.mraidViewExpand(mraidView, url);
        }
    }

    @JavascriptInterface
    public void resize() {
        if (callback != null) {
            callback.resize(mraidView);
        }
    }

    // Always reports the ad as viewable.
    @JavascriptInterface
    public boolean isViewable() {
        return true;
    }

    @JavascriptInterface
    public void createCalendarEvent(final String eventJSON) {
        if (callback != null) {
            callback.mraidNativeFeatureCreateCalendarEvent(eventJSON, mraidView);
        }
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        if (callback != null) {
            callback.mraidNativeFeaturePlayVideo(url);
        }
    }

    @JavascriptInterface
    public void storePicture(final String url) {
        if (callback != null) {
            callback.mraidNativeFeatureStorePicture(url, mraidView);
        }
    }

    @JavascriptInterface
    public void setOrientationProperties(final String properties) {
        if (callback != null) {
            callback.setOrientationProperties(mraidView, properties);
        }
    }

    @JavascriptInterface
    public void setResizeProperties(final String properties) {
        if (callback != null) {
            callback.setResizeProperties(mraidView, properties);
        }
    }

    @JavascriptInterface
    public void useCustomClose(final String properties) {
        if (callback != null) {
            callback.useCustomClose(mraidView, properties);
        }
    }

    /**
     * Tells the page inline or interstitial, based on the flag passed at construction.
     */
    @JavascriptInterface
    public String getPlacementType() {
        if (!interstitial) {
            return "inline";
        } else
            return "interstitial";
    }

    /**
     * This will be used to call Fire to impression AD
     */
    @JavascriptInterface
    public void adImpressionFire() {
        if (callback != null) {
            callback.adImpressionFired(mraidView);
        }
    }

    /**
     * This will be used to call in which AD is started to play Video
     */
    @JavascriptInterface
    public void adIsStarted() {
        if (callback != null) {
            callback.adIsStarted(mraidView);
        }
    }

    /**
     * This will be used to Unmute the Audio of Video.
     */
    @JavascriptInterface
    public void callUnMute() {
        if (callback != null) {
            callback.callUnMute(mraidView);
        }
    }

    /**
     * This will be used to Mute the Audio of Video.
     */
    @JavascriptInterface
    public void callMute() {
        if (callback != null) {
            callback.callMute(mraidView);
        }
    }

    // Clears the view of a failed interstitial and reports the failure.
    @Override
    public void onMraidViewFailed(final ELMELIAMraidView mraidView,
            final String errorMsg) {
        if (interstitial) {
            mraidView.clearView();
        }

        // A failed inline view is left in place; only the listener hears of the failure.
        if (adListener != null) {
            adListener.onAdFailedToLoad(errorMsg);
        }
    }

    @Override
    public void mraidViewLoaded(final ELMELIAMraidView mraidView) {
        // viewLoaded is set before showWhenReady so its check passes; an interstitial is shown
        // before the listener's onAdLoaded runs.
        viewLoaded = true;
        if (interstitial) {
            showWhenReady(mraidView);
        }
        if (adListener != null) {
            adListener.onAdLoaded(mraidView);
        }

    }

    @Override
    public void mraidViewClicked(final ELMELIAMraidView mraidView) {

        if (adListener != null) {
            adListener.onAdClicked(mraidView);
        }
    }

    @Override
    public void mraidViewExpand(final ELMELIAMraidView mraidView,
            final String url) {
        mraidView.expand(url);
    }

    @Override
    public void mraidViewClose(final ELMELIAMraidView mraidView) {
        // Reset so that showWhenReady does nothing until the view loads again; leaderboard-sized
        // views stay in place while all others are cleared.
        viewLoaded = false;
        if (adSize != LVDOAdSize.INVIEW_LEADERBOARD) {
            mraidView.clearView();
        }
        if (adListener != null) {
            adListener.onAdClosed(mraidView);
        }
    }

    @Override
    public void setOrientationProperties(final ELMELIAMraidView mraidView,
            final String properties) {
        try {
            JSONObject obj = new JSONObject(properties);

            // Both keys must be present: getBoolean and getString throw JSONException on a missing
            // key or wrong type, and the error goes back to the page tagged
            // setOrientationProperties.
            mraidView
                    .setOrientationProperties(
                            obj.getBoolean(OrientationProperties.OrientationKeys.ALLOW_ORIENTATION_CHANGE
                                    .toString()),
                            obj.getString(OrientationProperties.OrientationKeys.FORCE_ORIENTATION
                                    .toString()));
        } catch (JSONException e) {
            ElmeliaLogger.e(MraidDataHandler.class.getSimpleName(),
                    "JSONException " + e);
            MraidUtility.fireErrorEvent(mraidView, e.getMessage(),
                    "setOrientationProperties");
        }

    }

    @Override
    public void setResizeProperties(final ELMELIAMraidView mraidView,
            final String properties) {
        ElmeliaLogger.e(MraidDataHandler.class.getSimpleName(), "setResizeProperties :: "+properties);
        try {
            // The parsed object is passed whole to the view; only malformed JSON is caught here.
            JSONObject resizeProps = new JSONObject(properties);
            mraidView.setResizeProperties(resizeProps);
        } catch (JSONException e) {
            ElmeliaLogger.e(MraidDataHandler.class.getSimpleName(),
                    "JSONException " + e);
            MraidUtility.fireErrorEvent(mraidView, e.getMessage(),
                    "setResizeProperties");
        }
    }

    @Override
    public void close(final ELMELIAMraidView mraidView) {
        mraidView.close();
    }

    @Override
    public void resize(final ELMELIAMraidView mraidView) {
        mraidView.resize();
    }

    @Override
    public void useCustomClose(final ELMELIAMraidView mraidView,
            final String useCustomClose) {
        // JavaScript interface methods run on a WebView background thread, so the view change is
        // posted to the UI thread and this call returns before the change happens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mraidView.useCustomClose(useCustomClose);
            }
        });
    }

    @Override
    public void mraidNativeFeatureCallTel(final String url) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // these intents carry no new-task flag and rely on activity being an Activity context.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        activity.startActivity(intent);

    }

    @Override
    public void mraidNativeFeatureCreateCalendarEvent(final String eventJSON,
            final ELMELIAMraidView mraidView) {
        try {
            // Errors parsing eventJSON come back as JSONException and are reported to the page as
            // an error.
            MraidUtility.createCalendarEvent(activity, eventJSON);
        } catch (JSONException e) {
            ElmeliaLogger.e(MraidDataHandler.class.getSimpleName(),
                    "JSONException " + e);
            MraidUtility.fireErrorEvent(mraidView, e.getMessage(),
                    "createCalenderEvent");
        }

    }

    @Override
    public void mraidNativeFeaturePlayVideo(final String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        activity.startActivity(intent);

    }

    @Override
    public void mraidNativeFeatureOpenBrowser(final String url) {

        // Reports a click to the listener before opening the browser, so every open that reaches
        // here counts as a click.
        mraidViewClicked(mraidView);
        Intent intent = new Intent(activity, VDOBrowserActivity.class);
        intent.putExtra("extra_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    @Override
    public void mraidNativeFeatureStorePicture(String url,
            final ELMELIAMraidView mraidView) {
        try {
            // Picture URLs arrive percent-encoded like those for open, so the URL is decoded first
            // and then handed to PictureSaveTask together with the activity and the view.
            url = URLDecoder.decode(url, "UTF-8");
            new PictureSaveTask(activity, mraidView, url).execute();
        } catch (UnsupportedEncodingException e) {
            ElmeliaLogger.e(MraidDataHandler.class.getSimpleName(),
                    "UnsupportedEncodingException " + e);
            MraidUtility.fireErrorEvent(mraidView, e.getMessage(),
                    "storePicture");
        }
    }

    @Override
    public void mraidNativeFeatureSendSms(final String url) {
        // ACTION_SENDTO with an sms: URI opens a messaging app addressed to that number.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    public void adImpressionFired(final ELMELIAMraidView mraidView) {
        ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(), "fireAdImpression...");
        // The impression reaches the view as onAdLoaded, run on the UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mraidView.onAdLoaded();
            }
        });

    }

    /**
     * This will be used to Unmute the Audio of Video.
     */
    @Override
    public void callUnMute(final ELMELIAMraidView mraidView) {
        ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(), "callUnMute...");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mraidView.adIsUnMuted();
            }
        });

    }

    /**
     * This will be used to Mute the Audio of Video.
     */
    @Override
    public void callMute(final ELMELIAMraidView mraidView) {
        ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(), "callUnMute...");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mraidView.adIsMuted();
            }
        });

    }

    /**
     * This will be used when add is ready and start playing Video.
     */
    @Override
    public void adIsStarted(final ELMELIAMraidView mraidView) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mraidView.adIsStarted();
            }
        });

    }

    /**
     * Shows the view only after mraidViewLoaded has set viewLoaded; otherwise it logs and returns.
     */
    private void showWhenReady(final ELMELIAMraidView mraidView) {
        if (!viewLoaded) {
            ElmeliaLogger.d(MraidDataHandler.class.getSimpleName(),
                    "Interstitial is not ready to show...");
            return;
        }

        mraidView.showAsInterstitial();
    }

    /**
     * This will be used to Unregister the Avid Session of the MRAID view.
     */
    public void unregisterMraidView() {
        // Does nothing when no view has been built yet.
        if (mraidView != null) {
            mraidView.unregisteredAvidSession();
        }
    }
}
