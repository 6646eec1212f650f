package com.ironsource.adqualitysdk.sdk.viewability;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tracks an ad view holding the given number of WebViews and prints what the tracker reports.
 * System properties: label, tracking_tag, webviews (a count) and track_webview (true or false).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewImpressionTrackerExample {

    @Test
    public void run() {
        FrameLayout adView = ViewImpressionTrackerTest.adView(Integer.getInteger("webviews", 1));
        ViewImpressionTracker tracker = new ViewImpressionTracker();
        tracker.setConfig(tracker.new TrackingConfig()
                .setTrackingTag(System.getProperty("tracking_tag"))
                .setEnforceId(true)
                .setTrackWebView(Boolean.getBoolean("track_webview"))
                .setForceViewCheck(true));
        tracker.trackImpression(new JSONObject(), adView, System.getProperty("label", "ad"));
        adView.layout(0, 0, 320, 50);
        shadowOf(Looper.getMainLooper()).idle();
        ViewImpressionTrackerTest.reports().forEach(System.out::println);
    }
}
