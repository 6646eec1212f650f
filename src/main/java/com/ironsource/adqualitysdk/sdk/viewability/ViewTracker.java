package com.ironsource.adqualitysdk.sdk.viewability;

import android.webkit.WebView;

import java.util.List;
import java.util.UUID;

/**
 * Holds what one tracked view is reported with: its tag, its webviews and the tracking settings.
 */
class ViewTracker {
    /**
     * Fixed when the tracker is made, and kept across resets.
     */
    private final String identifier = UUID.randomUUID().toString();

    private ViewResolver resolver;

    private String tag;

    private List<WebView> webViewList;

    private String trackingTag;

    private List<String> webViewClassNames;

    private boolean enforceId;

    private boolean reportMetrics;

    private boolean allowRetry;

    /**
     * Forgets the tag, the webviews and the configuration. The resolver and the identifier stay.
     */
    void reset() {
        configure(null, null, false, false, false);
        tag = null;
        webViewList = null;
    }

    void configure(String trackingTag, List<String> webViewClassNames, boolean enforceId,
                   boolean reportMetrics, boolean allowRetry) {
        this.trackingTag = trackingTag;
        this.webViewClassNames = webViewClassNames;
        this.enforceId = enforceId;
        this.reportMetrics = reportMetrics;
        this.allowRetry = allowRetry;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    void setResolver(ViewResolver resolver) {
        this.resolver = resolver;
    }

    void setWebViewList(List<WebView> webViewList) {
        this.webViewList = webViewList;
    }

    String getIdentifier() {
        return identifier;
    }

    /**
     * @return the tracking tag when ids are enforced, else this tracker's tag
     */
    String getTrackingId(Object trackingKey) {
        return enforceId ? trackingTag : tag;
    }
}
