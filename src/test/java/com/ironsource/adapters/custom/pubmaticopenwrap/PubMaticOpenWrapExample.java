/*
 * Runs as a JUnit test but asserts nothing. Its output is the printed callback trace, grouped
 * under the "Interstitial:" and "Rewarded video:" headings.
 */
package com.ironsource.adapters.custom.pubmaticopenwrap;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the host's part: inits the adapter, then loads, shows and releases an interstitial and a
 * rewarded video with the ids given as the system properties publisher_id, profile_id and
 * adunit_id, printing every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PubMaticOpenWrapExample {

    @Test
    public void run() {
        Map<String, Object> configuration = new HashMap<>();
        for (String key : new String[]{"publisher_id", "profile_id", "adunit_id"}) {
            // Only properties that are set go in. A missing one stays absent, so AdData.getString
            // yields null and the missing-parameter paths print instead.
            if (System.getProperty(key) != null) {
                configuration.put(key, System.getProperty(key));
            }
        }
        AdData adData = new AdData(configuration);
        // setup() takes the activity through its start-up lifecycle, where the test class only
        // calls get().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reuses the test's proxy listener with println as the sink, so one object serves init,
        // load and show.
        RewardedVideoAdListener listener = PubMaticOpenWrapAdapterTest.listener(System.out::println);
        new PubMaticOpenWrapCustomAdapter().init(adData, activity, (NetworkInitializationListener) listener);

        System.out.println("Interstitial:");
        PubMaticOpenWrapCustomInterstitial interstitial = new PubMaticOpenWrapCustomInterstitial(new NetworkSettings());
        interstitial.loadAd(adData, activity, listener);
        System.out.println("isAdAvailable " + interstitial.isAdAvailable(adData));
        // Shows even when isAdAvailable printed false, so a show failure gets printed too.
        interstitial.showAd(adData, listener);
        interstitial.releaseMemory();

        System.out.println("Rewarded video:");
        PubMaticOpenWrapCustomRewardedVideo rewardedVideo = new PubMaticOpenWrapCustomRewardedVideo(new NetworkSettings());
        rewardedVideo.loadAd(adData, activity, listener);
        System.out.println("isAdAvailable " + rewardedVideo.isAdAvailable(adData));
        rewardedVideo.showAd(adData, listener);
        rewardedVideo.releaseMemory();
    }
}
