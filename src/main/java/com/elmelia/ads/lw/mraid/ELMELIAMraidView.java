package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmelia.ads.lw.ElmeliaLogger;
import com.elmelia.ads.lw.LVDOAdSize;
import com.integralads.avid.library.elmelia.session.AvidAdSessionManager;
import com.integralads.avid.library.elmelia.session.AvidManagedVideoAdSession;
import com.integralads.avid.library.elmelia.session.ExternalAvidAdSessionContext;
import com.integralads.avid.library.elmelia.video.AvidVideoPlaybackListener;
import com.zalveza.first.cut.R;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An MRAID ad: the rich media web view with the mraid object of the page bound to a
 * MraidDataHandler, which passes the ad's requests to the given MraidCallback. Expanded and
 * interstitial ads are shown over the activity's content with a native close button unless the
 * ad draws its own.
 */
public class ELMELIAMraidView extends MVDOWebView {

    private static final String TAG = "ELMELIAMraidView";

    /** The mraid and vdoMediaBridge objects of the page, over the "mraidBridge" interface. */
    private static final String BRIDGE_JS = "(function(){var b=window.mraidBridge,s={state:'loading',viewable:false,"
            + "placementType:b.getPlacementType()},l={},f={};"
            + "function fire(e,a){(l[e]||[]).slice().forEach(function(h){h.apply(null,a||[]);});}"
            + "window.vdoMediaBridge={fireChangeEvent:function(p){for(var k in p){var o=s[k];s[k]=p[k];"
            + "if(k=='state'&&o!=p[k])fire('stateChange',[p[k]]);if(k=='viewable'&&o!=p[k])fire('viewableChange',[p[k]]);}},"
            + "fireReadyEvent:function(){fire('ready');},fireErrorEvent:function(m,a){fire('error',[m,a]);},"
            + "nativeCallComplete:function(c){fire('nativeCallComplete',[c]);}};"
            + "window.mraid={FEATURES:{SMS:'sms',PHONE:'tel',CALENDAR:'calendar',STORE_PICTURE:'storePicture',INLINE_VIDEO:'inlineVideo'},"
            + "getVersion:function(){return '2.0';},getState:function(){return s.state;},isViewable:function(){return s.viewable;},"
            + "getPlacementType:function(){return s.placementType;},addEventListener:function(e,h){(l[e]=l[e]||[]).push(h);},"
            + "removeEventListener:function(e,h){l[e]=(l[e]||[]).filter(function(x){return x!==h;});},"
            + "supports:function(x){return !!f[x];},setSupports:function(x,v){f[x]=v;},"
            + "triggerErrorEvent:function(m){fire('error',[m]);},open:function(u){b.open(encodeURIComponent(u));},"
            + "close:function(){b.close();},expand:function(u){b.expand(u||'');},resize:function(){b.resize();},"
            + "useCustomClose:function(c){b.useCustomClose(String(c));},"
            + "setOrientationProperties:function(p){b.setOrientationProperties(JSON.stringify(p));},"
            + "setResizeProperties:function(p){b.setResizeProperties(JSON.stringify(p));},"
            + "createCalendarEvent:function(p){b.createCalendarEvent(JSON.stringify(p));},"
            + "playVideo:function(u){b.playVideo(u);},storePicture:function(u){b.storePicture(encodeURIComponent(u));},"
            + "impression:function(){b.adImpressionFire();},started:function(){b.adIsStarted();},"
            + "mute:function(){b.callMute();},unmute:function(){b.callUnMute();}};})();";

    private final Activity activity;
    private final MraidCallback callback;
    private AvidManagedVideoAdSession avidSession;
    private AvidVideoPlaybackListener avidListener;
    private JSONObject resizeProperties;
    private boolean customClose;
    private FrameLayout overlay;
    private TextView closeButton;
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalParams;
    private int originalIndex;
    private int defaultWidth;
    private int defaultHeight;
    private int defaultLeftMargin;
    private int defaultTopMargin;
    private String state = "default";

