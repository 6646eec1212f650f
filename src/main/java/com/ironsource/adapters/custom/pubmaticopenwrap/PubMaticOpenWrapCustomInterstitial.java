/*
 * Adapts a PubMatic OpenWrap interstitial to the ironSource mediation interstitial contract.
 * loadAd reads the publisher, profile and ad unit settings from AdData, builds a POBInterstitial,
 * attaches the inner listener and starts loading. The SDK then reports back through that listener,
 * which forwards each event to the stored mediation listener. SDK error codes are mapped to a
 * mediation error type and code by PubMaticOpenWrapAdapterUtil. showAd and isAdAvailable act on
 * the ad built by the last loadAd, and releaseMemory destroys it and clears every reference.
 */
package com.ironsource.adapters.custom.pubmaticopenwrap;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

public class PubMaticOpenWrapCustomInterstitial extends BaseInterstitial<PubMaticOpenWrapCustomAdapter> {

    public POBInterstitial pobInterstitial;
    public POBInterstitial.POBInterstitialListener pobListener;

    /**
     * Read by the inner listener at every SDK callback. loadAd and showAd each overwrite it, so
     * later events go to whichever listener was passed last. releaseMemory sets it to null, after
     * which callbacks are silently dropped.
     */
    public InterstitialAdListener adListener;

    public PubMaticOpenWrapCustomInterstitial(NetworkSettings settings) {
        super(settings);
    }

    @Override
    public void loadAd(AdData adData, Activity activity, InterstitialAdListener listener) {
        this.adListener = listener;
        try {
            String publisherId = adData.getString("publisher_id");
            // parseInt throws NumberFormatException when profile_id is absent or not a decimal
            // integer, such as "12a"; the catch below turns that into a load failure reported as
            // INVALID_REQUEST.
            int profileID = Integer.parseInt(adData.getString("profile_id"));
            String adUnitID = adData.getString("adunit_id");
            this.pobInterstitial = new POBInterstitial(activity, publisherId, profileID, adUnitID);
            this.pobListener = new PubMaticInterstitialListener();
            // The listener is attached before loadAd so that the load result raised by the SDK
            // reaches it.
            this.pobInterstitial.setListener(pobListener);
            pobInterstitial.loadAd();
        } catch (Exception e) {
            String message = "Exception occurred due to missing mandatory parameters." + " Exception: " + e.getLocalizedMessage();
            // If the passed listener is null, the failure is not reported at all.
            if (adListener != null) {
                adListener.onAdLoadFailed(PubMaticOpenWrapAdapterUtil.adapterErrorTypeForPOBErrorCode(POBError.INVALID_REQUEST),
                        PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(POBError.INVALID_REQUEST), message);
            }
        }
    }

    @Override
    public boolean isAdAvailable(AdData adData) {
        if (pobInterstitial != null) {
            // Before any loadAd, or after releaseMemory, the field is null and this returns false;
            // otherwise the SDK's own readiness decides.
            return pobInterstitial.isReady();
        }
        return false;
    }

    @Override
    public void showAd(AdData adData, InterstitialAdListener listener) {
        this.adListener = listener;
        // With no ad loaded, code 2002 goes straight to the given listener, unmapped, as for the
        // rewarded ad.
        if (pobInterstitial != null) {
            pobInterstitial.show();
        } else {
            listener.onAdShowFailed(POBError.AD_NOT_READY, "Failed to show Interstitial ad as it is not ready.");
        }
    }

    @Override
    public void releaseMemory() {
        // Destroying and clearing the ad makes isAdAvailable return false and showAd take the
        // not-ready path until the next loadAd.
        if (pobInterstitial != null) {
            pobInterstitial.destroy();
            pobInterstitial = null;
        }
        pobListener = null;
        adListener = null;
        super.releaseMemory();
    }


    //region Listener
    public class PubMaticInterstitialListener extends POBInterstitial.POBInterstitialListener {

        @Override
        public void onAdReceived(POBInterstitial interstitial) {
            if (adListener != null) {
                adListener.onAdLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(POBInterstitial interstitial, POBError error) {
            if (adListener != null) {
                adListener.onAdLoadFailed(
                        PubMaticOpenWrapAdapterUtil.adapterErrorTypeForPOBErrorCode(error.getErrorCode()),
                        PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(error.getErrorCode()),
                        error.getErrorMessage());
            }
        }

        @Override
        public void onAdFailedToShow(POBInterstitial interstitial, POBError error) {
            if (adListener != null) {
                // Show failures carry only a mapped code; unlike load failures, no error type is
                // passed.
                adListener.onAdShowFailed(PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(error.getErrorCode()),
                        error.getErrorMessage());
            }
        }

        @Override
        public void onAdOpened(POBInterstitial interstitial) {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdClicked(POBInterstitial interstitial) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed(POBInterstitial interstitial) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdExpired(POBInterstitial interstitial) {
            if (adListener != null) {
                // Expiry is reported as a show failure with the literal code 1001, which bypasses
                // the error-code mapping.
                adListener.onAdShowFailed(1001, "Ad is expired");
            }
        }

    }
    //endregion
}
