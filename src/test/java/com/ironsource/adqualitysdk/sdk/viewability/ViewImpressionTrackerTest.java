/*
 * Checks what ViewImpressionTracker reports for FrameLayouts holding WebViews, reading back the
 * lines AdTrackerBase logs under its tag through Robolectric's ShadowLog. Each report is the event
 * type, a space, then the JSON event, so tests compare whole strings or parse the JSON after the
 * prefix. Settings are changed through the tracker's config between calls. Laying out a view or
 * idling the main looper is what releases the later reports in several tests.
 */
package com.ironsource.adqualitysdk.sdk.viewability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewImpressionTrackerTest {
    private final ViewImpressionTracker tracker = new ViewImpressionTracker();

    /**
     * A FrameLayout holding the given number of WebViews, as an ad view would.
     */
    static FrameLayout adView(int webViews) {
        // Views are built on the application context and never attached to a window.
        FrameLayout adView = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < webViews; i++) {
            adView.addView(new WebView(RuntimeEnvironment.getApplication()));
        }
        return adView;
    }

    /**
     * The reports the trackers have logged so far.
     */
    static List<String> reports() {
        List<String> reports = new ArrayList<>();
        // Keeps only the message and drops the tag and priority.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdTrackerBase.LOG_TAG)) {
            reports.add(item.msg);
        }
        return reports;
    }

    private static String identifier(String impression) throws Exception {
        // Strips the "impression " prefix and parses the rest. A track report or a report with no
        // identifier makes getString throw.
        return new JSONObject(impression.substring("impression ".length())).getString("identifier");
    }

    @Test
    public void withoutWebViewTrackingReportsTheLabelOrTheEnforcedTrackingTag() {
        tracker.trackImpression(new JSONObject(), adView(1), "label");
        // An empty tracking tag with enforceId set is expected to leave the label in place. Only
        // the non-empty "tag" on the third call replaces it.
        tracker.config.setTrackingTag("").setEnforceId(true);
        tracker.trackImpression(new JSONObject(), adView(1), "label");
        tracker.config.setTrackingTag("tag");
        tracker.trackImpression(new JSONObject(), adView(1), "label");
        assertEquals(List.of("track {\"trackingId\":\"label\",\"hasWebView\":false}",
                "track {\"trackingId\":\"label\",\"hasWebView\":false}",
                "track {\"trackingId\":\"tag\",\"hasWebView\":false}"), reports());
    }

    @Test
    public void tracksTheFirstWebViewTaggedWithItsHash() {
        FrameLayout adView = adView(2);
        tracker.config.setTrackWebView(true).setTagWithHash(true);
        tracker.trackImpression(new JSONObject(), adView, "label");
        // The track report is expected only after this layout. Its id is the hex hash of the first
        // WebView, not of the second one.
        adView.layout(0, 0, 320, 50);
        String hash = Integer.toHexString(adView.getChildAt(0).hashCode());
        assertEquals(List.of("track {\"trackingId\":\"" + hash + "\",\"hasWebView\":true}"), reports());
    }

    @Test
    public void aLayoutChangeReportsOneImpressionWithoutWebViewsOrWhenForced() throws Exception {
        FrameLayout empty = adView(0);
        FrameLayout withWebView = adView(1);
        // The view without WebViews is expected to report without forceViewCheck, while the one
        // with a WebView needs it.
        tracker.config.setTrackWebView(true).setPerObjectTracker(true);
        tracker.trackImpression(new JSONObject(), empty, "empty");
        tracker.config.setForceViewCheck(true);
        tracker.trackImpression(new JSONObject(), withWebView, "webview");
        // Two layout passes at different heights, yet the expected count is four: one track and
        // one impression per view.
        for (int i = 1; i <= 2; i++) {
            empty.layout(0, 0, 320, 50 * i);
            withWebView.layout(0, 0, 320, 50 * i);
        }
        List<String> reports = reports();
        assertEquals(4, reports.size());
        assertEquals("track {\"trackingId\":\"webview\",\"hasWebView\":true}", reports.get(1));
        assertTrue(reports.get(2), reports.get(2).startsWith("impression {\"trackingId\":\"empty\",\"identifier\":"));
        assertTrue(reports.get(3), reports.get(3).startsWith("impression {\"trackingId\":\"webview\",\"identifier\":"));
        // Each ViewTracker draws its own random identifier, so the two impressions must differ.
        assertNotEquals(identifier(reports.get(2)), identifier(reports.get(3)));
    }

    @Test
    public void onTheMainThreadNothingIsReportedUntilTheLooperRuns() {
        List<List<WebView>> webViewLists = new ArrayList<>();
        // The override records each list handed to setWebViewList instead of storing it. This is
        // possible because createViewTracker is the factory the tracker uses.
        ViewImpressionTracker tracker = new ViewImpressionTracker() {
            @Override
            ViewTracker createViewTracker() {
                return new ViewTracker() {
                    @Override
                    void setWebViewList(List<WebView> webViewList) {
                        webViewLists.add(webViewList);
                    }
                };
            }
        };
        FrameLayout adView = adView(2);
        tracker.config.setTrackWebView(true).setUseMainThread(true);
        tracker.trackImpression(new JSONObject(), adView, "label");
        // With useMainThread set, tracking is posted to the main looper, so nothing is logged
        // before idle().
        assertEquals(List.of(), reports());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("track {\"trackingId\":\"label\",\"hasWebView\":true}"), reports());
        // Exactly one list, with both WebViews in child order, as findWebViews walks the tree
        // depth first.
        assertEquals(List.of(List.of(adView.getChildAt(0), adView.getChildAt(1))), webViewLists);
    }

    @Test
    public void aNewConfigTakesEffectOnTheNextTrackImpression() throws Exception {
        View adView = adView(0);
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        tracker.trackImpression(new JSONObject(), adView, "label");
        // The new config is expected to apply from the next trackImpression, so the track call
        // right after still reports "label".
        tracker.setConfig(tracker.new TrackingConfig().setTrackingTag("tag").setEnforceId(true));
        // The event data is copied into the report, so "event":7 comes first, before trackingId
        // and hasWebView.
        tracker.track(new JSONObject().put("event", 7), webView, adView);
        tracker.trackImpression(new JSONObject(), adView, "label");
        assertEquals(List.of("track {\"trackingId\":\"label\",\"hasWebView\":false}",
                "track {\"event\":7,\"trackingId\":\"label\",\"hasWebView\":true}",
                "track {\"trackingId\":\"tag\",\"hasWebView\":false}"), reports());
        // AdTrackerBase.track casts its second argument to WebView, so passing a FrameLayout
        // throws.
        assertThrows(ClassCastException.class, () -> tracker.track(new JSONObject(), adView, adView));
    }
}
