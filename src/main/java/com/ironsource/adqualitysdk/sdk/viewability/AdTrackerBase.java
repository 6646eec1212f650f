package com.ironsource.adqualitysdk.sdk.viewability;

import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for ad trackers. Reports a track event for each tracked object and an impression
 * event for each display, each under the object's tracking id.
 */
public abstract class AdTrackerBase {
    static final String LOG_TAG = "AdQualityViewability";

    /**
     * Tracks an object, with the webview that shows it or null.
     */
    public void track(final JSONObject eventData, final Object webView, final Object object) {
        trackView(eventData, (WebView) webView, object);
    }

    void trackView(JSONObject eventData, WebView webView, Object object) {
        report("track", eventData, object, "hasWebView", webView != null);
    }

    void reportImpression(JSONObject eventData, String identifier, Object key) {
        report("impression", eventData, key, "identifier", identifier);
    }

    /**
     * @return the id that the events of this key are reported under
     */
    protected abstract String getTrackingId(Object trackingKey);

    private void report(String type, JSONObject eventData, Object key, String name, Object value) {
        try {
            JSONObject event = new JSONObject(eventData.toString())
                    .put("trackingId", getTrackingId(key))
                    .put(name, value);
            // Logging stands in for sending the event to the ad-quality service.
            Log.i(LOG_TAG, type + " " + event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
