package com.elmelia.ads.lw.mraid;

/** MRAID requests of an ad, as the native side handles them. */
public interface MraidCallback {

    void onMraidViewFailed(ELMELIAMraidView mraidView, String errorMsg);

    void mraidViewLoaded(ELMELIAMraidView mraidView);

    void mraidViewClicked(ELMELIAMraidView mraidView);

    void mraidViewExpand(ELMELIAMraidView mraidView, String url);

    void mraidViewClose(ELMELIAMraidView mraidView);

    void setOrientationProperties(ELMELIAMraidView mraidView, String properties);

    void setResizeProperties(ELMELIAMraidView mraidView, String properties);

    void close(ELMELIAMraidView mraidView);

    void resize(ELMELIAMraidView mraidView);

    void useCustomClose(ELMELIAMraidView mraidView, String useCustomClose);

    void mraidNativeFeatureCallTel(String url);

    void mraidNativeFeatureCreateCalendarEvent(String eventJSON, ELMELIAMraidView mraidView);

    void mraidNativeFeaturePlayVideo(String url);

    void mraidNativeFeatureOpenBrowser(String url);

    void mraidNativeFeatureStorePicture(String url, ELMELIAMraidView mraidView);

    void mraidNativeFeatureSendSms(String url);

    void adImpressionFired(ELMELIAMraidView mraidView);

    void callUnMute(ELMELIAMraidView mraidView);

    void callMute(ELMELIAMraidView mraidView);

    void adIsStarted(ELMELIAMraidView mraidView);
}