    public ELMELIAMraidView(final Activity activity, String adData, final MraidCallback callback,
                            boolean interstitial, LVDOAdSize adSize) {
        super(activity, ExpansionStyle.ENABLED, NativeCloseButtonStyle.AD_CONTROLLED,
                interstitial ? PlacementType.INTERSTITIAL : PlacementType.INLINE);
        this.activity = activity;
        this.callback = callback;
        ElmeliaLogger.d(TAG, "MRAID view " + (adSize != null ? adSize.getWidth() + "x" + adSize.getHeight() : ""));
        addJavascriptInterface(new MraidDataHandler(activity, this, callback, interstitial), "mraidBridge");
        setWebChromeClient(new MraidWebChromeClient());
        avidSession = AvidAdSessionManager.startAvidManagedVideoAdSession(activity,
                new ExternalAvidAdSessionContext("2.5.2.6"));
        avidSession.registerAdView(this, activity);
        avidListener = avidSession.getAvidVideoPlaybackListener();
        setOnReadyListener(new OnReadyListener() {
            @Override
            public void onReady(MVDOWebView view) {
                MraidUtility.injectSupports(MraidUtility.supportedFeatures, activity, ELMELIAMraidView.this);
                callback.mraidViewLoaded(ELMELIAMraidView.this);
            }
        });
        if (TextUtils.isEmpty(adData)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onMraidViewFailed(ELMELIAMraidView.this, "No ad markup");
                }
            });
            return;
        }
        String script = "<script>" + BRIDGE_JS + "</script>";
        Matcher head = Pattern.compile("(?i)<head(\\s[^>]*)?>").matcher(adData);
        String html = adData.contains("<html") ? (head.find()
                ? adData.substring(0, head.end()) + script + adData.substring(head.end())
                : adData.replaceFirst("(?i)<html[^>]*>", "$0<head>" + Matcher.quoteReplacement(script) + "</head>"))
                : "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><script>"
                + BRIDGE_JS + "</script></head><body style=\"margin:0\">" + adData + "</body></html>";
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** Removes the ad from the screen and blanks its page. */
    @Override
    public void clearView() {
        leaveOverlay();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        loadUrl("about:blank");
    }

    public void showAsInterstitial() {
        enterOverlay();
        setState("default");
    }

    /** Shows the ad (or the page of url) over the activity's content. */
    public void expand(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        enterOverlay();
        setState("expanded");
    }

    /** Sizes the ad by its resize properties (width, height, offsetX, offsetY in dp). */
    public void resize() {
        if (resizeProperties == null) {
            MraidUtility.fireErrorEvent(this, "Resize properties not set", "resize");
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        if (!"resized".equals(state)) {
            defaultWidth = params.width;
            defaultHeight = params.height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                defaultLeftMargin = ((ViewGroup.MarginLayoutParams) params).leftMargin;
                defaultTopMargin = ((ViewGroup.MarginLayoutParams) params).topMargin;
            }
        }
        params.width = (int) (MraidUtility.getJsonInt(resizeProperties, "width") * density);
        params.height = (int) (MraidUtility.getJsonInt(resizeProperties, "height") * density);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (MraidUtility.getJsonInt(resizeProperties, "offsetX") * density);
            ((ViewGroup.MarginLayoutParams) params).topMargin = (int) (MraidUtility.getJsonInt(resizeProperties, "offsetY") * density);
        }
        setLayoutParams(params);
        setState("resized");
    }

    public void setResizeProperties(JSONObject resizeProperties) {
        this.resizeProperties = resizeProperties;
    }

    public void setOrientationProperties(boolean allowOrientationChange, String forceOrientation) {
        switch (MraidUtility.parseOrientation(forceOrientation)) {
            case 0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                activity.setRequestedOrientation(allowOrientationChange
                        ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    public void useCustomClose(String useCustomClose) {
        customClose = Boolean.parseBoolean(useCustomClose);
        if (closeButton != null) {
            closeButton.setVisibility(customClose ? View.GONE : View.VISIBLE);
        }
    }

    /** An expanded or resized ad returns to its default place; a default one is hidden and reported closed. */
    public void close() {
        if ("expanded".equals(state) || "resized".equals(state)) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if ("resized".equals(state) && params != null) {
                params.width = defaultWidth;
                params.height = defaultHeight;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).leftMargin = defaultLeftMargin;
                    ((ViewGroup.MarginLayoutParams) params).topMargin = defaultTopMargin;
                }
                setLayoutParams(params);
            }
            leaveOverlay();
            setState("default");
        } else {
            leaveOverlay();
            setVisibility(View.GONE);
            setState("hidden");
            callback.mraidViewClose(this);
        }
    }

    public void onAdLoaded() {
        if (avidListener != null) {
            avidListener.recordAdImpressionEvent();
        }
    }

    public void adIsStarted() {
        if (avidListener != null) {
            avidListener.recordAdStartedEvent();
            avidListener.recordAdVideoStartEvent();
        }
    }

    public void adIsMuted() {
        if (avidListener != null) {
            avidListener.recordAdVolumeChangeEvent(0);
        }
    }

    public void adIsUnMuted() {
        if (avidListener != null) {
            AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            avidListener.recordAdVolumeChangeEvent(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    public void unregisteredAvidSession() {
        if (avidSession != null) {
            avidSession.endSession();
            avidSession = null;
            avidListener = null;
        }
    }

    private void setState(final String newState) {
        state = newState;
        fireChangeEventForProperty(new MVDOProperty() {
            @Override
            public String toJsonPair() {
                return "state: '" + newState + "'";
            }
        });
    }

    private void enterOverlay() {
        if (overlay != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        originalParent = (ViewGroup) getParent();
        if (originalParent != null) {
            originalParams = getLayoutParams();
            originalIndex = originalParent.indexOfChild(this);
            originalParent.removeView(this);
        }
        overlay.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeButton = new TextView(activity);
        closeButton.setText(R.string.elmelia_close);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(24, 24, 24, 24);
        closeButton.setVisibility(customClose ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        overlay.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void leaveOverlay() {
        if (overlay == null) {
            return;
        }
        overlay.removeView(this);
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        closeButton = null;
        if (originalParent != null) {
            originalParent.addView(this, Math.min(originalIndex, originalParent.getChildCount()), originalParams);
            originalParent = null;
        }
    }
}
