/*
 * WebView chrome client for MRAID ads that suppresses JavaScript confirm and prompt dialogs and
 * forwards page console output to the logger.
 */
package com.elmelia.ads.lw.mraid;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elmelia.ads.lw.ElmeliaLogger;

class MraidWebChromeClient extends WebChromeClient {
    /**
     * Cancelling gives the page a negative answer, and returning true tells the WebView the dialog
     * was handled, so none is shown.
     */
    private boolean cancelJsResult(JsResult result) {
        result.cancel();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        ElmeliaLogger.d("MraidWebChromeClient", "onCloseWindow: webview");
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return cancelJsResult(result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return cancelJsResult(result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Returning false for a null message leaves it to the default console handling.
        if (message.message() == null) {
            return false;
        }

        // Uncaught ReferenceError messages are dropped but still reported as handled; all others
        // are logged with the source when known and the line number.
        if (!(message.message().contains("Uncaught ReferenceError"))) {
            ElmeliaLogger.i("MraidWebChromeClient", "JS console : " + message.message() +
                    (message.sourceId() == null ? "" : " at " + message.sourceId()) + ":" + message.lineNumber());
        }
        return true;
    }
}
