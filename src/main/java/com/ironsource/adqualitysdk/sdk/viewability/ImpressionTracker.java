package com.ironsource.adqualitysdk.sdk.viewability;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Base class for impression trackers. Tracks objects of any type by means of a {@link ViewTracker},
 * either one per tracked object or a single shared one.
 */
public abstract class ImpressionTracker<T> extends AdTrackerBase {
    /**
     * Weak keys let tracked objects be garbage collected. Their view trackers then disappear from
     * the map with them.
     */
    private Map<T, ViewTracker> trackersByKey;

    private ViewTracker defaultTracker;

    public ImpressionTracker() {
        // A fresh config has every flag false: one shared tracker, no webview search, no
        // main-thread posting.
        trackersByKey = new WeakHashMap<>();
        config = new TrackingConfig();
    }

    TrackingConfig config;

    /**
     * Forwards tracking of an object and its webview to the base tracker.
     *
     * @param eventData event data
     * @param webView webview to be tracked
     * @param object  object to be tracked
     */

    @Override
    public final void track(final JSONObject eventData, final Object webView, final Object object) {
        // The WebView cast throws ClassCastException for any other non-null type. The cast to T is
        // unchecked, so a wrong object type fails only later.
        super.trackView(eventData, (WebView) webView, (T) object);
    }

    /**
     * Takes effect on the next trackImpression call, because the tracker is reset and reconfigured
     * on every call.
     */
    final void setConfig(TrackingConfig config) {
        this.config = config;
    }


    void trackEvent(T target, String eventLabel) {
        trackImpression(new JSONObject(), target, eventLabel);
    }

