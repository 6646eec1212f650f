package com.ironsource.adqualitysdk.sdk.viewability;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;

/**
 * Tracks the impressions of Android views and of the webviews inside them.
 */
public class ViewImpressionTracker extends ImpressionTracker<View> {

    @Override
    ViewTracker createViewTracker() {
        return new ViewTracker();
    }

    @Override
    ViewResolver<WebView, View> createResolver() {
        return new ViewResolver<WebView, View>() {
        };
    }

    /**
     * Appends the webviews of the target's view tree, the target first, depth first.
     */
    @Override
    void findWebViews(View target, List<WebView> webviews) {
        if (target instanceof WebView) {
            webviews.add((WebView) target);
        }
        if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWebViews(group.getChildAt(i), webviews);
            }
        }
    }

    @Override
    View findView(View target) {
        return target;
    }
}
