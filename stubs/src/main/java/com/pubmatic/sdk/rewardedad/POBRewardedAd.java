// Stand-in for the PubMatic OpenWrap SDK, an ad service: it serves no real ads and makes its callbacks at once.
package com.pubmatic.sdk.rewardedad;

import android.content.Context;
import android.text.TextUtils;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;

public class POBRewardedAd {
    private POBRewardedAdListener listener;
    private boolean ready;

    public static POBRewardedAd getRewardedAd(Context context, String publisherId, int profileId, String adUnitId) {
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        return new POBRewardedAd();
    }

    public void setListener(POBRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onAdReceived(this);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reward and close follow the open at once here, whereas in the real SDK they wait on video
     * playback and on the user dismissing the ad.
     */
    public void show() {
        if (!ready) {
            listener.onAdFailedToShow(this, new POBError(POBError.AD_NOT_READY, "Ad is not ready"));
            return;
        }
        ready = false;
        listener.onAdOpened(this);
        listener.onReceiveReward(this, new POBReward());
        listener.onAdClosed(this);
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public abstract static class POBRewardedAdListener {
        public void onAdReceived(POBRewardedAd ad) {
        }

        public void onAdFailedToLoad(POBRewardedAd ad, POBError error) {
        }

        public void onAdFailedToShow(POBRewardedAd ad, POBError error) {
        }

        public void onAdOpened(POBRewardedAd ad) {
        }

        public void onAdClicked(POBRewardedAd ad) {
        }

        public void onAdClosed(POBRewardedAd ad) {
        }

        public void onAdExpired(POBRewardedAd ad) {
        }

        public void onReceiveReward(POBRewardedAd ad, POBReward reward) {
        }
    }
}
