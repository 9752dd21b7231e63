package com.elmelia.ads.lw.mraid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Keeps the display state of a rich media view and tells the ad about it. */
class DisplayController {

    private final MVDOWebView view;
    private final MVDOWebView.ExpansionStyle expansionStyle;
    private final MVDOWebView.NativeCloseButtonStyle closeButtonStyle;
    private MVDOWebView.ViewState state = MVDOWebView.ViewState.LOADING;

    DisplayController(MVDOWebView view, MVDOWebView.ExpansionStyle expansionStyle,
                      MVDOWebView.NativeCloseButtonStyle closeButtonStyle) {
        this.view = view;
        this.expansionStyle = expansionStyle;
        this.closeButtonStyle = closeButtonStyle;
    }

    /** Called once the ad page has loaded: the view is in its default state and viewable. */
    void initializeState() {
        state = MVDOWebView.ViewState.DEFAULT;
        final String stateName = state.name().toLowerCase(Locale.US);
        List<MVDOProperty> properties = new ArrayList<>();
        properties.add(new MVDOProperty() {
            @Override
            public String toJsonPair() {
                return "state: '" + stateName + "'";
            }
        });
        properties.add(MraidViewableProperty.create(true));
        properties.add(new MVDOProperty() {
            @Override
            public String toJsonPair() {
                return "expandable: " + (expansionStyle == MVDOWebView.ExpansionStyle.ENABLED)
                        + ", nativeCloseButton: '" + closeButtonStyle.name().toLowerCase(Locale.US) + "'";
            }
        });
        view.fireChangeEventForProperties(properties);
    }
}
