/*
 * Sets up a pre-roll video ad object for one Activity and acts as that ad's listener. The
 * constructor posts the setup to the main looper, so the ad instance, its MediaController and this
 * listener are attached on the UI thread after the constructor returns. getChocolateInstance fills
 * the field itself if it is called first. Each listener callback logs and shows a long toast, and
 * the loaded and failed callbacks also store in SharedPrefrence whether an ad is ready. destroyAds
 * tears down the ad view when one exists.
 */
package com.zalveza.first.cut.chocolate;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;

import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.elmelia.ads.lw.LVDOAdRequest;
import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.LVDOConstants;
import com.elmelia.ads.lw.PreRollVideoAd;
import com.elmelia.ads.lw.PrerollAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*

          elmelia PreRoll Ad Units:Start
 */

public class ChocolateAdInitializer implements PrerollAdListener {

    private static final String TAG = "elmelia";
    private static final String apiKey = "YOUR_API_KEY"; // FirstCut appID
    private PreRollVideoAd preRollVideoAd;
    private static final int LVDOAd_WIDTH = 300;
    private static final int LVDOAd_HEIGHT = 250;
    private Activity activity;

    public ChocolateAdInitializer(Activity activity) {
        this.activity = activity;
        initializePrerollAd(activity);
    }

    private void initializePrerollAd(final Activity activity) {
        // The Handler is bound to the main looper rather than the caller's, so the setup runs on
        // the UI thread whichever thread builds this object.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                LVDOAdSize size = new LVDOAdSize(LVDOAd_WIDTH, LVDOAd_HEIGHT);
                preRollVideoAd = PreRollVideoAd.getInstance(activity);
                preRollVideoAd.setMediaController(new MediaController(activity));
                // Registering this object sends every ad event and main-content event to the
                // callbacks below.
                preRollVideoAd.setPrerollAdListener(ChocolateAdInitializer.this);
            }
        });
    }

    public PreRollVideoAd getChocolateInstance() {
        // Initiate...
        if (preRollVideoAd == null) {
            preRollVideoAd = PreRollVideoAd.getInstance(activity);
        }
        return preRollVideoAd;
    }

    @SuppressWarnings({"deprecation", "ResourceType"})
    private LVDOAdRequest getAdRequest(Activity activity) {
        // Request ads
        LVDOAdRequest elmeliaAdRequest = new LVDOAdRequest(activity);
        // Preferred partners for the AdRequest (Optional)
        List<LVDOConstants.PARTNERS> prefPartnerList = new ArrayList<LVDOConstants.PARTNERS>();
        // ALL as the only entry leaves the choice of partner open.
        prefPartnerList.add(LVDOConstants.PARTNERS.ALL);
        elmeliaAdRequest.setPartnerNames(prefPartnerList);

         // Attaches the device location that LocationData reports for this activity.
         elmeliaAdRequest.setLocation(new LocationData(activity).getDeviceLocation());

        String URLEncoding = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run.
            URLEncoding = URLEncoder.encode("com.zalveza.first.cut", "utf-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        // Builds the store listing URL from the encoded package name.
        elmeliaAdRequest.setAppStoreUrl("https://play.google.com/store/apps/details?id=" + URLEncoding + "&hl=en");
        elmeliaAdRequest.setRequester("examplepublisher");
        elmeliaAdRequest.setAppDomain("exampleapp.example");
        elmeliaAdRequest.setAppName("FirstCut");
        elmeliaAdRequest.setCategory("IAB1");
        elmeliaAdRequest.setPublisherDomain("examplepublisher.example");
        return elmeliaAdRequest;
    }

    public void destroyAds() {
        if (preRollVideoAd != null) {
            preRollVideoAd.destroyView();
        }
    }

    private void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPrerollAdLoaded(View adView) {
        Log.v(TAG, "onPrerollAdLoaded...");
        showToast("onPrerollAdLoaded", activity);
        // The stored flag lets other code check whether a pre-roll ad is ready to show.
        SharedPrefrence.storeIsChocolateLoaded(true);

    }

    @Override
    public void onPrerollAdFailed(View adView, LVDOConstants.LVDOErrorCode errorCode) {
        Log.v(TAG, "onPrerollAdFailed...");
        showToast("onPrerollAdFailed", activity);
        // Clears the flag so that a failed load is not treated as a ready ad.
        SharedPrefrence.storeIsChocolateLoaded(false);
    }

    @Override
    public void onPrerollAdShown(View adView) {
        Log.v(TAG, "onPrerollAdShown...");
        showToast("onPrerollAdShown", activity);
    }

    @Override
    public void onPrerollAdClicked(View adView) {
        Log.v(TAG, "onPrerollAdClicked...");
        showToast("onPrerollAdClicked", activity);
    }

    @Override
    public void onPrerollAdCompleted(View adView) {
        Log.v(TAG, "onPrerollAdCompleted...");
        showToast("onPrerollAdCompleted", activity);
    }

    @Override
    public void onPrepareMainContent(MediaPlayer mediaPlayer) {
        // The main-content callbacks only log and show a toast; they do not change any state.
        Log.v(TAG, "onPrepareMainContent...");
        showToast("onPrepareMainContent", activity);
    }

    @Override
    public void onErrorMainContent(MediaPlayer mediaPlayer, int errorType) {
        Log.v(TAG, "onErrorMainContent...");
        showToast("onErrorMainContent", activity);
    }

    @Override
    public void onCompleteMainContent(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onCompleteMainContent...");
        showToast("onCompleteMainContent", activity);
    }
/*

           elmelia PreRoll Ad Units:End
*/

}
