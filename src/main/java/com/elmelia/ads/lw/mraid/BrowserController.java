package com.elmelia.ads.lw.mraid;

/** Belongs to one rich media view: the view whose links open in the SDK's browser. */
class BrowserController {

    private final MVDOWebView view;

    BrowserController(MVDOWebView view) {
        this.view = view;
    }
}
