/*
 * Adapts a PubMatic OpenWrap rewarded ad to the ironSource mediation rewarded-video contract.
 * loadAd reads the publisher, profile and ad unit settings from AdData and asks the SDK factory
 * for a POBRewardedAd. A null result or any exception ends in notifyLoadFailed; otherwise the
 * inner listener is attached and loading starts. That listener turns SDK events into mediation
 * callbacks on the stored listener, widening some into pairs: opening also signals start, and a
 * reward first signals end.
 */
package com.ironsource.adapters.custom.pubmaticopenwrap;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import java.util.Locale;

public class PubMaticOpenWrapCustomRewardedVideo extends BaseRewardedVideo<PubMaticOpenWrapCustomAdapter> {

    public POBRewardedAd pobRewardedAd;
    public POBRewardedAd.POBRewardedAdListener pobListener;

    /**
     * Read by the inner listener and notifyLoadFailed at each event. loadAd and showAd overwrite
     * it, and after releaseMemory it is null, so events are dropped.
     */
    public RewardedVideoAdListener adListener;

    public PubMaticOpenWrapCustomRewardedVideo(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(AdData adData, Activity activity, RewardedVideoAdListener listener) {
        this.adListener = listener;
        try {
            String publisherId = adData.getString("publisher_id");
            // A missing or non-numeric profile_id makes parseInt throw NumberFormatException,
            // which the catch below reports as INVALID_REQUEST.
            int profileID = Integer.parseInt(adData.getString("profile_id"));
            String adUnitID = adData.getString("adunit_id");

            this.pobRewardedAd = POBRewardedAd.getRewardedAd(activity, publisherId, profileID, adUnitID);
            // A null from the factory is treated as invalid settings. The message echoes all three
            // values: publisher "p1", profile 7 and ad unit "u" give "Publisher id = p1,Profile id
            // = 7, Ad Unit ID = u".
            if (pobRewardedAd == null) {
                String message = String.format(Locale.getDefault(), "One or more invalid mandatory parameters, " +
                                "Publisher id = %s,Profile id = %d, Ad Unit ID = %s",
                        publisherId, profileID, adUnitID);
                notifyLoadFailed(POBError.INVALID_REQUEST, message);
            } else {
                this.pobListener = new PubMaticRewardedListener();
                // Attached before loadAd so the SDK's load result is delivered to it.
                this.pobRewardedAd.setListener(pobListener);
                pobRewardedAd.loadAd();
            }
        } catch (Exception e) {
            notifyLoadFailed(POBError.INVALID_REQUEST, "Exception occurred due to missing mandatory parameters." + " Exception: " + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean isAdAvailable(AdData adData) {
        if (pobRewardedAd != null) {
            return pobRewardedAd.isReady();
        }
        return false;
    }

    /**
     * Both failure paths of loadAd pass INVALID_REQUEST here. The one SDK code is mapped into both
     * a mediation error type and an error code, and nothing is reported when no listener is
     * stored.
     */
    public final void notifyLoadFailed(int errorCode, String message) {
        if (adListener != null) {
            adListener.onAdLoadFailed(PubMaticOpenWrapAdapterUtil.adapterErrorTypeForPOBErrorCode(errorCode),
                    PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(errorCode), message);
        }
    }

    @Override
    public void showAd(AdData adData, RewardedVideoAdListener listener) {
        this.adListener = listener;
        // Readiness is checked as well as existence, so an ad that exists but is not ready fails
        // at once with AD_NOT_READY instead of calling show.
        if (pobRewardedAd != null && pobRewardedAd.isReady()) {
            pobRewardedAd.show();
        } else {
            listener.onAdShowFailed(POBError.AD_NOT_READY, "Failed to show Rewarded ad as it is not ready.");
        }
    }

    @Override
    public void releaseMemory() {
        if (pobRewardedAd != null) {
            // After this, isAdAvailable returns false and showAd reports not ready until the next
            // loadAd.
            pobRewardedAd.destroy();
            pobRewardedAd = null;
        }
        pobListener = null;
        adListener = null;
        super.releaseMemory();
    }

    //region Listener
    public class PubMaticRewardedListener extends POBRewardedAd.POBRewardedAdListener {

        @Override
        public void onAdReceived(POBRewardedAd fullscreenAd) {
            if (adListener != null) {
                adListener.onAdLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(POBRewardedAd fullscreenAd, POBError error) {

            if (adListener != null) {
                adListener.onAdLoadFailed(PubMaticOpenWrapAdapterUtil.adapterErrorTypeForPOBErrorCode(error.getErrorCode()),
                        PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(error.getErrorCode()),
                        error.getErrorMessage());
            }
        }

        @Override
        public void onAdFailedToShow(POBRewardedAd fullscreenAd, POBError error) {

            if (adListener != null) {
                adListener.onAdShowFailed(PubMaticOpenWrapAdapterUtil.adapterErrorsCodeForPOBErrorCode(error.getErrorCode()),
                        error.getErrorMessage());
            }
        }

        @Override
        public void onAdOpened(POBRewardedAd fullscreenAd) {

            if (adListener != null) {
                adListener.onAdOpened();
                // Each opening is reported to mediation as both opened and started, in that order.
                adListener.onAdStarted();
            }
        }

        @Override
        public void onAdClicked(POBRewardedAd fullscreenAd) {

            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed(POBRewardedAd fullscreenAd) {

            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdExpired(POBRewardedAd fullscreenAd) {

            if (adListener != null) {
                // Expiry becomes a show failure with the literal code 1001, outside the error-code
                // mapping.
                adListener.onAdShowFailed(1001, "Ad is expired");
            }
        }

        @Override
        public void onReceiveReward(POBRewardedAd fullscreenAd, POBReward reward) {

            if (adListener != null) {
                // A reward first marks the video as ended, then grants the reward, so mediation
                // sees onAdEnded before onAdRewarded.
                adListener.onAdEnded();
                adListener.onAdRewarded();
            }
        }
    }
    //endregion
}
