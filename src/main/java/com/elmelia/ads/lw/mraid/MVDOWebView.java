/*
 * Hosts rich media ad markup in a WebView and passes calls between native code and the page.
 * Native code pushes state into the page by building JavaScript calls on the vdoMediaBridge and
 * vdoBridge objects and running them through injectJavaScript, with string arguments escaped by
 * toJsString. The inner WebViewClient catches navigation from the page and never lets the WebView
 * follow a URL itself: it sends phone, mail and map links to other apps and all other links to
 * VDOBrowserActivity. When the first page finishes loading, the display state and placement type
 * are pushed, the ready event fires and the ready listener is told.
 */
package com.elmelia.ads.lw.mraid;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelia.ads.lw.MVDOMediaPlayer;
import com.elmelia.ads.lw.ElmeliaLogger;

import java.util.List;

/**
 * The rich media WebView. This class manages the display of the rich media ad's
 * WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MVDOWebView extends WebView {
    /**
     * Fixed at construction and sent to the page as a placement property once, after the first
     * page load finishes.
     */
    private final PlacementType placementType;

    /**
     * Created in setupWebView during construction, so these are non-null for the rest of the
     * view's life.
     */
    private BrowserController browserController;
    private DisplayController displayController;
    /**
     * Any listener held here may be null; this class calls only the ready listener, after a null
     * check.
     */
    private ListenerHolder listeners;

    /**
     * Each of these listeners is called without a null check by its matching method, such as
     * skipAd, so it must be set before that method runs.
     */
    private MVDOMediaPlayer.SkipListener skipListener;
    private MVDOMediaPlayer.PlayAdListener playAdListener;
    private MVDOMediaPlayer.AutoCloseAdListener autoCloseAdListener;
    private MVDOMediaPlayer.CloseAdListener closeAdListener;
    private MVDOMediaPlayer.WrapperClickListener wrapperClickListener;

    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    /**
     * False until the first onPageFinished; it guards the one-time bridge setup so that later page
     * finishes do not fire the ready event again.
     */
    private boolean pageLoaded;

    public enum PlacementType {
        INLINE, INTERSTITIAL
    }

    /**
     * How the native close button is handled; passed to DisplayController together with the
     * expansion style.
     */
    public enum NativeCloseButtonStyle {
        ALWAYS_VISIBLE, ALWAYS_HIDDEN, AD_CONTROLLED
    }

    public enum ExpansionStyle {
        ENABLED, DISABLED
    }

    /**
     * ViewState values reach OnCloseListener as the state the view closes into.
     */
    public enum ViewState {
        LOADING, DEFAULT, EXPANDED, HIDDEN, RESIZED
    }

    /**
     * A plain holder that is read and written only through the getters and setters below; it is
     * created at the end of setupWebView.
     */
    static class ListenerHolder {
        private OnOpenListener openListener;
        private OnCloseListener closeListener;
        private OnExpandListener expandListener;
        private OnResizeListener resizeListener;
        private OnReadyListener readyListener;
        private OnFailureListener failureListener;
        private OnCloseButtonStateChangeListener closeButtonStateChangeListener;
    }

    public interface OnCloseListener {
        void onClose(MVDOWebView view, ViewState newViewState);
    }

    public interface OnCloseButtonStateChangeListener {
        void onCloseButtonStateChange(MVDOWebView view, boolean enabled);
    }

    public interface OnExpandListener {
        void onExpand(MVDOWebView view);
    }

    public interface OnFailureListener {
        void onFailure(MVDOWebView view);
    }

    public interface OnResizeListener {
        void onResize(MVDOWebView view);
    }

    public interface OnReadyListener {
        void onReady(MVDOWebView view);
    }

    public interface OnOpenListener {
        void onOpen(MVDOWebView view);
    }

    /**
     * Defaults to an expandable inline placement whose close button is controlled by the ad;
     * ElmeliaLogger.enable runs here again after the delegated constructor has already called it.
     */
    public MVDOWebView(final Context context) {
        this(context, ExpansionStyle.ENABLED,
                NativeCloseButtonStyle.AD_CONTROLLED, PlacementType.INLINE);
        ElmeliaLogger.enable(context);
    }

    public MVDOWebView(final Context context,
            final ExpansionStyle expansionStyle,
            final NativeCloseButtonStyle closeButtonStyle,
            final PlacementType placementType) {
        super(context);
        this.placementType = placementType;
        ElmeliaLogger.enable(context);
        setupWebView(expansionStyle, closeButtonStyle);
    }

    /**
     * Runs inside the constructor. JavaScript must be on because every native-to-page call is a
     * javascript: URL, and LOAD_NO_CACHE loads content from the network instead of reusing cached
     * copies.
     */
    private void setupWebView(final ExpansionStyle expansionStyle,
            final NativeCloseButtonStyle closeButtonStyle) {
        setScrollContainer(false);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true); // Must-have setting.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The controllers exist before the clients are installed, because onPageFinished calls
        // displayController.
        browserController = new BrowserController(this);
        displayController = new DisplayController(this, expansionStyle,
                closeButtonStyle);
        webViewClient = new WebViewClientImpl();
        setWebViewClient(webViewClient);

        webChromeClient = new WebChromeClientImpl();
        setWebChromeClient(webChromeClient);
        listeners = new ListenerHolder();
    }

    protected BrowserController getBrowserController() {
        return browserController;
    }

    protected DisplayController getDisplayController() {
        return displayController;
    }

    public OnExpandListener getOnExpandListener() {
        return listeners.expandListener;
    }

    public void setOnExpandListener(final OnExpandListener onExpandListener) {
        listeners.expandListener = onExpandListener;
    }

    public OnResizeListener getOnResizeListener() {
        return listeners.resizeListener;
    }

    public void setOnResizeListener(final OnResizeListener onResizeListener) {
        listeners.resizeListener = onResizeListener;
    }

    public OnCloseListener getOnCloseListener() {
        return listeners.closeListener;
    }

    public void setOnCloseListener(final OnCloseListener onCloseListener) {
        listeners.closeListener = onCloseListener;
    }

    public OnReadyListener getOnReadyListener() {
        return listeners.readyListener;
    }

    public void setOnReadyListener(final OnReadyListener onReadyListener) {
        listeners.readyListener = onReadyListener;
    }

    public OnFailureListener getOnFailureListener() {
        return listeners.failureListener;
    }

    public void setOnFailureListener(final OnFailureListener listener) {
        listeners.failureListener = listener;
    }

    public void setOnCloseButtonStateChange(
            final OnCloseButtonStateChangeListener listener) {
        listeners.closeButtonStateChangeListener = listener;
    }

    public OnCloseButtonStateChangeListener getOnCloseButtonStateChangeListener() {
        return listeners.closeButtonStateChangeListener;
    }

    public OnOpenListener getOnOpenListener() {
        return listeners.openListener;
    }

    public void setOnOpenListener(final OnOpenListener listener) {
        listeners.openListener = listener;
    }

    /**
     * Following code will inject javascript in the WebView.
     * 
     * @param js
     *            Javascript to be executed.
     */
    public void injectJavaScript(final String js) {
        // A null script is ignored; otherwise the code runs as a javascript: URL, so 'foo();'
        // becomes 'javascript:foo();'. Calling super.loadUrl bypasses any loadUrl override in a
        // subclass, and exceptions are logged and dropped so a failed push never reaches the
        // caller.
        if (js != null) {
            try {
                super.loadUrl("javascript:" + js);
            } catch (Exception e) {
                ElmeliaLogger.e(MVDOWebView.class.getSimpleName(), "Exception : "
                        + e);
            }
        }
    }

    /**
     * Following code will fire JavaSript event whenever property gets updated.
     * 
     * @param property
     *            MVDOProperty whose change event needs to be fired.
     */
    protected void fireChangeEventForProperty(final MVDOProperty property) {
        // Relies on MVDOProperty.toString giving a key:value fragment; the braces turn it into a
        // one-entry object literal for fireChangeEvent.
        final String properties = "{" + property.toString() + "}";
        injectJavaScript("window.vdoMediaBridge.fireChangeEvent(" + properties
                + ");");
        ElmeliaLogger.d(MVDOWebView.class.getSimpleName(), "Fire change : "
                + properties);
    }

    /**
     * Following code will set the video total time to WebView.
     * 
     * @param totalTime
     *            Video total time.
     */
    public void fireTotalTime(final int totalTime) {
        // The number goes into the call as is, on the vdoBridge object rather than vdoMediaBridge;
        // for example, 30 gives window.vdoBridge.setTotalTime(30);.
        injectJavaScript("window.vdoBridge.setTotalTime(" + totalTime + ");");
        ElmeliaLogger.d(MVDOWebView.class.getSimpleName(),
                "Fire totalTime : " + totalTime);
    }

    /**
     * Following code will set the video current time to WebView.
     * 
     * @param currentTime
     *            Video current time.
     */
    public void fireCurrentTime(final int currentTime) {
        injectJavaScript("window.vdoBridge.setCurrentTime(" + currentTime
                + ");");
        ElmeliaLogger.d(MVDOWebView.class.getSimpleName(),
                "Fire currentTime : " + currentTime);
    }

    /**
     * Following code will set the video end flag to WebView.
     * 
     * @param isVideoEnded
     *            Video End Flag.
     */
    public void fireVideoFlag(final int isVideoEnded) {
        // The flag is sent as an int, so the page receives a number rather than a JavaScript
        // boolean.
        injectJavaScript("window.vdoBridge.setVideoEndFlag(" + isVideoEnded
                + ");");
        ElmeliaLogger.d(MVDOWebView.class.getSimpleName(),
                "Fire setVideoEndFlag : " + isVideoEnded);
    }

    /**
     * Following code will inject JavaSript event whenever properties gets
     * updated.
     * 
     * @param properties
     *            List of properties which needs to be fired for their change
     *            event.
     */
    protected void fireChangeEventForProperties(
            final List<MVDOProperty> properties) {
        // Turns the List's text form into one object literal: for properties whose strings are a:1
        // and b:2, "[a:1, b:2]" loses its brackets and becomes {a:1, b:2}. An empty list gives
        // "[]", which passes the length check and sends {}.
        String propertiesJson = properties.toString();
        if (propertiesJson.length() < 2)
            return;
        propertiesJson = propertiesJson.substring(1,
                (propertiesJson.length() - 1));
        propertiesJson = "{" + propertiesJson + "}";
        injectJavaScript("window.vdoMediaBridge.fireChangeEvent("
                + propertiesJson + ");");
        ElmeliaLogger.d(MVDOWebView.class.getSimpleName(), "Fire changes : "
                + propertiesJson);
    }

    protected void fireErrorEvent(final String message, final String action) {
        injectJavaScript("window.vdoMediaBridge.fireErrorEvent("
                + toJsString(message) + ", " + toJsString(action) + ");");
    }

    protected void fireReadyEvent() {
        injectJavaScript("window.vdoMediaBridge.fireReadyEvent();");
    }

    protected void fireNativeCommandCompleteEvent(final String command) {
        injectJavaScript("window.vdoMediaBridge.nativeCallComplete("
                + toJsString(command) + ");");
    }

    private static String toJsString(final String value) {
        final String text = String.valueOf(value);
        final StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append("\\u").append(
                        Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    public void setSkipListener(MVDOMediaPlayer.SkipListener listener) {
        skipListener = listener;
    }

    public void setPlayAdListener(MVDOMediaPlayer.PlayAdListener listener) {
        playAdListener = listener;
    }

    public void setAutoCloseAdListener(
            MVDOMediaPlayer.AutoCloseAdListener listener) {
        autoCloseAdListener = listener;
    }

    public void setCloseAdListener(MVDOMediaPlayer.CloseAdListener listener) {
        closeAdListener = listener;
    }

    public void setWrapperClickListener(
            MVDOMediaPlayer.WrapperClickListener listener) {
        wrapperClickListener = listener;
    }

    /**
     * Forwards to the listener given to setSkipListener; these five methods call their listener
     * directly, so each needs its setter called first.
     */
    public void skipAd() {
        skipListener.onSkipAd();
    }

    public void playAd(String adTime, String skipOffset) {
        playAdListener.onPlayAd(adTime, skipOffset);
    }

    public void autoCloseAd(boolean isautoCloseAd) {
        autoCloseAdListener.onAutoCloseAd(isautoCloseAd);
    }

    public void closeAd() {
        closeAdListener.onCloseAd();
    }

    public void wrapperClick() {
        wrapperClickListener.onWrapperClick();
    }

    /**
     * Logs when progress reaches 100; onJsAlert returns false, which leaves alert dialogs to the
     * WebView's default handling.
     */
    private class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int progress) {
            if (progress == 100) {
                ElmeliaLogger.d(MVDOWebView.class.getSimpleName(),
                        "Progress : 100");
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            return false;
        }
    }

    private class WebViewClientImpl extends WebViewClient {
        private static final String VDOBRIDGE_SCHEME = "vdobridge";

        /**
         * Returns true on every path, so the WebView never loads a URL itself. The vdobridge
         * scheme is consumed. The tel, voicemail, sms, mailto, geo and google.streetview URLs go
         * to whatever app views them, with FLAG_ACTIVITY_NEW_TASK because getContext may not be an
         * Activity. All other URLs open in VDOBrowserActivity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,
                final String url) {
            ElmeliaLogger.d(MVDOWebView.class.getSimpleName(), "URL : " + url);

            // If a bridge call is made, handle it.
            final Uri uri = Uri.parse(url);
            // equalsIgnoreCase also matches VDOBRIDGE: and other casings. A URL with no scheme
            // gives null here, which equalsIgnoreCase treats as no match.
            if (VDOBRIDGE_SCHEME.equalsIgnoreCase(uri.getScheme())) {
                return handleVdoBridge();
            }

            // Handle non-MRAID interaction like sms and tel intent
            if (url.startsWith("tel:")
                    || url.startsWith("voicemail:")
                    || url.startsWith("sms:")
                    || url.startsWith("mailto:")
                    || url.startsWith("geo:")
                    || url.startsWith("google.streetview:")) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ElmeliaLogger.e(MVDOWebView.class.getSimpleName(),
                            "Exception : " + e);
                    ElmeliaLogger.d(MVDOWebView.class.getSimpleName(),
                            "Could not handle intent with URI: " + url);
                }
                // Returned even when no app could take the intent, so the WebView does not try to
                // load the URI.
                return true;
            }
            try {
                // URL should open in the internal browser.
                final Intent intent = new Intent(getContext(),
                        VDOBrowserActivity.class);
                // Concatenating with the empty string turns a null url into the text null.
                intent.putExtra("extra_url", ""
                        + url);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ElmeliaLogger.e(MVDOWebView.class.getSimpleName(),
                        "Exception : " + e);
                ElmeliaLogger
                        .d(MVDOWebView.class.getSimpleName(),
                                "VDOBrowserActivity must be define in Manifest file");
                // Used when VDOBrowserActivity cannot be started: the parsed URI is handed to any
                // activity that can view it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // The transparent background and software layer are reapplied after every finished
            // page; software rendering is requested only on API 11 and later, where setLayerType
            // exists.
            view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Only the first finished page sets up the bridge state.
            if (!pageLoaded) {
                // State is initialized and the placement pushed before the ready event, so the
                // page knows its placement when ready fires; the ready listener is then told, and
                // pageLoaded is set last.
                displayController.initializeState();
                fireChangeEventForProperty(PlacementProperties
                        .create(placementType));
                fireReadyEvent();
                if (getOnReadyListener() != null)
                    getOnReadyListener().onReady(MVDOWebView.this);
                pageLoaded = true;
            }
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
            ElmeliaLogger.d(MVDOWebView.class.getSimpleName(),
                    "Loaded resource : " + url);
        }

        /**
         * Reports the bridge URL as handled; nothing else is done with it here.
         */
        private boolean handleVdoBridge() {
            return true;
        }
    }
}