    /**
     * Start tracking and looking for events, using the webviews found in the start element
     * when webview tracking is enabled.
     *
     * @param eventData      event data
     * @param inStartElement object that contains the webviews
     * @param eventLabel     tag set on the view tracker
     */
    final void trackImpression(final JSONObject eventData, T inStartElement, final String eventLabel) {

        // Ids are enforced only when enforceId is set and the tag is neither null nor empty.
        boolean enforce = config.enforceId && !TextUtils.isEmpty(config.trackingTag);

        ViewTracker viewTracker = config.perObjectTracker ?
                trackersByKey.get(inStartElement)
                : defaultTracker;

        // Trackers are created lazily. The resolver is attached only at creation, so a reused
        // tracker keeps its first resolver.
        if (viewTracker == null) {
            viewTracker = createViewTracker();
            if (config.perObjectTracker) {
                trackersByKey.put(inStartElement, viewTracker);
            } else {
                defaultTracker = viewTracker;
            }
            viewTracker.setResolver(createResolver());
        }

        // Reset and configure run on every call, so a reused tracker starts clean with the current
        // config.
        viewTracker.reset();
        viewTracker.configure(config.trackingTag,
                config.webViewClassNames,
                enforce,
                config.reportMetrics,
                config.allowRetry);

        // setWebViews may later replace this tag with a webview hash when tagWithHash is set.
        viewTracker.setTag(eventLabel);

        if (!config.trackWebView) {
            super.track(eventData, null, inStartElement);
            return;
        }

        List<WebView> webViewList = new ArrayList<>();
        findWebViews(inStartElement, webViewList);

        // The layout listener removes itself after the first layout change, so reportDisplay runs
        // at most once per registration.
        if (webViewList.size() == 0 || config.forceViewCheck) {
            View view = findView(inStartElement);
            if (view != null) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        reportDisplay(inStartElement);
                        view.removeOnLayoutChangeListener(this);
                    }
                });
            }
            // Even with forceViewCheck set, no webviews means tracking continues without one.
            if (webViewList.size() == 0) {
                super.track(eventData, null, inStartElement);
                return;
            }
        }

        // Off the main thread, the list found on the calling thread is used, and its first webview
        // is the one tracked.
        if (!config.useMainThread) {
            setWebViews(inStartElement, webViewList);
            super.track(eventData, webViewList.get(0), inStartElement);
            return;
        }

        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // findWebViews appends, so the repeats of the earlier results are dropped. Index 0
                // remains the first webview found on the calling thread.
                findWebViews(inStartElement, webViewList);
                List<WebView> distinctWebViews = new ArrayList<>(new LinkedHashSet<>(webViewList));
                setWebViews(inStartElement, distinctWebViews);
                ImpressionTracker.super.track(eventData, distinctWebViews.get(0), inStartElement);
            }
        });
    }

    /**
     * Uses whichever tracker the current perObjectTracker setting selects for this object.
     */
    void reportDisplay(T target) {
        reportImpression(new JSONObject(),
                (config.perObjectTracker ? trackersByKey.get(target) : defaultTracker).getIdentifier(),
                target);
    }

    private void setWebViews(T inStartElement, List<WebView> webViewList) {
        (config.perObjectTracker ? trackersByKey.get(inStartElement) : defaultTracker).setWebViewList(webViewList);
        if (config.tagWithHash) {
            (config.perObjectTracker ? trackersByKey.get(inStartElement) : defaultTracker).setTag(Integer.toHexString(webViewList.get(0).hashCode()));
        }
    }

    @Override
    final protected String getTrackingId(Object trackingKey) {
        ViewTracker tracker = config.perObjectTracker ?
                trackersByKey.get(trackingKey) :
                defaultTracker;
        // The selected tracker exists only after trackImpression has run for this key, or for any
        // key in shared mode.
        return tracker.getTrackingId(trackingKey);
    }

    /**
     * Create a view tracker to handle this class of trackers
     *
     * @return a concrete ViewTracker instance
     */
    abstract ViewTracker createViewTracker();

    /**
     * Create a resolver to handle this class of trackers
     *
     * @return a concrete ViewResolver instance
     */
    abstract ViewResolver<WebView, T> createResolver();


    /**
     * Find the webviews that the start point contains and add them to the given list.
     *
     * @param target starting point
     * @param webviews list to receive the found webviews
     */
    abstract void findWebViews(final T target, final List<WebView> webviews);

    /**
     * Returns the view of the target, which is watched for layout changes.
     */
    abstract View findView(T target);

    /**
     * Fluent settings for ImpressionTracker. Every flag defaults to false, and extraClassNames
     * starts as an empty list.
     */
    public class TrackingConfig {
        private List<String> webViewClassNames;

        private String trackingTag;

        private boolean tagWithHash;

        private boolean reportMetrics;

        boolean forceViewCheck;

        private boolean enforceId;

        private boolean trackWebView;

        private boolean allowRetry;

        private boolean perObjectTracker;

        /**
         * Should this thing use a tracker per object, or should it reuse a single instance?
         */
        public final TrackingConfig setPerObjectTracker(boolean perObjectTracker) {
            this.perObjectTracker = perObjectTracker;
            return this;
        }

        protected List<String> extraClassNames = new ArrayList<>();

        private boolean useMainThread;

        public final TrackingConfig setTrackingTag(String trackingTag) {
            this.trackingTag = trackingTag;
            return this;
        }

        public final TrackingConfig setWebViewClassNames(List<String> webViewClassNames) {
            this.webViewClassNames = webViewClassNames;
            return this;
        }

        /**
         * Add hash code of the webview as a tag on the view tracker
         *
         * @param tagWithHash true if you want to add this tag. False by default
         * @return TrackingConfig for chaining calls
         */
        public final TrackingConfig setTagWithHash(boolean tagWithHash) {
            this.tagWithHash = tagWithHash;
            return this;
        }

        public final TrackingConfig setReportMetrics(boolean reportMetrics) {
            this.reportMetrics = reportMetrics;
            return this;
        }

        /**
         * If set to true and a tracking tag is set, the view tracker is configured to enforce ids.
         *
         * @param enforceId the default is false
         * @return TrackingConfig for chaining calls
         */
        public final TrackingConfig setEnforceId(boolean enforceId) {
            this.enforceId = enforceId;
            return this;
        }

        /**
         * Should we listen for layout changes of the tracked view even when webviews were found?
         * @param forceViewCheck Force extra checks on layout changes. Default is false.
         *
         * @return the modified TrackingConfig
         */
        public final TrackingConfig setForceViewCheck(boolean forceViewCheck) {
            this.forceViewCheck = forceViewCheck;
            return this;
        }

        /**
         * Enable or disable tracking webviews. If set to false, tracking goes on without a webview.
         *
         * @return the modified TrackingConfig
         */
        public final TrackingConfig setTrackWebView(boolean trackWebView) {
            this.trackWebView = trackWebView;
            return this;
        }

        public final TrackingConfig setAllowRetry(boolean allowRetry) {
            this.allowRetry = allowRetry;
            return this;
        }


        /**
         * Set it to true if you want the tracking to happen on the main thread.
         *
         * @param useMainThread true if you want the tracking to happen on main thread
         * @return TrackingConfig with this value changed
         */
        public final TrackingConfig setUseMainThread(boolean useMainThread) {
            this.useMainThread = useMainThread;
            return this;
        }

        public final TrackingConfig setExtraClassNames(List<String> classNames) {
            // Null leaves the current list unchanged.
            if (classNames != null) {
                this.extraClassNames = classNames;
            }
            return this;
        }
    }
}
