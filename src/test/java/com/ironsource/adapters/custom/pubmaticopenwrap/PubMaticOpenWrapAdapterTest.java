/*
 * Drives the adapter's init, interstitial and rewarded-video units and checks the exact sequence
 * of host callbacks they produce. Every listener writes into one shared events list, prefixed
 * "load" or "show" by which listener received the callback, so a single assertion checks both
 * order and routing. Tests reach into the adapters' pobListener field to fire PubMatic callbacks
 * by hand, including after releaseMemory. JUnit makes a new instance for each test, so the list
 * and both adapters start fresh every time.
 */
package com.ironsource.adapters.custom.pubmaticopenwrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrors;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PubMaticOpenWrapAdapterTest {
    /**
     * The numeric profile_id matters: missingOrNonNumericProfileIdFailsTheLoad expects a missing
     * or non-numeric one to fail the load.
     */
    private static final AdData VALID = adData("publisher_id", "156276", "profile_id", "1165", "adunit_id", "unit");

    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /**
     * The two listeners differ only in their prefix, which shows whether a callback went to the
     * listener given at load or the one given at show.
     */
    private final RewardedVideoAdListener loadListener = listener(event -> events.add("load " + event));
    private final RewardedVideoAdListener showListener = listener(event -> events.add("show " + event));
    private final PubMaticOpenWrapCustomInterstitial interstitial = new PubMaticOpenWrapCustomInterstitial(new NetworkSettings());
    private final PubMaticOpenWrapCustomRewardedVideo rewarded = new PubMaticOpenWrapCustomRewardedVideo(new NetworkSettings());

    /**
     * A listener for init and both ad units that hands each callback, with its arguments, to the sink.
     */
    static RewardedVideoAdListener listener(Consumer<String> sink) {
        // The proxy implements both interfaces, so initSucceeds can cast it to
        // NetworkInitializationListener. RewardedVideoAdListener extends InterstitialAdListener,
        // so the same object also serves the interstitial.
        return (RewardedVideoAdListener) Proxy.newProxyInstance(RewardedVideoAdListener.class.getClassLoader(),
                new Class<?>[]{RewardedVideoAdListener.class, NetworkInitializationListener.class},
                (proxy, method, args) -> {
                    // Calls without arguments arrive with args null and record only the name, as
                    // "onAdClosed". Others append the array, as "onAdShowFailed[2002, message]".
                    sink.accept(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Every listener method is void, so returning null is enough.
                    return null;
                });
    }

    static AdData adData(String... keysAndValues) {
        Map<String, Object> configuration = new HashMap<>();
        // Keys and values alternate. An odd count such as ("a", "1", "b") reaches i = 2 and throws
        // on index 3.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            configuration.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new AdData(configuration);
    }

    @Test
    public void initSucceeds() {
        new PubMaticOpenWrapCustomAdapter().init(VALID, activity, (NetworkInitializationListener) loadListener);
        assertEquals(List.of("load onInitSuccess"), events);
    }

    /**
     * Expected trace: a show before any load fails to the show listener with 2002, the value of
     * POBError.AD_NOT_READY. The load succeeds, and the show opens then closes to the show
     * listener. A click after release must leave no event.
     */
    @Test
    public void interstitialShowsToTheShowListenerAndIgnoresCallbacksAfterRelease() {
        assertFalse(interstitial.isAdAvailable(VALID));
        interstitial.showAd(VALID, showListener);
        interstitial.loadAd(VALID, activity, loadListener);
        assertTrue(interstitial.isAdAvailable(VALID));
        interstitial.showAd(VALID, showListener);
        assertFalse(interstitial.isAdAvailable(VALID));
        // Captured before releaseMemory so the test can still fire a callback on the listener the
        // adapter handed to PubMatic.
        POBInterstitial.POBInterstitialListener late = interstitial.pobListener;
        interstitial.releaseMemory();
        late.onAdClicked(null);
        assertEquals(List.of("show onAdShowFailed[2002, Failed to show Interstitial ad as it is not ready.]",
                "load onAdLoadSuccess", "show onAdOpened", "show onAdClosed"), events);
    }

    @Test
    public void rewardedVideoRewardsBeforeClosingAndIgnoresCallbacksAfterRelease() {
        rewarded.loadAd(VALID, activity, loadListener);
        assertTrue(rewarded.isAdAvailable(VALID));
        rewarded.showAd(VALID, showListener);
        assertFalse(rewarded.isAdAvailable(VALID));
        POBRewardedAd.POBRewardedAdListener late = rewarded.pobListener;
        rewarded.releaseMemory();
        late.onAdClicked(null);
        // Started, ended and rewarded must all come before closed.
        assertEquals(List.of("load onAdLoadSuccess", "show onAdOpened", "show onAdStarted", "show onAdEnded",
                "show onAdRewarded", "show onAdClosed"), events);
    }

    @Test
    public void mapsPubMaticErrorCodes() {
        // 1002, 1011 and 1001 are POBError's NO_ADS_AVAILABLE, AD_EXPIRED and INVALID_REQUEST.
        // 1001 gives the internal type yet the missing-params code.
        assertEquals(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, PubMaticOpenWrapAdapterUtil.adapterErrorTypeForPOBErrorCode(1002));
        assertEquals(AdapterErrorType.ADAPTER_ERROR_TYPE_AD_EXPIRED, PubMaticOpenWrapAdapterUtil.adapterErrorTypeForPOBErrorCode(1011));
        assertEquals(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, PubMaticOpenWrapAdapterUtil.adapterErrorTypeForPOBErrorCode(1001));
        assertEquals(AdapterErrors.ADAPTER_ERROR_MISSING_PARAMS, PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(1001));
        assertEquals(AdapterErrors.ADAPTER_ERROR_INTERNAL, PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(1002));
    }

    @Test
    public void missingOrNonNumericProfileIdFailsTheLoad() {
        for (AdData adData : new AdData[]{adData("publisher_id", "1", "adunit_id", "unit"),
                adData("publisher_id", "1", "profile_id", "x", "adunit_id", "unit")}) {
            interstitial.loadAd(adData, activity, loadListener);
            rewarded.loadAd(adData, activity, loadListener);
        }
        // Two bad configurations times two ad units gives four failures. Only the start of each
        // message is compared.
        assertEquals(4, events.size());
        for (String event : events) {
            assertTrue(event, event.startsWith("load onAdLoadFailed[ADAPTER_ERROR_TYPE_INTERNAL, "
                    + AdapterErrors.ADAPTER_ERROR_MISSING_PARAMS + ", Exception occurred due to missing mandatory parameters."));
        }
    }

    @Test
    public void pubMaticLoadAndShowFailuresAreMapped() {
        // With no publisher_id, the expected failure carries code 1, the missing-params code that
        // INVALID_REQUEST maps to. The message is PubMatic's own.
        interstitial.loadAd(adData("profile_id", "1165", "adunit_id", "unit"), activity, loadListener);
        // After a failed load, the show is expected to fail with code 2 and PubMatic's text. That
        // differs from the 2002 and adapter text expected when no load happened at all.
        interstitial.showAd(VALID, showListener);
        rewarded.loadAd(VALID, activity, loadListener);
        // Fired by hand on the listener. Both failures go to the load listener because showAd was
        // never called. The show failure carries only the code, 2 for AD_EXPIRED, with no error
        // type.
        rewarded.pobListener.onAdFailedToLoad(null, new POBError(POBError.NO_ADS_AVAILABLE, "No ads"));
        rewarded.pobListener.onAdFailedToShow(null, new POBError(POBError.AD_EXPIRED, "Old ad"));
        assertEquals(List.of("load onAdLoadFailed[ADAPTER_ERROR_TYPE_INTERNAL, 1, Publisher id and ad unit id are required]",
                "show onAdShowFailed[2, Ad is not ready]", "load onAdLoadSuccess",
                "load onAdLoadFailed[ADAPTER_ERROR_TYPE_NO_FILL, 2, No ads]", "load onAdShowFailed[2, Old ad]"), events);
    }

    @Test
    public void rewardedVideoWithInvalidIdsFailsToLoadAndToShow() {
        // The empty ad unit id and the absent publisher id are expected to be echoed back in the
        // message, the latter as null.
        rewarded.loadAd(adData("profile_id", "1165", "adunit_id", ""), activity, loadListener);
        rewarded.showAd(VALID, showListener);
        assertEquals(List.of("load onAdLoadFailed[ADAPTER_ERROR_TYPE_INTERNAL, 1, One or more invalid mandatory "
                        + "parameters, Publisher id = null,Profile id = 1165, Ad Unit ID = ]",
                "show onAdShowFailed[2002, Failed to show Rewarded ad as it is not ready.]"), events);
    }

    @Test
    public void clicksAndExpiryReachTheListener() {
        interstitial.loadAd(VALID, activity, loadListener);
        rewarded.loadAd(VALID, activity, loadListener);
        // Drops the two load successes so that only the hand-fired callbacks are compared.
        events.clear();
        interstitial.pobListener.onAdClicked(null);
        interstitial.pobListener.onAdExpired(null);
        rewarded.pobListener.onAdClicked(null);
        rewarded.pobListener.onAdExpired(null);
        // With no show listener given, clicks and expiry are expected on the load listener. Expiry
        // arrives as a show failure, code 1001, "Ad is expired".
        assertEquals(List.of("load onAdClicked", "load onAdShowFailed[1001, Ad is expired]",
                "load onAdClicked", "load onAdShowFailed[1001, Ad is expired]"), events);
    }
}
